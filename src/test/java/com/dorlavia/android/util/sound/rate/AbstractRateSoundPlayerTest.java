/*
 * Drives AbstractRateSoundPlayer by hand on Robolectric's clock. It checks how each inertia mode
 * moves the rate toward a target, that the rate stays within 0 to 1, and that selecting a
 * different sound stops the stream.
 */
package com.dorlavia.android.util.sound.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import unnamed.RateSound;

@RunWith(RobolectricTestRunner.class)
public class AbstractRateSoundPlayerTest {

    /**
     * A player with a stream in progress, but no timer, so that each step is the test's own: every
     * step comes 50 ms after the last, half of the 100 ms unit.
     */
    private static AbstractRateSoundPlayer streaming(AbstractRateSoundPlayer.Inertia inertia, RateSound sound) {
        // The empty anonymous body only makes the abstract class instantiable.
        AbstractRateSoundPlayer player = new AbstractRateSoundPlayer(RuntimeEnvironment.getApplication(), inertia) {
        };
        player.selectSound(sound);
        // A non-zero soundId marks a stream as playing without any sound being loaded.
        player.soundId = 1;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return player;
    }

    /**
     * Applies one update, then moves the clock 50 ms so the next update sees half a unit elapsed.
     * Returns the rate this update produced.
     */
    private static float step(AbstractRateSoundPlayer player, float target) {
        player.updateRate(target);
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        return player.rate;
    }

    @Test
    public void linearMovesFixedStepsAndLogShareOfGap() {
        AbstractRateSoundPlayer linear = streaming(AbstractRateSoundPlayer.Inertia.LINEAR, new RateSound(1, 0.5f, 0.3f));
        // Linear at 0.5 per unit over half a unit goes 0, 0.25, 0.5. Falling at 0.3 per unit gives
        // 0.5 - 0.15 = 0.35.
        assertEquals(0.25f, step(linear, 1), 1e-5f);
        assertEquals(0.5f, step(linear, 1), 1e-5f);
        assertEquals(0.35f, step(linear, 0), 1e-5f);

        AbstractRateSoundPlayer log = streaming(AbstractRateSoundPlayer.Inertia.LOG, new RateSound(1, 0.5f, 0.3f));
        // Log moves a share of the gap. The first step goes 0 to 0.25. The second adds 0.25·(1 -
        // 0.25) = 0.1875, reaching 0.4375. The fall then removes 0.15 of the current rate.
        assertEquals(0.25f, step(log, 1), 1e-5f);
        assertEquals(0.4375f, step(log, 1), 1e-5f);
        assertEquals(0.4375f * (1 - 0.15f), step(log, 0), 1e-5f);
    }

    @Test
    public void rateIsClampedToZeroToOne() {
        AbstractRateSoundPlayer player = streaming(AbstractRateSoundPlayer.Inertia.LINEAR, new RateSound(1, 4f, 4f));
        // Factor 4 over half a unit is a step of 2, which would pass 1 going up and 0 going down.
        // Both ends are clamped.
        assertEquals(1f, step(player, 2), 0f);
        assertEquals(0f, step(player, -1), 0f);
    }

    @Test
    public void selectingAnotherSoundStopsTheStream() {
        RateSound sound = new RateSound(1, 0.5f, 0.3f);
        AbstractRateSoundPlayer player = streaming(AbstractRateSoundPlayer.Inertia.LINEAR, sound);
        step(player, 1);
        // Reselecting the same sound keeps the stream. A sound with another id resets soundId and
        // rate to 0.
        player.selectSound(sound);
        assertNotEquals(0, player.soundId);
        player.selectSound(new RateSound(2, 0.5f, 0.3f));
        assertEquals(0, player.soundId);
        assertEquals(0f, player.rate, 0f);
        assertEquals(2, player.selectedSound.soundId);
    }
}
