/*
 * Builds preference entries in code. The checkbox variant gets its key, its default and a title
 * looked up through Messages from the key's .title resource.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

public final class PreferenceFactory {

    public static Preference createPreference(final Context context) {
        return new Preference(context);
    }

    public static CheckBoxPreference createCheckBoxPreference(final Context context, final String key,
            final boolean defaultValue) {
        CheckBoxPreference result = new CheckBoxPreference(context);
        result.setKey(key);
        result.setDefaultValue(defaultValue);
        // For key "vibrator" the title is the vibrator_title string, or the literal
        // "vibrator.title" when there is none.
        result.setTitle(Messages.title(key));
        return result;
    }
}
