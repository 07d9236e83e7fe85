package unnamed

/** Text comparison ignoring case. */
object TextCompare {
    @JvmStatic
    fun sameText(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)
}
