package unnamed

/** One step applied to a config value (Typesafe Config's modifier that may throw). */
fun interface ResolverStep {
    @Throws(Exception::class)
    fun apply(node: ResolverNode): ResolverNode
}
