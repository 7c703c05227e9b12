/*
 * Forwards an activity's lifecycle events, called in from its own overrides, back to the same
 * activity through Callback, and reapplies full screen on creation and on configuration changes
 * when the callback asks for it.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

/**
 * Turns an activity's lifecycle events into calls of its Callback.
 */
public final class ActivityLifecycleHelper {

    public interface Callback {
        void createContent();

        boolean isFullScreen();

        void releaseAds();

        void pauseContent();

        void resumeContent();
    }

    public final SharedPreferences preferences;

    private final Activity activity;

    private final Callback callback;

    public ActivityLifecycleHelper(final Activity activity) {
        this.activity = activity;
        // The activity must implement Callback; otherwise this cast throws ClassCastException in
        // the constructor.
        this.callback = (Callback) activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void onCreate() {
        // Window flags go on before createContent builds the views.
        applyFullScreen();
        callback.createContent();
    }

    public void onPause() {
        callback.pauseContent();
    }

    public void onResume() {
        callback.resumeContent();
    }

    public void onConfigurationChanged() {
        applyFullScreen();
    }

    public void onDestroy() {
        callback.releaseAds();
    }

    private void applyFullScreen() {
        if (callback.isFullScreen()) {
            // Only sets the flag; a false answer leaves earlier window flags as they were.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
