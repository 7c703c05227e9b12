/*
 * Click handler that asks the system to view the address stored under message key "apps.url" in
 * whatever app handles it.
 */
package com.dorlavia.android.util.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.Messages;

/**
 * Opens the apps page.
 */
public final class AppsClickListener implements View.OnClickListener {

    private final Activity activity;

    public AppsClickListener(final Activity activity) {
        // Only the activity is kept; the clicked view plays no part in the intent.
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Messages.get("apps.url"))));
    }
}
