package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;

public final class AudioCastSession implements AutoCloseable {
   public final AudioSession host;
   public final Handle callback;
   public final CloseableGroup queue = new CloseableGroup();
   public final AtomicBoolean completed = new AtomicBoolean(false);
   public final AtomicBoolean closed = new AtomicBoolean(false);
   public volatile AudioPlayer player;
   public final DispatchTask timeoutTask;

   public AudioCastSession(AudioSession host, Handle callback) {
      super();
      this.host = host;
      this.callback = callback;
      this.timeoutTask = new DispatchTask(14, host, this);
   }

   public final void complete(Object result) {
      // Only the first result is posted to the handler; later calls are ignored.
      if (this.completed.compareAndSet(false, true)) {
         this.host.handler.post(new DispatchTask(15, this, result));
      }

   }

   @Override
   public void close() {
      // Only the first close takes effect. The timeout is unscheduled before the player closes,
      // and AUDIO_CANCELLED is delivered only if no result was completed earlier.
      if (this.closed.compareAndSet(false, true)) {
         this.host.handler.removeCallbacks(this.timeoutTask);
         AudioPlayer player = this.player;
         if (player != null) {
            player.close();
         }

         (new Thread(new SwitchRunnable(11, this), "cast-audio-close")).start();
         IllegalStateException error = new IllegalStateException("AUDIO_CANCELLED");
         Object result = Results.constructor_impl(new Result.Failure(error));
         this.complete(result);
      }
   }
}
