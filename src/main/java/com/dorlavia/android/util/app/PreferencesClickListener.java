/*
 * Click handler that forwards every click to its screen's openPreferences, so any plain view can
 * open that screen's preferences.
 */
package com.dorlavia.android.util.app;

import android.view.View;

public final class PreferencesClickListener implements View.OnClickListener {

    private final PActivity activity;

    public PreferencesClickListener(final PActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openPreferences();
    }
}
