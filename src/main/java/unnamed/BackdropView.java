/*
 * Camera view on the default preferences whose visibility also switches the camera.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The camera view behind the touch pad; hidden, it gives the camera back.
 */
public class BackdropView extends CameraView {

    public BackdropView(final Context context) {
        super(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public void setActive(final boolean active) {
        setVisibility(active ? VISIBLE : GONE);
        if (!active) {
            // Hiding frees the camera right away; showing again reopens it only when a new surface
            // is created.
            releaseCamera();
        }
    }

    public void pause() {
        setActive(false);
    }
}
