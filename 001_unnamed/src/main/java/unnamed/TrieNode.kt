package unnamed

/** A node of a char tree: children by char code and the values stored at this node. */
class TrieNode(@JvmField val children: Map<Int, TrieNode>, @JvmField val values: List<Any?>)
