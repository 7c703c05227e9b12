// Stand-in for an outside startup service: does nothing at start.
package unnamed;

import android.app.Activity;

public enum StartupHandler {
    INSTANCE;

    public void onStart(final Activity activity) {
    }
}
