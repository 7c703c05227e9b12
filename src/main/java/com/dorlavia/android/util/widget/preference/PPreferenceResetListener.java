/*
 * Asks for confirmation and, on yes, wipes every shared preference except
 * "orientation.native.portrait", then rebuilds the owning activity's screen. The negative button
 * only cancels the dialog. The value of that single key is read before the wipe and written back
 * after it, but only if the key existed.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.DialogInterface;
import android.preference.Preference;

import unnamed.ConfirmDialog;
import unnamed.Messages;

public final class PPreferenceResetListener implements Preference.OnPreferenceClickListener {

    final PPreferenceActivity activity;

    public PPreferenceResetListener(PPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        ConfirmDialog dialog = new ConfirmDialog(activity,
                Messages.get("preference.reset.message"));
        dialog.setPositiveButton(activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {

                // The value is read here and restored after the reset.
                boolean nativePortrait = false;
                // The key is checked first so that an absent key stays absent instead of being
                // written back as false.
                final boolean storedNativePortrait = activity.preferences.contains("orientation.native.portrait");
                if (storedNativePortrait) {
                    nativePortrait = activity.preferences.getBoolean("orientation.native.portrait", nativePortrait);
                }

                // commit() is synchronous, so the clear is finished before the restore below
                // writes the key.
                activity.getPreferenceManager()
                        .getSharedPreferences().edit().clear()
                        .commit();
                if (storedNativePortrait) {
                    activity.preferences.edit().putBoolean("orientation.native.portrait", nativePortrait).commit();
                }
                // populatePreferences in Preferences creates a fresh screen, so the old entries
                // are replaced. The about entry has to be appended again because createContent is
                // not rerun.
                activity.populatePreferences();
                activity.addAboutPreference();
            }
        });
        dialog.setNegativeButton(activity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.cancel();
            }
        });
        dialog.show();

        return true;
    }
}
