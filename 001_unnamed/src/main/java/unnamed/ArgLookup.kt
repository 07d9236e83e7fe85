package unnamed

/** Required launch arguments of the SERVE and ENSURE modes. */
object ArgLookup {
    @JvmStatic
    fun serveValue(options: Map<String, String>, key: String): String =
        options[key] ?: throw IllegalArgumentException("serve mode requires $key")

    @JvmStatic
    fun serveText(options: Map<String, String>, key: String): String = serveValue(options, key)

    @JvmStatic
    fun ensureValue(options: Map<String, String>, key: String): String =
        options[key] ?: throw IllegalArgumentException("ensure mode requires $key")

    @JvmStatic
    fun ensureText(options: Map<String, String>, key: String): String = ensureValue(options, key)
}
