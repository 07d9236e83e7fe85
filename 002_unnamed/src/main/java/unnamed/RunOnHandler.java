package unnamed;

import android.os.Handler;

import kotlin.Unit;

/**
 * Posts a PostedCallback built from this task's fields onto the owner's handler.
 */
public final class RunOnHandler implements Job2 {
   public final AppleReceiverManager owner;
   public final int token;
   public final CastStreamSession callback;
   public final SerialExecutor sink;
   public final AppleDecodePacket listener;

    public RunOnHandler(int token, AppleReceiverManager owner, AppleDecodePacket listener, SerialExecutor sink, CastStreamSession callback) {
        this.owner = owner;
        this.token = token;
        this.callback = callback;
        this.sink = sink;
        this.listener = listener;
    }

   @Override
   public final Object invoke() {
      ((Handler) this.owner.handler).post(new PostedCallback(this.token, this.callback, this.sink, this.listener, 1));
      return Unit.INSTANCE;
   }
}
