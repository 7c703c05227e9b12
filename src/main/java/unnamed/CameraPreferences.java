/*
 * Static access to two settings, the camera background flag and the flash mode, plus builders that
 * add their check boxes to a preference category. The flash mode is stored as its constant name
 * string. Each builder first checks the device feature and returns null without adding anything
 * when it is missing, so callers must handle null.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;

import com.dorlavia.android.util.camera.flash.FlashMode;

/**
 * The camera background and flash settings, and their check boxes.
 */
public final class CameraPreferences {

    public static final String CAMERA_BACKGROUND = "camera.background";

    public static final String FLASH_MODE = "flash.mode";

    public static FlashMode getFlashMode(final SharedPreferences preferences, final FlashMode defaultMode) {
        // A stored name that is no FlashMode constant makes valueOf throw
        // IllegalArgumentException.
        return FlashMode.valueOf(preferences.getString(FLASH_MODE, defaultMode.name()));
    }

    public static void setFlashMode(final SharedPreferences preferences, final FlashMode mode) {
        // apply writes to disk later, but getFlashMode sees the new value at once.
        preferences.edit().putString(FLASH_MODE, mode.name()).apply();
    }

    public static boolean isCameraBackground(final SharedPreferences preferences, final boolean defaultValue) {
        return preferences.getBoolean(CAMERA_BACKGROUND, defaultValue);
    }

    /**
     * The camera background box, or null on a device without a camera.
     */
    public static CheckBoxPreference addCameraBackgroundPreference(final Activity activity,
            final PreferenceCategory category) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return null;
        }
        // Built with true as its default, the same default CameraSupport reads with.
        CheckBoxPreference result = PreferenceFactory.createCheckBoxPreference(activity, CAMERA_BACKGROUND, true);
        category.addPreference(result);
        return result;
    }

    /**
     * A box showing whether the stored flash mode is FLASH, or null on a device without a flash.
     * The box stores nothing itself; its listener stores the mode.
     */
    public static CheckBoxPreference addFlashPreference(final Activity activity, final SharedPreferences preferences,
            final PreferenceCategory category, final FlashMode defaultMode) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return null;
        }
        CheckBoxPreference result = new CheckBoxPreference(activity);
        // Not persistent, so toggling changes only the box; a listener must call setFlashMode to
        // store the choice.
        result.setPersistent(false);
        result.setTitle(Messages.title("flash"));
        category.addPreference(result);
        // Checked after being added to the category; DISABLED and NOT_AUTHORIZED both show
        // unchecked.
        result.setChecked(getFlashMode(preferences, defaultMode) == FlashMode.FLASH);
        return result;
    }
}
