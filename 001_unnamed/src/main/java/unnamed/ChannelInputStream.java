/*
 * Blocking InputStream view of a PendingState. Reads drain the source's buffer and block on a
 * RefillTask when that buffer is empty. End of stream is reported once the source is closed, and
 * closing the stream cancels the source.
 */
package unnamed;

import java.io.InputStream;

public final class ChannelInputStream extends InputStream {
   public final PendingState source;

   public ChannelInputStream(PendingState source) {

      super();
      this.source = source;
   }

   @Override
   public final void close() {

      CoreUtils.cancel(this.source);
   }

   @Override
   public final int read() {

      if (!this.source.isClosed()) {
         if (this.source.buffer().exhausted()) {
            Errors.blockOn(new RefillTask(this.source, null));
         }

         // The refill may have closed the source, so closedness is checked again before the buffer
         // is touched.
         if (!this.source.isClosed()) {
            // Masking with 255 maps the signed byte to 0–255, e.g. -16 becomes 240, so -1 stays
            // reserved for end of stream.
            return this.source.buffer().readByte() & 255;
         }
      }

      return -1;
   }

   @Override
   public final int read(byte[] buffer, int offset, int length) {

      if (!this.source.isClosed()) {
         if (this.source.buffer().exhausted()) {
            Errors.blockOn(new RefillTask(this.source, null));
         }

         // The request is capped by what the source reports as available; readAtMostTo takes an
         // exclusive end index, hence offset plus length.
         length = Math.min(CoroutineUtils.available(this.source), length);
         int count = this.source.buffer().readAtMostTo(buffer, offset, length + offset);
         if (count >= 0) {
            return count;
         } else {
            // A negative count means nothing was read: end of stream if the source closed
            // meanwhile, otherwise zero bytes.
            return this.source.isClosed() ? -1 : 0;
         }
      } else {
         return -1;
      }
   }
}
