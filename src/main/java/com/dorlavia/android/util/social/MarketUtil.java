/*
 * Decides whether to advertise another package by asking the package manager whether it is
 * installed.
 */
package com.dorlavia.android.util.social;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class MarketUtil {

    /**
     * True when the package is named and not installed, so its market page is worth offering.
     */
    public static boolean shouldPromote(final Activity activity, final String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Flags 0 asks for no extra data; only whether the lookup succeeds matters.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is not installed, the one case worth
            // promoting.
            return true;
        }
    }
}
