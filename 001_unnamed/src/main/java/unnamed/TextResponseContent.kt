package unnamed

import io.ktor.http.HttpStatusCode

/** A text reply body with its content type and status (ktor's TextContent). */
class TextResponseContent(
    @JvmField val text: String,
    @JvmField val contentType: ContentTypeValue,
    @JvmField val status: HttpStatusCode?
)
