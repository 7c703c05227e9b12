/*
 * Relative layout where each setter adds a view with one placement rule.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Places views on the top, left and right borders and in the centre.
 */
public class BorderLayout extends RelativeLayout {

    public BorderLayout(final Context context) {
        super(context);
    }

    public void setTop(final View view) {
        // Full width at its own height, pinned to the top edge.
        place(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, ALIGN_PARENT_TOP);
    }

    public void setCenter(final View view) {
        // Fills the whole layout, so border views added after it draw on top of it.
        place(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, CENTER_IN_PARENT);
    }

    public void setLeft(final View view) {
        // Left and right views keep their own size and are not stretched.
        place(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ALIGN_PARENT_LEFT);
    }

    public void setRight(final View view) {
        place(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ALIGN_PARENT_RIGHT);
    }

    /**
     * Each call adds a new child; calling a setter twice keeps both views.
     */
    private void place(final View view, final int width, final int height, final int rule) {
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(rule);
        addView(view, params);
    }
}
