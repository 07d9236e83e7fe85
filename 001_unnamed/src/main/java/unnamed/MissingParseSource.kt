package unnamed

import com.typesafe.config.ConfigException
import com.typesafe.config.ConfigFactory
import com.typesafe.config.ConfigObject
import com.typesafe.config.ConfigOrigin
import com.typesafe.config.ConfigOriginFactory
import com.typesafe.config.ConfigParseOptions
import com.typesafe.config.ConfigParseable

/** An include that was not found: empty when missing files are allowed, else an error naming it. */
class MissingParseSource(private val name: String, private val message: String, private val options: ConfigParseOptions) :
    ConfigParseable {
    override fun parse(options: ConfigParseOptions): ConfigObject =
        if (options.allowMissing) ConfigFactory.empty(name).root()
        else throw ConfigException.IO(origin(), message)

    override fun origin(): ConfigOrigin = ConfigOriginFactory.newSimple(name)

    override fun options(): ConfigParseOptions = options
}
