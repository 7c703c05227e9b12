/*
 * Immutable value pairing a sound id with two step factors. The tests show linear inertia adding
 * increaseFactor, or removing decreaseFactor, per 100 ms unit.
 */
package unnamed;

/**
 * A loaded sound and how fast its rate follows the target up and down.
 */
public final class RateSound {

    public final int soundId;

    public final float increaseFactor;

    public final float decreaseFactor;

    public RateSound(final int soundId, final float increaseFactor, final float decreaseFactor) {
        this.soundId = soundId;
        this.increaseFactor = increaseFactor;
        this.decreaseFactor = decreaseFactor;
    }
}
