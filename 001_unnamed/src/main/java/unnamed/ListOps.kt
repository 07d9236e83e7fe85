package unnamed

/** List helpers (kotlin.collections). */
object ListOps {
    @JvmStatic
    fun <T> plusElement(list: Collection<T>, element: T): List<T> = list + element
}
