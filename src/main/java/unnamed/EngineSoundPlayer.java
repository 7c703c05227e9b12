/*
 * Engine sound on the rate sound player with Inertia.LOG, adding a vibration each time a rate is
 * applied.
 */
package unnamed;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.dorlavia.android.util.sound.rate.AbstractRateSoundPlayer;
import com.dorlavia.moto.Preferences;

/**
 * The engine sound. While it plays, each applied rate gives a short vibration, stronger with the
 * rate, when the vibrator preference is on.
 */
public class EngineSoundPlayer extends AbstractRateSoundPlayer {

    /**
     * True while no finger is on the touch layer; the accelerometer drives the rate then.
     */
    public boolean touchReleased = true;

    private final Vibrator vibrator;

    public EngineSoundPlayer(final Context context) {
        super(context, Inertia.LOG);
        // Null when the device has no vibrator service; checked before every use.
        this.vibrator = context.getSystemService(Vibrator.class);
    }

    @Override
    public void applyRate(final float rate) {
        super.applyRate(rate);
        // soundId 0 is taken as no sound loaded, so a player with no sound does not vibrate.
        if (soundId != 0 && vibrator != null
                && Preferences.isVibratorEnabled(PreferenceManager.getDefaultSharedPreferences(context))) {
            // Amplitude must lie in 1..255: rate 0 gives 1, rate 0.5 gives 1 + 127 = 128, rate 1
            // gives 255, each for a 20 ms pulse.
            vibrator.vibrate(VibrationEffect.createOneShot(20, 1 + Math.round(this.rate * 254)));
        }
    }
}
