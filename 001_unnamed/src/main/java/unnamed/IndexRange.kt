package unnamed

/** An int progression from first to last by step (kotlin.ranges.IntProgression). */
class IndexRange(@JvmField val first: Int, @JvmField val last: Int, @JvmField val step: Int) : Iterable<Int> {
    override fun iterator(): IndexIterator = IndexIterator(first, last, step)

    companion object {
        @JvmField
        val EMPTY = IndexRange(1, 0, 1)
    }
}

class IndexIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    // The last element that first reaches by step, as IntProgression computes it.
    private val last = if (step > 0) last - Math.floorMod(Math.floorMod(last, step) - Math.floorMod(first, step), step)
        else last + Math.floorMod(Math.floorMod(first, -step) - Math.floorMod(last, -step), -step)

    @JvmField
    var hasNext: Boolean = if (step > 0) first <= this.last else first >= this.last
    private var next = if (hasNext) first else this.last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
