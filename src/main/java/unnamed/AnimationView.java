/*
 * Vertical bar gauge that registers with the shared engine sound player when built and redraws
 * whenever the player reports a new rate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dorlavia.moto.Application;

/**
 * A rev gauge: a bar as high as the engine's current rate.
 */
public class AnimationView extends View implements RateListener {

    private final Paint paint = new Paint();

    private float rate;

    public AnimationView(final Context context) {
        super(context);
        paint.setColor(Color.rgb(255, 87, 34));
        Application.getSoundPlayer(context).setListener(this);
    }

    @Override
    public void onRateChanged(final float rate) {
        this.rate = rate;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The bar spans the left eighth; rate 0.75 on a 400 px tall view puts the top edge at 100
        // px, a bar 300 px high.
        canvas.drawRect(0, getHeight() * (1 - rate), getWidth() / 8f, getHeight(), paint);
    }
}
