/*
 * Represents one stream multiplexed over an AdbConnection, known locally by localId and to the
 * peer by remoteId. write splits data into payload-sized WRTE messages and blocks for an
 * acknowledgement on ackQueue after each one, while incoming data reaches reader through
 * readQueue. sendClose tears the stream down once: it may send CLSE, wakes a blocked writer with
 * FALSE and a blocked reader with the empty closeMarker, and removes the stream from the
 * connection's map.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class AdbStream implements AutoCloseable {
   /**
    * Zero means the peer id is not known yet; close then passes null so no CLSE is sent.
    */
   public volatile int remoteId;
   public int sendWindow;
   public volatile boolean eofReceived;
   public final AdbConnection connection;
   public final int localId;
   public final ArrayBlockingQueue readQueue;
   public final ArrayBlockingQueue ackQueue;
   public final AtomicBoolean closed;
   public final AtomicBoolean finSent;
   public final byte[] closeMarker;
   public byte[] buffer;
   public final QueueInputStream reader;

   public AdbStream(AdbConnection adbConnection, int localId) {
      this.connection = adbConnection;
      this.localId = localId;
      this.readQueue = new ArrayBlockingQueue(8);
      this.ackQueue = new ArrayBlockingQueue(2);
      this.closed = new AtomicBoolean(false);
      this.finSent = new AtomicBoolean(false);
      this.closeMarker = new byte[0];
      this.buffer = new byte[0];
      this.reader = new QueueInputStream(this);
   }

   /**
    * compareAndSet lets only the first call do the teardown; a failure to send CLSE is caught so
    * the local cleanup below still runs.
    */
   public final void sendClose(Integer num) {
      if (this.closed.compareAndSet(false, true)) {
         int id = this.localId;
         AdbConnection adbConnection = this.connection;
         if (num != null) {
            try {
               adbConnection.sendMessage(AdbPacketCodec.CLSE, id, num.intValue(), new byte[0]);
               Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
               ErrorReporter.createFailure(th);
            }
         }
         // Offering FALSE makes a write blocked in poll fail with ADB_STREAM_CLOSED at once
         // instead of waiting out its timeout.
         this.ackQueue.offer(Boolean.FALSE);
         this.finSent.set(true);
         this.readQueue.offer(this.closeMarker);
         adbConnection.streams.remove(Integer.valueOf(id));
      }
   }

   @Override
   public final void close() {
      Integer numValueOf = this.remoteId;
      sendClose(numValueOf.intValue() == 0 ? null : numValueOf);
   }

   /**
    * Synchronized so one caller's chunks and acknowledgements don't interleave with another's. For
    * example, 10000 bytes with maxPayload 4096 go out as [0,4096), [4096,8192) and [8192,10000),
    * each waiting up to 15 s; a null poll means timeout and FALSE means closed.
    */
   public final synchronized void write(byte[] bArr) {
      try {
         bArr.getClass();
         if (this.closed.get()) {
            throw new IllegalStateException("ADB_STREAM_CLOSED".toString());
         }
         int i = 0;
         while (i < bArr.length) {
            if (this.closed.get()) {
               throw new IllegalStateException("ADB_STREAM_CLOSED".toString());
            }
            int end = Math.min(this.connection.maxPayload + i, bArr.length);
            this.connection.sendMessage(AdbPacketCodec.WRTE, this.localId, this.remoteId, ByteArrays2.copyOfRangeBytes(i, end, bArr));
            Boolean bool = (Boolean) this.ackQueue.poll(15L, TimeUnit.SECONDS);
            if (!Checks.areEqual(bool, Boolean.TRUE)) {
               throw new IllegalStateException((bool == null ? "ADB_WRITE_TIMEOUT" : "ADB_STREAM_CLOSED").toString());
            }
            i = end;
         }
      } catch (Throwable th) {
         throw sneakyThrow(th);
      }
   }

   // Rethrows checked exceptions such as InterruptedException without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
      throw (T) th;
   }
}
