// Stand-in for an outside session service: starts no session.
package unnamed;

import android.app.Activity;

public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void start(final Activity activity) {
    }
}
