/*
 * Static helpers an activity calls from its lifecycle: a 300 ms fade-in on resume, full opacity on
 * pause, and a crossfade exit on finish.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Fades a screen's content in when it resumes and out when it finishes.
 */
public final class ScreenEffects {

    public static void onResume(final Activity activity, final View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
    }

    public static void onPause(final Activity activity, final View view) {
        // Cancelling first stops a running fade from changing alpha again after it is set to 1.
        view.animate().cancel();
        view.setAlpha(1f);
    }

    public static void onFinish(final Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
