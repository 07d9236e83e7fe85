// Stand-in for the Kotlin function reference to MulticastConsumer.accept that androidx.window passes
// to the layout component (androidx.window, not served).
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class LayoutCallback extends FunctionReferenceImpl implements Function1 {
    public LayoutCallback(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object info) {
        ((LayoutHolder) getBoundReceiver()).accept((WindowLayoutInfo) info);
        return Unit.INSTANCE;
    }
}
