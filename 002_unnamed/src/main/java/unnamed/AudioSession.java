package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Objects;

import kotlin.Result;
import kotlin.Unit;

/**
 * At most one audio request is pending at a time, and every change to pending happens under this
 * object's lock.
 */
public final class AudioSession implements AutoCloseable {
    public final Context context;
    public final FileNode staleCheck;
    public final DispatchLambda channel;
    public final FileUtils eventSink;
    public AudioCastSession pending;
    public final Handler handler;
    public boolean closed;

    public AudioSession(
            Context context,
            FileNode staleCheck,
            DispatchLambda channel,
            FileUtils eventSink
    ) {
        this.context = Objects.requireNonNull(context);
        this.staleCheck = staleCheck;
        this.channel = channel;
        this.eventSink = eventSink;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final boolean isCurrent(AudioCastSession audioCastSession) {
        synchronized (this) {
            // A session is current only while this object is open, the session is still the
            // pending one, and staleCheck reports valid.
            return !closed && pending == audioCastSession && (boolean) staleCheck.isValid();
        }
    }

    @Override
    public final synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        AudioCastSession current = pending;
        if (current != null) {
            current.close();
        }
        pending = null;
    }

    public final void fail(AudioCastSession audioCastSession) {
        synchronized (this) {
            // A session that was replaced, cancelled or closed is ignored. Clearing pending below
            // means a failure is reported at most once.
            if (!isCurrent(audioCastSession)) {
                return;
            }
            pending = null;
            eventSink.send(Boolean.FALSE, "AUDIO_UNAVAILABLE");
            Analytics.logError("AUDIO_UNAVAILABLE", "audio", EmptyAttributes.INSTANCE);
            Throwable throwable = new IllegalStateException("AUDIO_UNAVAILABLE");
            audioCastSession.complete(Results.constructor_impl(new Result.Failure(throwable)));
        }
        // The session is closed after the lock is released and after the failure result has been
        // delivered.
        audioCastSession.close();
    }

    public final void requestAudio(boolean enabled, Handle callback) {
        Analytics.logEvent(
                "audio_requested",
                "audio",
                Collections.singletonMap("enabled", String.valueOf(enabled))
        );
        final ObjectHolder audioCastSession = new ObjectHolder();
        synchronized (this) {
            // Both enabling and disabling fail with STALE_SESSION once this object is closed or
            // stale.
            if (closed || !(boolean) staleCheck.isValid()) {
                throw new IllegalStateException("STALE_SESSION");
            }
            AudioCastSession current = pending;
            // Disabling cancels any pending session and reports success to the callback
            // immediately, while still holding the lock.
            if (!enabled) {
                if (current != null) {
                    current.close();
                }
                pending = null;
                eventSink.send(Boolean.FALSE, null);
                callback.invoke(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                return;
            } else {
                if (current != null) {
                    // A second enable while one is pending is rejected, not queued.
                    throw new IllegalStateException("AUDIO_BUSY");
                }
                current = new AudioCastSession(this, callback);
                audioCastSession.value = current;
                pending = current;
                // pending is set before the worker starts, so a concurrent enable sees AUDIO_BUSY.
                // The timeout task runs on the main looper 5000 ms later.
                handler.postDelayed(current.timeoutTask, 5000L);
            }
        }
        // the new session is handed to a worker thread outside the lock
        new Thread(new DispatchTask(13, this, audioCastSession), "cast-audio").start();
    }
}
