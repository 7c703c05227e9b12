/*
 * A colour preference whose dialog is a single row of eight fixed swatches; tapping one stores its
 * colour at once through setValue. Black is the default, and the title comes from the messages for
 * the key.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavia.android.util.graphics.GraphicsUtil;

import unnamed.Messages;

/**
 * A colour chosen from a row of swatches; a tap stores the swatch's colour.
 */
public class ColorPickerPreference extends AbstractDialogPreferenceInt {

    private static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.RED, Color.rgb(255, 140, 0),
            Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};

    public ColorPickerPreference(final Context context, final String key) {
        super(context, key, Color.BLACK);
        setTitle(Messages.title(key));
    }

    @Override
    protected View createInputView() {
        LinearLayout row = new LinearLayout(getContext());
        // Side of each square swatch: 32 dip converted to pixels.
        int size = GraphicsUtil.dipToPixels(getContext(), 32);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The loop variable is final, so each listener keeps its own swatch's colour.
                    setValue(color);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Margins are raw pixels, not dip, so the gaps look smaller on denser screens.
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
        return row;
    }
}
