package unnamed

/** The shared empty list. */
object EmptyHeaders {
    @JvmField
    val EMPTY: List<Nothing> = emptyList()
}
