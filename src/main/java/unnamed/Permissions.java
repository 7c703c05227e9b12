/*
 * Requests the camera permission and delivers the result to one listener held in a static field.
 * The activity must forward its onRequestPermissionsResult here. A new request replaces any
 * listener still waiting, and delivery clears it.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The camera permission: asks for it and answers the waiting listener once.
 */
public final class Permissions {

    private static final int REQUEST_CODE = 1;

    private static PermissionListener waiting;

    public static boolean isGranted(final Context context) {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void request(final Activity activity, final PermissionListener listener) {
        waiting = listener;
        activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        PermissionListener listener = waiting;
        // A result with another request code, or one arriving when nobody is waiting (such as a
        // second delivery), is dropped.
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // Cleared before the callback, so a listener that requests again from inside onResult
        // keeps its new registration.
        waiting = null;
        // An interrupted request comes back with empty arrays, and counts as denied.
        listener.onResult(Manifest.permission.CAMERA,
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
