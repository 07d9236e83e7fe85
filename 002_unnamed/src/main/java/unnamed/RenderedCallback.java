/*
 * Applies a rendering report to a CastSession. invoke takes the session lock and acts only if the
 * captured media is still current, the session is visible and the captured generation equals
 * geometryVersion. When all three hold, it marks the session ready, cancels that media's pending
 * runnable and publishes STREAMING.
 */
package unnamed;

import kotlin.Unit;

/**
 * Switches the session to streaming once rendering is reported for the current media and
 * geometry version.
 */
public final class RenderedCallback implements Job2 {

  public final CastSession renderer;
  public final ValueTransformer pending;
  public final long generation;

  public RenderedCallback(
      CastSession renderer, ValueTransformer pending, long generation) {
    this.renderer = renderer;
    this.pending = pending;
    this.generation = generation;
  }

  @Override
  public final Object invoke() {
    CastSession session = this.renderer;
    ValueTransformer resume = this.pending;
    long ready = generation;
    // A stale report, from older geometry or from media that has been replaced, changes nothing.
    synchronized (session) {
      if (session.isCurrentMedia(resume)
          && session.visible
          && ready == session.geometryVersion) {
        session.pendingStop.compareAndSet(false, true);
        session.tracer.mark("rendered");
        session.sessionReady = true;
        Runnable cancelCallback = resume.pendingRunnable;
        if (cancelCallback != null) {
          session.handler.removeCallbacks(cancelCallback);
        }
        session.publishStatus(StreamState2.STREAMING, null);
      }
    }
    return Unit.INSTANCE;
  }
}
