/*
 * Callback notified with the new rate each time a player applies one.
 */
package unnamed;

public interface RateListener {

    void onRateChanged(float rate);
}
