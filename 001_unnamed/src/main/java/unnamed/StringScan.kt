package unnamed

/** String scanning (kotlin.text); mask bits 2 and 4 pick the default start and case. */
object StringScan {
    @JvmStatic
    fun indexOfChar(text: CharSequence, c: Char, start: Int, mask: Int): Int =
        text.indexOf(c, if (mask and 2 != 0) 0 else start)

    @JvmStatic
    fun substringTo(index: Int, text: String): String = text.substring(0, index)

    @JvmStatic
    fun substringFrom(index: Int, text: String): String = text.substring(index)
}
