package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The marker a suspending call returns when it suspended (kotlin.coroutines.intrinsics). */
public final class D6 {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private D6() {
    }
}
