package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;

/**
 * Iterator over a Marker channel. state holds the element fetched by hasNext, EMPTY when none is
 * buffered, or CLOSED once the channel has ended.
 */
public final class ChannelReceiver implements ResultListener {
   public CancellableContinuation waiter;
   public final Marker channel;
   public Object state;

    public ChannelReceiver(Marker channel) {
        this.channel = channel;
        state = OverlayHeaders.EMPTY;
    }

   @Override
   public final void onResult(Message2 segment, int segmentId) {
      CancellableContinuation conts = waiter;
      if (conts != null) {
          conts.invokeOnCancellation(segment, segmentId);
      }
   }

   public final Object hasNext(kotlin.coroutines.Continuation frame) {
      try {
         Object current = state;
         boolean hasElement = true;
         // Fetches only when nothing is buffered, so repeated hasNext calls do not consume extra
         // cells.
         if (current == OverlayHeaders.EMPTY || current == OverlayHeaders.CLOSED) {
            AtomicReferenceFieldUpdater segmentUpdater = Marker.receiveSegmentUpdater;
            Marker channel = this.channel;
            ChannelSegment segment = (ChannelSegment) segmentUpdater.get(channel);
            while (true) {
               if (channel.isClosedFor(Marker.sendersCounterUpdater.get(channel), true)) {
                  // On a closed channel, a close cause is rethrown and a normal close answers
                  // false; either way state becomes CLOSED.
                  state = OverlayHeaders.CLOSED;
                  Throwable cause = channel.closeCause();
                  if (cause != null) {
                     throw cause;
                  }
                  hasElement = false;
                  break;
               }

               // Each counter value is claimed by exactly one receiver. If the segment size were
               // 32, counter 70 would map to segment 2, cell 6.
               long counter = Marker.receiversCounterUpdater.getAndIncrement(channel);
               long segmentSize = OverlayHeaders.SEGMENT_SIZE;
               long id = counter / segmentSize;
               int index = (int) (counter % segmentSize);
               ChannelSegment target;
               if (segment.id != id) {
                  target = channel.findSegment(id, segment);
                  // With no segment for this id, the claimed slot is dropped and the loop claims a
                  // fresh counter.
                  if (target == null) {
                     continue;
                  }
               } else {
                  target = segment;
               }

               Object cell = channel.updateCellReceive(target, index, counter, null);
               if (cell != OverlayHeaders.RESUMED) {
                  // This cell cannot deliver. Its segment is cleaned only when a sender has
                  // already reached that slot, and the search resumes from this segment.
                  if (cell == OverlayHeaders.INVALID) {
                     if (counter < channel.sendersCount()) {
                        target.cleanPrev();
                     }
                     segment = target;
                     continue;
                  }

                  // Nothing is ready yet. waiter is set before the second updateCellReceive, which
                  // registers this iterator, so a sender filling the cell finds it.
                  if (cell == OverlayHeaders.SUSPENDED) {
                     CancellableContinuation cont = DeviceUtils.acquireCancellable(ProbeCoroutine.intercepted(frame));
                     resolve: {
                        try {
                           waiter = cont;
                           Object retry = channel.updateCellReceive(target, index, counter, this);
                           if (retry == OverlayHeaders.RESUMED) {
                              onResult(target, index);
                           } else {
                              if (retry == OverlayHeaders.INVALID) {
                                 if (counter < channel.sendersCount()) {
                                    target.cleanPrev();
                                 }

                                 // This loop repeats the outer protocol, but the answer is
                                 // delivered by resuming cont rather than by returning.
                                 ChannelSegment retrySegment = (ChannelSegment) Marker.receiveSegmentUpdater.get(channel);
                                 while (true) {
                                    // Closed while waiting: resume with false on a normal close,
                                    // or with the close cause as a failure.
                                    if (channel.isClosedFor(Marker.sendersCounterUpdater.get(channel), true)) {
                                       CancellableContinuation waiting = waiter;
                                       waiter = null;
                                       state = OverlayHeaders.CLOSED;
                                       Throwable exception = channel.closeCause();
                                       if (exception == null) {
                                          waiting.resumeWith(Results.constructor_impl(Boolean.FALSE));
                                          break resolve;
                                       }
                                       waiting.resumeWith(Results.constructor_impl(new Result.Failure(exception)));
                                       break resolve;
                                    }

                                    long retryCounter = Marker.receiversCounterUpdater.getAndIncrement(channel);
                                    long retrySegmentSize = OverlayHeaders.SEGMENT_SIZE;
                                    long retryId = retryCounter / retrySegmentSize;
                                    int retryIndex = (int) (retryCounter % retrySegmentSize);
                                    ChannelSegment retryTarget;
                                    if (retrySegment.id != retryId) {
                                       retryTarget = channel.findSegment(retryId, retrySegment);
                                       if (retryTarget == null) {
                                          continue;
                                       }
                                    } else {
                                       retryTarget = retrySegment;
                                    }

                                    Object retryCell = channel.updateCellReceive(retryTarget, retryIndex, retryCounter, this);
                                    if (retryCell == OverlayHeaders.RESUMED) {
                                       onResult(retryTarget, retryIndex);
                                       break resolve;
                                    }

                                    if (retryCell == OverlayHeaders.INVALID) {
                                       if (retryCounter < channel.sendersCount()) {
                                          retryTarget.cleanPrev();
                                       }
                                       retrySegment = retryTarget;
                                       continue;
                                    }

                                    // A second suspension for the same call is treated as a broken
                                    // invariant.
                                    if (retryCell == OverlayHeaders.SUSPENDED) {
                                       throw new IllegalStateException("unexpected");
                                    }

                                    // Element received: buffer it in state for next(), clear
                                    // waiter, then resume with true.
                                    retryTarget.cleanPrev();
                                    state = retryCell;
                                    waiter = null;
                                    break;
                                 }
                              } else {
                                 target.cleanPrev();
                                 state = retry;
                                 waiter = null;
                              }

                              cont.resume(Boolean.TRUE, (kotlin.jvm.functions.Function1) null);
                           }
                        } catch (Throwable e) {
                           // On any failure the continuation is cancelled before rethrowing, so it
                           // is not left pending.
                           cont.cancel(null);
                           throw e;
                        }
                     }

                     // Gives the value if cont has already resumed, otherwise the suspension
                     // marker for the caller.
                     Object outcome = cont.getResult();
                     CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                     return outcome;
                  }

                  // The element arrived without suspending; buffer it for next() and report true.
                  target.cleanPrev();
                  state = cell;
                  break;
               }

               // The first updateCellReceive passes no waiter, so RESUMED is not expected there.
               Logger3.logUnreachable("unreachable");
               return null;
            }
         }

         return hasElement;
      } catch (Throwable e) {
         // Throwables, including checked close causes, are rethrown unwrapped.
         throw sneakyThrow(e);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
