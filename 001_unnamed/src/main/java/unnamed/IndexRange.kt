package unnamed

/** An int progression from first to last by step (kotlin.ranges.IntProgression). */
class IndexRange(@JvmField val first: Int, @JvmField val last: Int, @JvmField val step: Int) : Iterable<Int> {
    override fun iterator(): IndexIterator = IndexIterator(first, last, step)

    companion object {
        @JvmField
        val EMPTY = IndexRange(1, 0, 1)
    }
}

class IndexIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    @JvmField
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else last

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
