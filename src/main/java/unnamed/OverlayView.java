/*
 * A plain View whose only setup is a transparent background, so whatever lies beneath it stays
 * visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A transparent layer over the touch layer; it takes no touch, so touches pass beneath it.
 */
public class OverlayView extends View {

    public OverlayView(final Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
