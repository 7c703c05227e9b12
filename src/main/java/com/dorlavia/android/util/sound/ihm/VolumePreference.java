/*
 * A seek-bar preference bound to key "volume", plus a static reader that turns the stored step
 * into a playback factor.
 */
package com.dorlavia.android.util.sound.ihm;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dorlavia.android.util.widget.preference.SeekBarPreference;

/**
 * The sound volume, 0..10 on key "volume", 5 by default.
 */
public class VolumePreference extends SeekBarPreference {

    public static final String KEY = "volume";

    public VolumePreference(final Context context) {
        super(context, KEY);
    }

    /**
     * The stored volume as a factor from 0 to 1.
     */
    public static float getVolume(final Context context) {
        // The int step is divided by 10f; the default 5 gives 0.5 and 10 gives 1.0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 5) / 10f;
    }
}
