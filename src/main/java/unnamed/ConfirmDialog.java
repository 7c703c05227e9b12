/*
 * Dialog builder preloaded with a message; callers add buttons and create it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog extends AlertDialog.Builder {

    public ConfirmDialog(final Context context, final String message) {
        super(context);
        setMessage(message);
    }
}
