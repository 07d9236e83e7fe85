/*
 * Gates a playback loop on a pause reason derived from four flags, using version as a token.
 * Callers take a token from awaitNextVersion, which blocks while paused, and check it with
 * isCurrent; any reason change or finish bumps version and invalidates old tokens. All flag and
 * state fields are changed under lock.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackState {
    public volatile long version = 0;
    public final Object lock = new Object();
    public boolean released = false;
    public volatile String pauseReason;
    public boolean targetAwake = true;
    public boolean protectedContent = false;
    public boolean backgroundAllowed = true;
    public boolean surfaceValid = true;

    /**
     * Returns null once finished, otherwise the current version after waiting out any pause.
     */
    public final Long awaitNextVersion() throws InterruptedException {
        synchronized (this.lock) {
            while (!this.released && this.pauseReason != null) {
                this.lock.wait();
            }
            Long valueOf = this.released ? null : Long.valueOf(this.version);
            return valueOf;
        }
    }

    /**
     * After this, setters are ignored and waiters return null.
     */
    public final void finish() {
        synchronized (this.lock) {
            this.released = true;
            this.version++;
            this.lock.notifyAll();
            Unit unit = Unit.INSTANCE;
        }
    }

    public final boolean isCurrent(long value) {
        boolean current = false;
        synchronized (this.lock) {
            if (!this.released && this.pauseReason == null && this.version == value) {
                current = true;
            }
        }
        return current;

    }

    /**
     * Must run with lock held, since notifyAll needs the monitor. Priority: background, surface,
     * awake, protected; so backgroundAllowed true with surfaceValid false gives SURFACE_LOST
     * whatever the other flags.
     */
    public final boolean updateReason() {
        String reason = this.backgroundAllowed
                ? (this.surfaceValid
                ? (this.targetAwake
                ? (this.protectedContent ? "PROTECTED_CONTENT" : null)
                : "TARGET_SLEEPING")
                : "SURFACE_LOST")
                : "BACKGROUND_PAUSED";
        // No change means no version bump, so current tokens stay valid.
        if (Intrinsics.areEqual(this.pauseReason, reason)) {
            return false;
        } else {
            this.pauseReason = reason;
            ++this.version;
            this.lock.notifyAll();
            return true;
        }
    }

    /**
     * Returns true only when the pause reason changed.
     */
    public final boolean setBackgroundAllowed(boolean value) {
        boolean changed = false;
        synchronized (this.lock) {
            if (this.released) {
                changed = false;
            } else {
                this.backgroundAllowed = value;
                changed = this.updateReason();
            }

        }
        return changed;
    }

    public final boolean setSurfaceValid(boolean value) {
        boolean changed = false;
        synchronized (this.lock) {
            if (this.released) {
                changed = false;
            } else {
                this.surfaceValid = value;
                changed = this.updateReason();
            }

        }
        return changed;
    }

    public final boolean setTargetState(boolean awake, boolean secureContent) {
        boolean changed = false;
        synchronized (this.lock) {
            if (this.released) {
                changed = false;
            } else {
                this.targetAwake = awake;
                this.protectedContent = secureContent;
                changed = this.updateReason();
            }

        }
        return changed;
    }
}
