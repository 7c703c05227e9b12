/*
 * Resolves text keys through the application's resources each time they are asked for, falling
 * back to the key itself; title looks up the key's .title variant.
 */
package unnamed;

import android.content.Context;

import com.dorlavia.android.util.app.PApplication;

/**
 * Messages are string resources named by their key, with dots as underscores.
 */
public final class Messages {

    /**
     * The message of the key, or the key itself when there is none.
     */
    public static String get(final String key) {
        Context context = PApplication.instance;
        // getIdentifier returns 0 when no string is found, so a key "a.b" with no a_b resource
        // comes back as "a.b".
        int id = context.getResources().getIdentifier(key.replace('.', '_'), "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    public static String title(final String key) {
        return get(key + ".title");
    }
}
