package unnamed;

import kotlin.Unit;

public final class WakeScreenAction extends FunctionReferenceBase implements Job2 {
    public final AdbConnection adbConnection;
    public final OneShotResult request;
    public final CastSession session;

    public WakeScreenAction(OneShotResult oneShotResult, CastSession castSession, AdbConnection adbConnection) {
        // The name and signature passed to super are descriptive metadata for the reference.
        // invoke() below does the actual work.
        super(0, ListUtils.class, "guard", "wakeScreen$lambda$4$guard(Lcom/galtator/cast/mobile/nativecast/WakeScreenRequest;Lcom/galtator/cast/mobile/nativecast/CastSession;Lcom/galtator/cast/mobile/nativecast/AdbConnection;)V", 0);
        this.request = oneShotResult;
        this.session = castSession;
        this.adbConnection = adbConnection;
    }

    @Override
    public final Object invoke() {
        CastSession castSession = this.session;
        AdbConnection adbConnection = this.adbConnection;
        // The request, session and connection captured at construction are passed through
        // unchanged.
        CastSession.finishWake(this.request, castSession, adbConnection);
        return Unit.INSTANCE;
    }
}
