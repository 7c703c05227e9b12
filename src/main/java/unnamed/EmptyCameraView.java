/*
 * Draws nothing beyond the default view and holds no state.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Stands where the camera preview would be when the camera background is off.
 */
public class EmptyCameraView extends View {

    public EmptyCameraView(final Context context) {
        super(context);
    }
}
