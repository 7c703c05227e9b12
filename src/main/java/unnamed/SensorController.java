/*
 * Holds the sensor manager and a listener that sets the engine player's rate from the x-axis
 * reading, but only while no finger is down. Nothing here registers the listener, so the caller
 * must register and unregister it through the two public fields.
 */
package unnamed;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dorlavia.moto.Application;

/**
 * While no finger is down, the sideways tilt sets the engine rate: a level phone idles.
 */
public final class SensorController {

    public final SensorManager sensorManager;

    public final SensorEventListener listener;

    public SensorController(final Activity activity) {
        this.sensorManager = activity.getSystemService(SensorManager.class);
        this.listener = new SensorEventListener() {

            @Override
            public void onSensorChanged(final SensorEvent event) {
                // The player is looked up on every event, so a player the application replaces
                // after a release is picked up.
                EngineSoundPlayer player = Application.getSoundPlayer(activity);
                if (player.touchReleased) {
                    // The sideways reading is divided by standard gravity. Flat (x = 0) gives 0,
                    // on its side (x ≈ 9.81) gives 1, and a 45° tilt gives about 0.71.
                    player.updateRate(Math.abs(event.values[0]) / SensorManager.GRAVITY_EARTH);
                }
            }

            @Override
            public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
            }
        };
    }
}
