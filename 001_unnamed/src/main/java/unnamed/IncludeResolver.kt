package unnamed

/** Finds the source an include statement names (Typesafe Config's relative includer). */
interface IncludeResolver {
    fun resolveInclude(s: String, c: ParseSettings): ParseSource
}
