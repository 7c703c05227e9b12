/*
 * Base settings screen that hands its lifecycle to an ActivityLifecycleHelper and lets each
 * subclass fill the screen through populatePreferences. onCreate builds the helper and copies its
 * SharedPreferences into the public field. createContent, required by the helper's Callback
 * interface, then populates the screen, appends an "about" entry and wraps the layout last given
 * to setContentView(int) in a BorderLayout. Ads are handled only through the ads field, which this
 * class never assigns except to clear it, and every use of it is null-checked.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.gps.AdPlacement;

import unnamed.AboutDialog;
import unnamed.ActivityLifecycleHelper;
import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.BorderLayout;
import unnamed.Logs;
import unnamed.Messages;
import unnamed.Permissions;
import unnamed.PreferenceFactory;
import unnamed.PreferenceFactoryCategory;
import unnamed.ScreenEffects;

public abstract class PPreferenceActivity extends PreferenceActivity implements ActivityLifecycleHelper.Callback {

    /**
     * The tag.
     */
    protected final String tag = Logs.tag("max-u ", getClass());

    /**
     * The content layout.
     */
    public BorderLayout contentLayout;

    /**
     * The last id passed to setContentView(int); createContent inflates it again, so that call
     * must come first or the id is still 0.
     */
    private int contentLayoutId;

    /**
     * Stays null unless set from outside this class; each use below checks for null first.
     */
    public AdManager ads;

    /**
     * Null until onCreate copies it from the helper.
     */
    public SharedPreferences preferences;

    /**
     * Static so that a subclass can call it from a static field initializer, as Preferences does
     * for its defaultFlashMode.
     */
    protected static FlashMode getDefaultFlashMode() {
        return FlashMode.FLASH;
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The id is recorded before delegating so that createContent can inflate the same layout
        // into the BorderLayout.
        this.contentLayoutId = layoutResID;
        super.setContentView(layoutResID);
    }

    @Override
    public void createContent() {
        populatePreferences();
        // Runs after populatePreferences, so the about entry goes to the end of the screen the
        // subclass just built; getPreferenceScreen() must be non-null by then.
        addAboutPreference();
        contentLayout = new BorderLayout(this);
        contentLayout.setCenter(getLayoutInflater().inflate(contentLayoutId, null));
        // This is the View overload, so contentLayoutId is left unchanged.
        setContentView(contentLayout);
        Style.applyStyle(getListView());
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    /**
     * Set in onCreate; the lifecycle methods below dereference it, so they assume onCreate has
     * already run.
     */
    private ActivityLifecycleHelper helper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // While this screen is in front, the volume keys adjust the music stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        helper = new ActivityLifecycleHelper(this);
        // Copied before helper.onCreate(), so the field is already set whatever that call
        // triggers.
        this.preferences = helper.preferences;
        helper.onCreate();
    }

    @Override
    protected void onStart() {

        // The simple class name is reported, so each subclass is tracked as its own screen.
        Analytics.instance.trackScreen(getClass().getSimpleName());

        super.onStart();
    }

    @Override
    public void onBackPressed() {

        if (ads != null) {
            // The ad is requested with a null listener, and back navigation then proceeds at once
            // instead of waiting for it.
            ads.show(this, AdPlacement.PREFERENCE_BACK, null);
        }
        super.onBackPressed();
    }

    @Override
    public final void releaseAds() {
        if (ads != null) {
            ads.destroy();
            // Cleared after destroy, so a second call does nothing.
            ads = null;
        }
    }

    @Override
    public final void pauseContent() {
        if (ads != null) {
            ads.pause();
        }
        // contentLayout is still null if createContent has not run.
        ScreenEffects.onPause(this, contentLayout);
    }

    @Override
    public final void resumeContent() {
        if (ads != null) {
            ads.resume();
        }
        ScreenEffects.onResume(this, contentLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        helper.onConfigurationChanged();
        if (ads != null) {
            ads.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Every result goes to Permissions, and the superclass method is not called.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        ScreenEffects.onFinish(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    /**
     * <p>Sub classes must implements this method to create their properties.</p>
     */
    public abstract void populatePreferences();

    /**
     * An empty hook; Preferences overrides it.
     */
    public void showHelp() {}

    public void onCameraBackgroundChanged(final boolean enabled) {}

    /**
     * Adds a titled entry directly to the root screen, not to a category. The icon is applied only
     * on API 11 and later and only for a positive id, so passing 0 gives an entry with no icon.
     */
    public final Preference addIconPreference(final String key, final int iconId) {

        Preference p = PreferenceFactory.createPreference(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (iconId > 0) {
                p.setIcon(iconId);
            }
        }

        p.setTitle(Messages.title(key));

        getPreferenceScreen().addPreference(p);

        return p;
    }

    /**
     * The category is attached to the root screen before it is returned, so the caller adds
     * children to an attached category.
     */
    public final PreferenceCategory addCategory(final String title) {

        PreferenceCategory result = new PreferenceFactoryCategory(this);
        result.setTitle(title);
        getPreferenceScreen().addPreference(result);
        return result;
    }

    /**
     * Package-private so that PPreferenceResetListener can add the entry again after a reset. The
     * click handler returns true to mark the click as handled.
     */
    final void addAboutPreference() {

        addIconPreference("about", R.drawable.ic_action_about).setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new AboutDialog(PPreferenceActivity.this).dialog.show();
                return true;
            }
        });
    }
}
