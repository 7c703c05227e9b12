/*
 * Engine sound player with game controls: init loads and selects the engine sample, start plays
 * it, and the setters feed the target rate.
 */
package unnamed;

import android.content.Context;

import com.dorlavia.android.util.R;

/**
 * The engine of both screens: the engine sound, with a throttle and an idle state.
 */
public class GameEngine extends EngineSoundPlayer {

    public GameEngine(final Context context) {
        super(context);
    }

    public void init() {
        selectSound(new RateSound(soundPool.load(R.raw.engine), 0.5f, 0.3f));
    }

    public void start() {
        play();
    }

    public boolean isReleased() {
        return released;
    }

    public void setIdle(final boolean idle) {
        // Idle also sets touchReleased; going idle drops the target rate to 0, leaving idle
        // changes only the flag.
        touchReleased = idle;
        if (idle) {
            updateRate(0);
        }
    }

    public void setThrottle(final float throttle) {
        updateRate(throttle);
    }
}
