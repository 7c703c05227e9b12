/*
 * Touch handler that changes only the view's alpha.
 */
package com.dorlavia.android.util.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the preferences button while it is pressed. Returns false, so the click still comes.
 */
public final class PreferencesTouchListener implements View.OnTouchListener {

    public PreferencesTouchListener(final PActivity activity) {
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Half alpha on the first touch; release or cancel both restore it, so a drag that
            // ends in cancel still undims the button, and other actions leave alpha unchanged.
            view.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        return false;
    }
}
