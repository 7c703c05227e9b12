/*
 * Builds but does not show a dialog titled with the app label and showing the version name.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

/**
 * Shows the app's name and version.
 */
public final class AboutDialog {

    public final AlertDialog dialog;

    public AboutDialog(final Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the dialog is still built with an empty message.
            version = "";
        }
        // The OK button has no listener, so tapping it only dismisses the dialog.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage(version)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
