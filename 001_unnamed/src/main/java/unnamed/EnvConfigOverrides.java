/*
 * Builds, once when the class loads, a config tree of overrides from environment variables whose
 * names start with CONFIG_FORCE_. The rest of each such name is turned into a config key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

public abstract class EnvConfigOverrides
{
	public static volatile ConfigTree overrides;

	static {
		// reading the default origin makes sure its holder is initialised first
		LogTag origin = DefaultOrigin.origin;
		// Copying the environment gives a fixed snapshot to iterate over.
		HashMap env = new HashMap<>(System.getenv());
		HashMap result = new HashMap<>();
		for (String name : (Set<String>) env.keySet()) {
			if (name.startsWith("CONFIG_FORCE_")) {
				// "_" -> ".", "__" -> "-", "___" -> "_", more underscores are rejected
				StringBuilder builder = new StringBuilder();
				// 13 is the length of the CONFIG_FORCE_ prefix; for example,
				// CONFIG_FORCE_a_b__c___d becomes the key a.b-c_d.
				char[] chars = name.substring(13, name.length()).toCharArray();
				int length = chars.length;
				int index = 0;
				int underscores = 0;
				while (true) {
					// The value 45 is reset on each pass so that a run of two underscores keeps
					// it, while 46 and 95 replace it for runs of one and three.
					int separator = 45;
					if (index >= length) {
						break;
					}
					char current = chars[index];
					if (current == '_') {
						underscores++;
					} else {
						if (underscores > 0 && underscores < 4) {
							if (underscores != 1) {
								if (underscores != 2) {
									separator = underscores != 3 ? 0 : 95;
								}
							} else {
								separator = 46;
							}
							builder.append((char) separator);
						} else if (underscores > 3) {
							throw new InvalidEnvKeyException(name);
						}
						builder.append(current);
						underscores = 0;
					}
					index++;
				}
				// Underscores at the end of the name have no following character to flush them, so
				// the same mapping is applied once more after the loop.
				if (underscores > 0 && underscores < 4) {
					builder.append(underscores != 1 ? underscores != 2 ? underscores != 3 ? '\0' : '_' : '-' : '.');
				} else if (underscores > 3) {
					throw new InvalidEnvKeyException(name);
				}
				result.put(builder.toString(), env.get(name));
			}
		}
		// The finished tree is published through a volatile field.
		overrides = ConfigTree.fromEntries(LogTag.create("env variables overrides"), result.entrySet());
	}
}
