/*
 * A PreferenceCategory subclass that adds nothing beyond the single-context constructor.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceCategory;

public class PreferenceFactoryCategory extends PreferenceCategory {

    public PreferenceFactoryCategory(final Context context) {
        super(context);
    }
}
