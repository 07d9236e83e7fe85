/*
 * Sends at most one reply for a Flutter platform message, identified by replyId, through
 * FlutterJNI. A null message sends an empty response. Any later reply attempt reports an illegal
 * state instead.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlatformReplyHandler implements ScreencastHandler {
   public final FlutterJNI flutterJNI;
   public final int replyId;
   public final AtomicBoolean replied = new AtomicBoolean(false);

   public PlatformReplyHandler(FlutterJNI flutterJNI, int replyId) {
      this.flutterJNI = flutterJNI;
      this.replyId = replyId;
   }

   @Override
   public final void reply(ByteBuffer message) {
      // getAndSet lets exactly one caller win even when replies race across threads.
      if (!this.replied.getAndSet(true)) {
         int id = this.replyId;
         FlutterJNI jni = this.flutterJNI;
         if (message == null) {
            jni.invokePlatformMessageEmptyResponseCallback(id);
         } else {
            // The buffer's current position, not its limit, is passed as the third argument.
            jni.invokePlatformMessageResponseCallback(id, message, message.position());
         }
      } else {
         ErrorLog.illegalState("Reply already submitted");
      }

   }
}
