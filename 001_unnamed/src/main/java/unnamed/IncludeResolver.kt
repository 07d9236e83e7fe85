package unnamed

import com.typesafe.config.ConfigParseOptions
import com.typesafe.config.ConfigParseable

/** Finds the source an include statement names (Typesafe Config's relative includer). */
interface IncludeResolver {
    fun resolveInclude(s: String, c: ConfigParseOptions): ConfigParseable
}
