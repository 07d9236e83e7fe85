/*
 * Runs one preview session that draws into a Flutter SurfaceProducer and reports its state as
 * numbered PreviewEvent objects through eventSink. start registers a surface callback, emits
 * CONNECTING, posts a task to run after 15 seconds on the main looper, and starts a daemon worker
 * thread. close stores the reason, cancels that delayed task, puts an element into closeSignal and
 * starts a second daemon thread, while each caller's result callback is added to closeCallbacks.
 * Once closedLatch has reached zero, later close calls are answered at once from cleanupError.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Unit;

public final class CastPreviewSession {
  public final String groupName;
  public final int sessionId;
  public final TextureRegistry.SurfaceProducer surfaceProducer;
  public final TaskRouter dispatcher;
  public final DispatchLambda eventSink;
  public final MultiTask listener;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final AtomicBoolean closing = new AtomicBoolean(false);
  public final CloseableGroup lifecycle = new CloseableGroup();
  public final Object lock = new Object();

  /**
   * Capacity one: a drawn frame is acked once this gives an element, offered by the next-frame
   * call or by close (close's offer may find one there already; the stream then sees closing).
   */
  public final ArrayBlockingQueue closeSignal = new ArrayBlockingQueue(1);
  public final CountDownLatch closedLatch = new CountDownLatch(1);
  public final ArrayList closeCallbacks = new ArrayList();
  public final StreamPreviewTask timeoutRunnable;

  /**
   * Raised by one before each event, so the first event carries 1; it is only written inside
   * emitState.
   */
  public long eventSeq;
  /**
   * Null until the first close call sets it, so events emitted before close carry no reason.
   */
  public String closeReason;
  public Throwable cleanupError;

  public CastPreviewSession(
    String groupName,
    int sessionId,
    TextureRegistry.SurfaceProducer surfaceProducer,
    TaskRouter dispatcher,
    DispatchLambda eventSink,
    MultiTask listener
  ) {
    this.groupName = groupName;
    this.sessionId = sessionId;
    this.surfaceProducer = surfaceProducer;
    this.dispatcher = dispatcher;
    this.eventSink = eventSink;
    this.listener = listener;
    // This task is posted with a delay in start and removed in close, so it can only fire if close
    // has not yet begun.
    this.timeoutRunnable = new StreamPreviewTask(this, 2);
  }

  public final void emitState(PreviewState state, Integer width, Integer height) {
    long seq = ++this.eventSeq;
    // Only a READY event exposes the texture id; every other state sends null so the receiver
    // cannot bind to a surface that is not drawing.
    Long textureId = state == PreviewState.READY ? surfaceProducer.id() : null;
    Long w = width != null ? width.longValue() : null;
    Long h = height != null ? height.longValue() : null;
    // Reads the reason at emit time, so once close has stored it every later event repeats it.
    String reason = this.closeReason;
    PreviewEvent event = new PreviewEvent(
      groupName,
      seq,
      state,
      textureId,
      w,
      h,
      null,
      null,
      reason,
      null,
      null,
      null,
      null,
      130752
    );
    eventSink.openConnection2(event);
  }

  public final void start() {
    PreviewSurfaceCallback onStart = new PreviewSurfaceCallback(13, this);
    surfaceProducer.setCallback(onStart);
    emitState(PreviewState.CONNECTING, null, null);
    // The 15000 ms delay is counted from this call; close removes the task, and nothing else in
    // the code shown removes it.
    mainHandler.postDelayed(timeoutRunnable, 15000L);
    Thread thread = new Thread(new StreamPreviewTask(this, 0), "cast-group-preview");
    thread.setDaemon(true);
    thread.start();
  }

  public final void close(String reason, ConnectionFactory onResult) {
    // A zero count means the latch has already been released, so the caller is answered directly:
    // Failure wrapping IllegalStateException("CLEANUP_FAILED", cleanupError) when cleanupError is
    // set, otherwise Unit.
    if (closedLatch.getCount() == 0L) {
      Object result;
      Throwable err = cleanupError;
      if (err != null) {
        result = new Result.Failure(new IllegalStateException("CLEANUP_FAILED", err));
      } else {
        result = Unit.INSTANCE;
      }
      onResult.openConnection2(Results.box_impl(Results.constructor_impl(result)));
      return;
    }

    // Every caller is queued; only the first one starts the close thread.
    this.closeCallbacks.add(onResult);
    // Later callers find closing already true and return here, so reason, timeout removal and the
    // close thread happen once; a second close("other", cb) keeps the first reason.
    if (!closing.compareAndSet(false, true)) {
      return;
    }

    closeReason = reason;
    mainHandler.removeCallbacks(timeoutRunnable);
    // offer does not block; on a full queue it returns false, which is harmless because closing is
    // already set.
    closeSignal.offer(Unit.INSTANCE);

    Thread thread = new Thread(new StreamPreviewTask(this, 1), "cast-group-preview-close");
    thread.setDaemon(true);
    thread.start();
  }
}
