/*
 * Settings screen for MainActivity. Its static helpers read the same keys that it edits, so
 * MainActivity can query them without opening this screen. populatePreferences builds follow-us
 * and help entries, a colours category with the camera background box and the colour picker, a
 * miscellaneous category with vibrator, flash and volume, and a reset entry. Turning the camera
 * background or the flash on without permission rejects the change, requests the permission, and
 * ticks the box only once it is granted. The colour picker is disabled while the camera background
 * is on.
 */
package com.dorlavia.moto;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.sound.ihm.VolumePreference;
import com.dorlavia.android.util.widget.preference.ColorPickerPreference;
import com.dorlavia.android.util.widget.preference.FollowUsClickListener;
import com.dorlavia.android.util.widget.preference.PPreferenceActivity;
import com.dorlavia.android.util.widget.preference.PPreferenceResetListener;

import unnamed.CameraPreferences;
import unnamed.Messages;
import unnamed.PermissionListener;
import unnamed.Permissions;
import unnamed.PreferenceFactory;

public class Preferences extends PPreferenceActivity {

    /**
     * Computed once when the class loads; getDefaultFlashMode returns FLASH.
     */
    public static final FlashMode defaultFlashMode = getDefaultFlashMode();

    private CheckBoxPreference cameraBackgroundCheckBox;
    private CheckBoxPreference flashCheckBox;
    private ColorPickerPreference colorPicker;

    /**
     * Returns black when no colour has been stored.
     */
    public static int getBackgroundColor(SharedPreferences preferences) {
        return preferences.getInt("background.color", Color.BLACK);
    }

    /**
     * True only when the mode that CameraPreferences returns equals FLASH, the default.
     */
    public static boolean isFlashEnabled(SharedPreferences preferences) {
        return CameraPreferences.getFlashMode(preferences, defaultFlashMode) == defaultFlashMode;
    }

    /**
     * A transparent background is the same setting as the camera background, which defaults to on.
     */
    public static boolean isBackgroundTransparent(SharedPreferences preferences) {
        return CameraPreferences.isCameraBackground(preferences, true);
    }

    public static boolean isVibratorEnabled(SharedPreferences preferences) {
        return preferences.getBoolean("vibrator", true);
    }

    @Override
    public final void onCameraBackgroundChanged(final boolean enabled) {
        // MainActivity ignores the colour while the background is transparent, so the picker is
        // disabled then.
        colorPicker.setEnabled(!enabled);
    }

    @Override
    public final void showHelp() {
        Application.startHelp(this, getClass());
    }

    @Override
    public void populatePreferences() {

        // A fresh screen on every call, so repopulating after a reset replaces the old entries
        // instead of adding to them.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));

        super.addIconPreference("follow.us", R.drawable.ic_action_facebook)
                .setOnPreferenceClickListener(new FollowUsClickListener(this));

        Preference help = super.addIconPreference("help", R.drawable.ic_action_help);
        help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showHelp();
                return true;
            }
        });

        PreferenceCategory colorsCategory = super.addCategory(Messages.get("colors"));

        {
            // Created before the camera box, so colorPicker is non-null for the
            // onCameraBackgroundChanged calls below.
            colorPicker = new ColorPickerPreference(this, "background.color");
        }

        this.cameraBackgroundCheckBox = CameraPreferences.addCameraBackgroundPreference(this, colorsCategory);

        colorsCategory.addPreference(colorPicker);

        PreferenceCategory miscellaneousCategory = super.addCategory(Messages.get("miscellaneous"));

        {
            // The default of true matches the one in isVibratorEnabled.
            miscellaneousCategory.addPreference(PreferenceFactory.createCheckBoxPreference(this, "vibrator", true));
        }

        this.flashCheckBox = CameraPreferences.addFlashPreference(this, preferences, miscellaneousCategory, defaultFlashMode);

        miscellaneousCategory.addPreference(new VolumePreference(this));

        {

            // Added to the root screen after both categories; the caller appends the about entry
            // afterwards.
            Preference resetPreference = PreferenceFactory.createPreference(this);
            resetPreference.setTitle(Messages.get("preference.reset.title"));

            resetPreference.setOnPreferenceClickListener(new PPreferenceResetListener(this));

            getPreferenceScreen().addPreference(resetPreference);
        }

        // Copied into final locals so that the anonymous listeners can capture them.
        final CheckBoxPreference cameraBackgroundBox = this.cameraBackgroundCheckBox;
        final CheckBoxPreference flashBox = this.flashCheckBox;

        if (cameraBackgroundBox != null) {
            cameraBackgroundBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(final Preference p, final Object newValue) {
                    boolean result = true;
                    // Example: the user ticks the box without permission, so the method returns
                    // false and the box stays unticked while permission is requested. On a grant,
                    // the box is ticked in code. setChecked does not invoke this listener, so the
                    // picker is updated explicitly.
                    if ((Boolean) newValue) {
                        if (!Permissions.isGranted(Preferences.this)) {
                            result = false;
                            Permissions.request(Preferences.this, new PermissionListener() {

                                @Override
                                public final void onResult(final String permission, final boolean granted) {
                                    if (granted) {
                                        cameraBackgroundBox.setChecked(true);
                                        onCameraBackgroundChanged(true);
                                        if (flashBox != null) {
                                            // getDefaultFlashMode always returns FLASH, so this
                                            // runs whenever a flash box exists.
                                            if (getDefaultFlashMode() == FlashMode.FLASH) {
                                                flashBox.setChecked(granted);
                                                CameraPreferences.setFlashMode(preferences, FlashMode.FLASH);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    if (result) {
                        // Unticking is always accepted and re-enables the picker.
                        onCameraBackgroundChanged((Boolean) newValue);
                    }
                    return result;
                }
            });
            // Brings the picker in line with the box's current state.
            onCameraBackgroundChanged(cameraBackgroundBox.isChecked());
        }

        // Without permission the box is forced off. setChecked skips the change listener, so
        // onCameraBackgroundChanged is called by hand.
        if (!Permissions.isGranted(this)) {
            if (cameraBackgroundBox != null) {
                cameraBackgroundBox.setChecked(false);
                onCameraBackgroundChanged(false);
            }
        }

        if (flashBox != null) {
            flashBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(final Preference p, final Object newValue) {
                    boolean result = true;
                    if ((Boolean) newValue) {
                        if (!Permissions.isGranted(Preferences.this)) {
                            result = false;
                            // On a grant the box is ticked and FLASH is stored; on a refusal the
                            // stored mode becomes NOT_AUTHORIZED and the box stays unticked.
                            Permissions.request(Preferences.this, new PermissionListener() {

                                @Override
                                public final void onResult(final String permission, final boolean granted) {
                                    if (granted) {
                                        flashBox.setChecked(true);
                                        CameraPreferences.setFlashMode(preferences, FlashMode.FLASH);
                                    } else {
                                        CameraPreferences.setFlashMode(preferences, FlashMode.NOT_AUTHORIZED);
                                    }
                                }
                            });
                        }
                    }
                    // An accepted change also writes the flash mode explicitly, FLASH when ticked
                    // and DISABLED when unticked.
                    if (result) {
                        if ((Boolean) newValue) {
                            CameraPreferences.setFlashMode(preferences, FlashMode.FLASH);
                        } else {
                            CameraPreferences.setFlashMode(preferences, FlashMode.DISABLED);
                        }
                    }
                    return result;
                }
            });
        }

        if (!Permissions.isGranted(this)) {
            if (flashBox != null) {
                // Only the box is unticked here; the stored flash mode is left as it is.
                flashBox.setChecked(false);
            }
        }
    }
}
