/*
 * Startup dispatcher with no view of its own; subclasses decide whether help exists and how to
 * open it and the main screen.
 */
package com.dorlavia.android.util.loading;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import unnamed.HelpSettings;

/**
 * Loading screen: opens the help while it is to be shown at startup, else the main screen, then
 * closes.
 */
public abstract class PLoadingActivity extends Activity {

    protected abstract boolean hasHelp();

    public abstract void openHelp();

    public abstract void startMainActivity();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unset flag reads as true, so a first launch shows the help when hasHelp is true.
        if (hasHelp() && HelpSettings.isShowAtStartup(PreferenceManager.getDefaultSharedPreferences(this))) {
            openHelp();
        } else {
            startMainActivity();
        }
        // Finishing right after starting the next screen takes this one off the back stack, so
        // Back does not return to it.
        finish();
    }
}
