/*
 * Combines the stored background flag, on by default, with the permission check; both must hold.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;

public final class CameraSupport {

    /**
     * True when the camera background is on and the camera may be used.
     */
    public static boolean isEnabled(final Activity activity) {
        // With the flag off, && skips the permission check.
        return CameraPreferences.isCameraBackground(PreferenceManager.getDefaultSharedPreferences(activity), true)
                && Permissions.isGranted(activity);
    }
}
