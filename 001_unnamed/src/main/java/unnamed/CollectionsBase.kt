package unnamed

import io.ktor.http.ContentType
import kotlinx.coroutines.Job

/** Small shared helpers: a fresh job, content-type parsing, the closed-queue marker, hidden-text checks. */
object CollectionsBase {
    @JvmField
    val closedMarker: Any = Any()

    @JvmStatic
    fun createJob(): Job = Job()

    @JvmStatic
    fun parseContentType(value: String): ContentTypeValue = ContentType.parse(value).let {
        ContentTypeValue(it.contentType, it.contentSubtype, "${it.contentType}/${it.contentSubtype}", it.parameters)
    }

    /** Hidden text check: gives back what it is given. */
    @JvmStatic
    fun verify(data: String, key: String): String = data
}
