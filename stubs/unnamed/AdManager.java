// Stand-in for an outside ad service: shows no ad.
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

import com.dorlavia.android.util.gps.AdPlacement;

public class AdManager {

    public AdManager(final Activity activity) {
    }

    /**
     * Shows nothing; the follow-up, when given, runs at once.
     */
    public void show(final Activity activity, final AdPlacement placement, final Runnable then) {
        if (then != null) {
            then.run();
        }
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onConfigurationChanged(final Configuration configuration) {
    }
}
