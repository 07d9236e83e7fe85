package unnamed;

import kotlin.jvm.functions.Function1;

/** A completion handler a caller supplies: (Throwable?) -> Unit. */
public interface Qj extends Function1 {
}
