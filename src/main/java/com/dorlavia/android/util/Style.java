/*
 * Builds the shared dark look: a fixed near-black background for whole views, white text views and
 * plain linear layouts for callers to fill.
 */
package com.dorlavia.android.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's look: a dark background with light text.
 */
public final class Style {

    public static final int BACKGROUND_COLOR = Color.rgb(32, 32, 32);

    public static void applyStyle(final View view) {
        view.setBackgroundColor(BACKGROUND_COLOR);
    }

    public static TextView createTextView(final Context context) {
        TextView result = new TextView(context);
        result.setTextColor(Color.WHITE);
        // A bare number sets the size in scaled pixels, so the text follows the user's font size
        // setting.
        result.setTextSize(18);
        return result;
    }

    public static LinearLayout createLinearLayout(final Context context) {
        return new LinearLayout(context);
    }
}
