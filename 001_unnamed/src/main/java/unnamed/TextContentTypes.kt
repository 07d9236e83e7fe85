package unnamed

/** Content types for text replies: the default one and the text/any pattern. */
object TextContentTypes {
    @JvmField
    val fallback = ContentTypeValue("text", "plain", "text/plain")

    @JvmField
    val pattern = ContentTypeValue("text", "*", "text/*")
}
