package unnamed

import io.ktor.http.HeaderValueParam

/** A content type with its parameters (ktor's ContentType). */
class ContentTypeValue(
    @JvmField val type: String,
    @JvmField val subtype: String,
    @JvmField val content: String,
    @JvmField val parameters: List<HeaderValueParam> = emptyList()
) {
    fun parameter(name: String): String? = parameters.firstOrNull { it.name.equals(name, true) }?.value

    fun match(pattern: ContentTypeValue): Boolean =
        (pattern.type == "*" || pattern.type.equals(type, true)) &&
            (pattern.subtype == "*" || pattern.subtype.equals(subtype, true)) &&
            pattern.parameters.all { p -> parameter(p.name)?.equals(p.value, true) == true }

    override fun toString(): String =
        if (parameters.isEmpty()) content else content + parameters.joinToString("") { "; ${it.name}=${it.value}" }
}
