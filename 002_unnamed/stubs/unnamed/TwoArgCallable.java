// Stand-in for kotlin.jvm.functions.Function2 under the name the preference readers use.
package unnamed;

import kotlin.jvm.functions.Function2;

public interface TwoArgCallable extends Function2 {
}
