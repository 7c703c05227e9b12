/*
 * One boolean under key "help.startup", read with default true.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Whether the help is shown at startup; on until the user turns it off.
 */
public final class HelpSettings {

    private static final String KEY = "help.startup";

    public static boolean isShowAtStartup(final SharedPreferences preferences) {
        return preferences.getBoolean(KEY, true);
    }

    public static void setShowAtStartup(final SharedPreferences preferences, final boolean value) {
        // apply returns before the disk write, yet later reads in the same process see the new
        // value.
        preferences.edit().putBoolean(KEY, value).apply();
    }
}
