/*
 * Plays a framed stream of 48 kHz stereo 16-bit PCM through an AudioTrack while it holds media
 * audio focus. play checks the header, builds the track, gets focus, then reads frame headers and
 * payloads in a loop and writes each payload in blocking mode. The first time the playback head
 * moves, play sets flushed and runs the readiness callback once. close can run on another thread,
 * so play re-checks closed after each resource it acquires and gives back what close could not
 * have seen.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class AudioPlayer implements AutoCloseable {
    public final Handle sink;
    public final AudioManager audioManager;
    public volatile AudioTrack track;
    public AudioFocusRequest focusRequest;
    /**
     * While set, play still reads each frame but discards its payload instead of writing it.
     */
    public final AtomicBoolean playing = new AtomicBoolean(false);
    public final AtomicBoolean flushed = new AtomicBoolean(false);
    /**
     * One-way flag flipped by close; play polls it between setup steps and between writes.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public AudioPlayer(Context context, Handle tag) {
        context.getClass();
        this.sink = tag;
        Object systemService = context.getSystemService(AudioManager.class);
        this.audioManager = (AudioManager) systemService;
    }

    /**
     * Returns on close, a protocol error or a write failure. DataInputStream throws EOFException,
     * an IOException, if the stream ends inside a header or payload. Failure paths leave the track
     * and focus for close to release.
     */
    public final void play(InputStream stream, MultiTask playbackReady) throws IOException {
        stream.getClass();
        DataInputStream in = new DataInputStream(stream);
        // stream header magic
        int magic = in.readInt();
        if (magic != 7496055) {
            Logger3.fail("AUDIO_UNSUPPORTED");
            return;
        }
        // 48 kHz, stereo (12), 16-bit PCM (2)
        int ch = AudioTrack.getMinBufferSize(48000, 12, 2);
        if (ch <= 0) {
            Logger3.fail("AUDIO_UNSUPPORTED");
            return;
        }
        // Media usage (1), music content (2), streaming mode (1). The buffer is at least 8192
        // bytes, so a minimum of 3840 becomes 8192 while 16384 stays 16384.
        AudioTrack audioTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build()).setAudioFormat(new AudioFormat.Builder().setSampleRate(48000).setChannelMask(12).setEncoding(2).build()).setBufferSizeInBytes(Math.max(ch, 8192)).setTransferMode(1).build();
        audioTrack.getClass();
        this.track = audioTrack;
        AtomicBoolean closed = this.closed;
        // track is published before this check, so a close that ran earlier saw no track, and play
        // must release this one itself.
        if (closed.get()) {
            try {
                audioTrack.release();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable t) {
                RuntimeSupport.createFailure(t);
            }
            this.track = null;
            return;
        }
        // Requests AUDIOFOCUS_GAIN (1); focus changes reach AudioFocusListener on the main looper.
        AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(1).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build()).setOnAudioFocusChangeListener(new AudioFocusListener(this, audioTrack), new Handler(Looper.getMainLooper())).build();
        this.focusRequest = audioFocusRequest;
        if (closed.get()) {
            this.focusRequest = null;
            return;
        }
        if (this.audioManager.requestAudioFocus(audioFocusRequest) != 1) {
            Logger3.fail("AUDIO_FOCUS_DENIED");
            return;
        }
        // close may have run between storing focusRequest and the grant, so the focus just
        // obtained is given back.
        if (closed.get()) {
            this.audioManager.abandonAudioFocusRequest(audioFocusRequest);
            this.focusRequest = null;
            return;
        }
        audioTrack.play();
        System.nanoTime();
        // Stays true until the readiness callback fires, so it fires at most once per play call.
        boolean weight = true;
        while (!closed.get()) {
            long l = in.readLong();
            int frameSize = in.readInt();
            // frame header: a non-negative 61-bit value, then a payload length that is a multiple of 4 up to 65536
            if (l < 0L || l >>> 61 != 0L || 4 > frameSize || frameSize >= 65537 || frameSize % 4 != 0) {
                Logger3.abort("AUDIO_PROTOCOL");
                break;
            }
            byte[] buffer = new byte[frameSize];
            in.readFully(buffer);
            // The payload is still read in full so the stream stays aligned on frame boundaries.
            if (this.playing.get()) {
                continue;
            }
            int written;
            // Mode 0 is WRITE_BLOCKING, which can still accept fewer bytes than asked. The offset
            // advances by what was written, for example 4096 bytes written as 2048 + 2048, and a
            // result of 0 or a negative error aborts.
            for (int writeOffset = 0; writeOffset < frameSize && !closed.get(); writeOffset += written) {
                written = audioTrack.write(buffer, writeOffset, frameSize - writeOffset, 0);
                if (written <= 0) {
                    Logger3.fail("AUDIO_PLAYBACK_FAILED");
                    return;
                }
            }
            // The head position is an int that counts frames as unsigned 32-bit; masking keeps it
            // non-negative after wraparound, so -1 becomes 4294967295.
            long position = audioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;
            if (weight && !closed.get() && position > 0L) {
                this.flushed.set(true);
                playbackReady.invoke();
                weight = false;
            }
            System.nanoTime();
        }
    }

    @Override
    public final void close() {
        // compareAndSet makes teardown run at most once, even when close is called repeatedly or
        // concurrently.
        if (this.closed.compareAndSet(false, true)) {
            AudioFocusRequest audioFocusRequest = this.focusRequest;
            if (audioFocusRequest != null) {
                this.audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
            this.focusRequest = null;
            AudioTrack audioTrack = this.track;
            this.track = null;
            // The order is pause, flush, release. Each step is wrapped on its own so an exception
            // in one still lets the later steps run.
            try {
                Unit unit = null;
                if (audioTrack != null) {
                    audioTrack.pause();
                    unit = Unit.INSTANCE;
                }
                Results.constructor_impl(unit);
            }
            catch (Throwable throwable) {
                RuntimeSupport.createFailure(throwable);
            }
            try {
                Unit unit = null;
                if (audioTrack != null) {
                    audioTrack.flush();
                    unit = Unit.INSTANCE;
                }
                Results.constructor_impl(unit);
            }
            catch (Throwable throwable) {
                RuntimeSupport.createFailure(throwable);
            }
            try {
                Unit unit = null;
                if (audioTrack != null) {
                    audioTrack.release();
                    unit = Unit.INSTANCE;
                }
                Results.constructor_impl(unit);
            }
            catch (Throwable throwable) {
                RuntimeSupport.createFailure(throwable);
            }
        }
    }
}
