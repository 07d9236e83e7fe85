package unnamed

import com.typesafe.config.ConfigParseable

/** A config source that can find a source named relative to itself (null when there is none). */
interface NameRecord {
    fun resolveRelative(name: String): ConfigParseable?
}
