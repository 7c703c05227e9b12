/*
 * Checks GraphicsUtil's sizing helpers with concrete numbers. It covers power-of-two sample sizes,
 * fitting a size inside a target with centring offsets, scaling a bitmap by a computed fit, and
 * decoding a resource to an exact size.
 */
package com.dorlavia.android.util.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.dorlavia.android.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicsUtilTest {

    @Test
    public void sizingRules() {
        // Fitting 2000x1000 into 500x250 needs two halvings, so 4. A 400x200 image is already
        // smaller, so 1. A 1000x100 image stops at 2.
        assertEquals(4, GraphicsUtil.calculateInSampleSize(2000, 1000, 500, 250));
        assertEquals(1, GraphicsUtil.calculateInSampleSize(400, 200, 500, 250));
        assertEquals(2, GraphicsUtil.calculateInSampleSize(1000, 100, 500, 250));

        // 1080x1920 fitted to 800x600 uses scale 1080/800 = 1.35, giving 1080x810, centred
        // vertically at (1920-810)/2 = 555.
        GraphicsUtil.ScaledSize fit = GraphicsUtil.computeFit(1080, 1920, 800f, 600f);
        assertEquals(1.35f, fit.scale, 1e-5f);
        assertEquals(1080, fit.scaledWidth);
        assertEquals(810, fit.scaledHeight);
        assertEquals(0, fit.offsetX);
        assertEquals(555, fit.offsetY);

        Bitmap source = Bitmap.createBitmap(201, 100, Bitmap.Config.ARGB_8888);
        // 201x100 fitted to 100x100 gives a height of 100/201·100 = 49.75, which comes out
        // truncated to 49.
        Bitmap half = GraphicsUtil.scaleBitmap(source, GraphicsUtil.computeFit(100, 100, source));
        assertEquals(100, half.getWidth());
        assertEquals(49, half.getHeight());

        Bitmap icon = GraphicsUtil.loadScaledBitmap(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.facebook, 30, 20);
        assertEquals(30, icon.getWidth());
        assertEquals(20, icon.getHeight());
    }
}
