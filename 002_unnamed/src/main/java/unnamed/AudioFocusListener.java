package unnamed;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Audio focus of a cast audio player: on a loss the track pauses and incoming frames are skipped,
 * on a gain it plays again; the sink hears whether the audio is on.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioPlayer player;
    public final AudioTrack track;

    public AudioFocusListener(AudioPlayer player, AudioTrack track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (player.closed.get()) {
            return;
        }
        boolean gained = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        player.playing.set(!gained);
        if (gained) {
            track.play();
        } else {
            track.pause();
        }
        player.sink.invoke(gained);
    }
}
