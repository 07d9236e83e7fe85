package unnamed

/**
 * One route of the control plane: the path and method it answers and the reply it computes.
 * [ownerOnly] routes change the device: under a lease registry only the lease that controls may call them.
 */
abstract class Step(@JvmField val path: String, @JvmField val method: Mode) {
    open val ownerOnly: Boolean
        get() = false

    open fun matches(method: Mode, path: String): Boolean = this.method == method && this.path == path

    @Throws(org.json.JSONException::class)
    abstract suspend fun respond(request: ProviderConfig): Any
}
