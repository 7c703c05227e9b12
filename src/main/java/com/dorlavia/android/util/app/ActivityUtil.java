/*
 * Prepares an activity's window: prepareWindow hides the title bar and goes full screen, and
 * prepareScreen keeps the display lit while the window shows.
 */
package com.dorlavia.android.util.app;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class ActivityUtil {

    /**
     * No title, full screen. Called before the content is set.
     */
    public static void prepareWindow(final Activity activity) {
        // requestWindowFeature throws once content has been added, which is why this must run
        // first.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void prepareScreen(final Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
