/*
 * A shared function reference to NetworkLossCallback's constructor that takes a Throwable. invoke
 * casts its one argument and returns a new NetworkLossCallback wrapping it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SurfaceTask extends FunctionReferenceImpl implements Function1 {
    public static final SurfaceTask INSTANCE = new SurfaceTask(1, NetworkLossCallback.class, "<init>", "<init>(Ljava/lang/Throwable;)V", 0);

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        return new NetworkLossCallback(th);
    }

    public SurfaceTask(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
