/*
 * Preference click handler that opens the address stored under message key "follow.us.url" in
 * whatever app views it; PActivity also calls it from its options menu.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import unnamed.Messages;

/**
 * Opens the follow-us page.
 */
public final class FollowUsClickListener implements Preference.OnPreferenceClickListener {

    private final Activity activity;

    public FollowUsClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Messages.get("follow.us.url"))));
        // True marks the click handled, so the preference's default handling does not run.
        return true;
    }
}
