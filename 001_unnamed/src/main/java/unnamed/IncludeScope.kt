package unnamed

/** Something that knows the source it was parsed from. */
interface IncludeScope {
    val origin: Any
}
