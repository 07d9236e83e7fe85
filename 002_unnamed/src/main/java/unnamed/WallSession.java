package unnamed;

import java.util.ArrayList;

/**
 * One tile of the preview wall: a cast session under the wall's display id (key). Its session
 * events go to Flutter as preview events of that key (PigeonCallbackHandler kind 17), each with
 * the event's sequence; stop() shuts the session down on its own thread (TaskRunnable kind 27) and
 * DispatchTask2 kind 6 then drops it from the manager, sends the last event and answers the
 * waiters. closed marks a stop requested (input is refused from then on); active marks a stop
 * in flight, so a stop that failed can be asked again.
 */
public final class WallSession {
    public final CastPreviewManager manager;
    public final String key;
    public final CastSession session;
    public final ArrayList waiters = new ArrayList();
    public long sequence;
    public boolean active;
    public boolean closed;

    // The CastSession takes no bitrate; the default frame-rate limit and readiness check are kept.
    public WallSession(CastPreviewManager manager, String displayId, String viewId, String pairedId, SharpnessMode sharpness, int bitrate) {
        this.manager = manager;
        this.key = displayId;
        PigeonCallbackHandler events = new PigeonCallbackHandler(17, this);
        this.session = new CastSession(viewId, manager.context, manager.renderer.createSurfaceProducer(1), pairedId, sharpness, false, false, false, 0, null,
                new ResultCallback(0) {
                    @Override
                    public void complete(Object event) {
                        events.openConnection2(event);
                    }
                }, 0x500);
    }

    public final void stop(String reason, ConnectionFactory callback) {
        this.waiters.add(callback);
        this.closed = true;
        if (this.active) {
            return;
        }
        this.active = true;
        new Thread(new TaskRunnable(this, this.manager, reason, 27), "cast-wall-stop").start();
    }
}
