/*
 * Wraps a single-stream SoundPool for game audio. Load, play, stop and rate calls pass straight
 * through, and every volume is multiplied by the stored volume preference at the moment of the
 * call. Ids from load are sound ids for play. Ids from play are stream ids for stop, setRate and
 * setVolume. After release the helper must not be used.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.dorlavia.android.util.sound.ihm.VolumePreference;

/**
 * A SoundPool whose volumes are scaled by the volume preference.
 */
public final class SoundPoolHelper {

    private final Context context;

    private final SoundPool soundPool;

    public SoundPoolHelper(final Context context) {
        this.context = context;
        // Only one stream is allowed, so starting another sound takes the place of the one
        // playing.
        this.soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
    }

    public int load(final int rawId) {
        // Loading is asynchronous. The returned id names the sound, and SoundPool ignores the
        // priority argument 1.
        return soundPool.load(context, rawId, 1);
    }

    public int play(final int soundId, final int loop, final float rate, final float volume) {
        float scaled = scale(volume);
        // Priority 1. A loop of -1 repeats forever and 0 plays once.
        return soundPool.play(soundId, scaled, scaled, 1, loop, rate);
    }

    public void stop(final int streamId) {
        soundPool.stop(streamId);
    }

    public void setRate(final int streamId, final float rate) {
        soundPool.setRate(streamId, rate);
    }

    public void setVolume(final int streamId, final float volume) {
        float scaled = scale(volume);
        soundPool.setVolume(streamId, scaled, scaled);
    }

    public void release() {
        soundPool.release();
    }

    private float scale(final float volume) {
        // MainActivityTest expects an input volume of 0.7 with stored volume 2 to play at 0.14.
        return volume * VolumePreference.getVolume(context);
    }
}
