package unnamed

/** Replaces one child value of a config object while it is being resolved (Typesafe Config's modifier). */
interface Resolver {
    fun resolve2(node: ResolverNode, key: String): ResolverNode
}
