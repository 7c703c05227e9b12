/*
 * Provides static helpers to decode, resample, fit and draw bitmaps and to center text. computeFit
 * produces an immutable ScaledSize, which scaleBitmap(Bitmap, ScaledSize) and drawBitmap(Canvas,
 * Bitmap, ScaledSize) then consume to resize or place an image letterboxed in a target area. The
 * drawing overloads all funnel into drawBitmapRect and reuse static Paint, Rect and RectF objects
 * instead of allocating per call, so those objects are shared by every caller. getScreenSize
 * likewise fills and returns one static Point.
 */
package com.dorlavia.android.util.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.Settings;

public class GraphicsUtil {

   /**
    * Used whenever no color filter is given; it has anti-aliasing and bitmap filtering on.
    */
   private final static Paint defaultPaint = newPaint();
   private final static RectF sharedRectF = new RectF();
   private final static Rect srcRect = new Rect();
   /**
    * Carries the most recent color filter given to drawBitmap; the filter is reset before each use
    * and never cleared.
    */
   private final static Paint filterPaint = newPaint();
   private final static DisplayMetrics displayMetrics = new DisplayMetrics();
   private final static Point screenSize = new Point();

   /**
    * Returns a power of two for BitmapFactory.Options.inSampleSize. For example, 2000x1000 with a
    * request of 500x250 gives halves of 1000x500. Those halves keep the loop going at 1 and 2 and
    * stop it at 4, so the image decodes to 500x250, never below the request.
    */
   public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
      // Raw height and width of image
      final int rawWidth = width;
      final int rawHeight = height;
      int inSampleSize = 1;

      if (rawHeight > reqHeight || rawWidth > reqWidth) {

         // Calculate half sizes
         final int halfHeight = rawHeight / 2;
         final int halfWidth = rawWidth / 2;

         // Double the power-of-2 sample size while either half dimension
         // still reaches the requested size.
         while ((halfHeight / inSampleSize) >= reqHeight
                 || (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
         }
      }

      return inSampleSize;
   }

   /**
    * Adding 0.5 before truncating rounds to the nearest pixel for non-negative values; 3 dip at
    * density 1.5 gives 4.5 + 0.5, which becomes 5.
    */
   public static int dipToPixels(Context context, int dipValue) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      return (int) (dipValue * metrics.density + 0.5f);
   }

   public static Bitmap loadBitmap(Resources res, int bitmapId) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inDither = true;
      // With inScaled off, the bitmap keeps its stored pixel size instead of being scaled for
      // screen density.
      options.inScaled = false;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      return BitmapFactory.decodeResource(res, bitmapId, options);
   }

   public static Bitmap loadScaledBitmap(Resources res, int bitmapId, int width,
           int height) {
      Bitmap tempBitmap = loadBitmap(res, bitmapId);
      Bitmap result = scaleBitmap(tempBitmap, width, height);
      // Only the full-size intermediate is recycled; the caller owns the returned bitmap.
      tempBitmap.recycle();
      return result;
   }

   /**
    * First tries to flip the bitmap's private mutable flag by reflection, which returns the same
    * instance. If that fails, it copies the pixels into a direct buffer, recycles the input and
    * returns a new bitmap of the same size and config holding those pixels, so callers must use
    * only the returned bitmap.
    */
   public static Bitmap makeMutable(Bitmap bitmap) {
      Bitmap result = null;
      try {
         Field field = bitmap.getClass().getDeclaredField("mIsMutable");
         field.setAccessible(true);
         field.set(bitmap, true);
         result = bitmap;
      } catch (Exception e) {
         Logger.getLogger(GraphicsUtil.class.getName()).log(Level.INFO, e.getMessage());
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         Bitmap.Config config = bitmap.getConfig();
         final ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap
               .getRowBytes() * height);
         buffer.order(ByteOrder.nativeOrder());
         bitmap.copyPixelsToBuffer(buffer);
         bitmap.recycle();
         System.gc();
         bitmap = Bitmap.createBitmap(width, height, config);
         // The copy left the buffer position at its end, and it is rewound so the pixels are read
         // from the start.
         buffer.position(0);
         bitmap.copyPixelsFromBuffer(buffer);
         result = bitmap;
      }
      return result;
   }

   /**
    * Draws the source through a scale matrix into a new ARGB_8888 bitmap sized to the mapped
    * bounds. For example, 100x50 to 200x200 scales by 2 and 4, and the rect (0,0,100,50) maps to
    * (0,0,200,200). A null source returns null.
    */
   private static Bitmap scaleBitmap(final Bitmap bitmap, final int width, final int height) {
      Bitmap result = null;

      if (bitmap != null) {
         int sx = 0;
         int sy = 0;
         int sw = bitmap.getWidth();
         int sh = bitmap.getHeight();

         Matrix matrix = new Matrix();
         matrix.setScale((float)width / sw, (float)height / sh);

         if (sx + sw > bitmap.getWidth()) {
            throw new IllegalArgumentException("x + width must be <= bitmap.width()");
         }
         if (sy + sh > bitmap.getHeight()) {
            throw new IllegalArgumentException("y + height must be <= bitmap.height()");
         }

         // reject a no-op scale of an immutable bitmap when checks are on
         if (Settings.checksEnabled()
                 && !bitmap.isMutable() && sw == bitmap.getWidth()
                 && sh == bitmap.getHeight() && matrix.isIdentity()) {
            throw new IllegalArgumentException("new bitmap is same as source");
         }

         Canvas canvas = new Canvas();
         final Rect bounds = new Rect(0, 0, sw, sh);
         final RectF dst = new RectF(sx, sy, sw, sh);
         Paint paint = null;
         // At identity scale, the copy is drawn with a null paint at the same size.
         if (matrix.isIdentity()) {
            result = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
         } else {
            // the target may not be fully covered, so it has to be cleared
            boolean needsTileRemap = bitmap.hasAlpha() || !matrix.rectStaysRect();

            RectF mappedDst = new RectF();
            matrix.mapRect(mappedDst, dst);

            result = Bitmap.createBitmap(Math.round(mappedDst.width()),
                    Math.round(mappedDst.height()), Bitmap.Config.ARGB_8888);
            if (needsTileRemap) {
               result.eraseColor(0);
            }
            // The translation shifts the mapped bounds to the bitmap origin; for a pure scale from
            // (0,0) the offset is zero.
            canvas.translate(-mappedDst.left, -mappedDst.top);
            canvas.concat(matrix);

            paint = new Paint();
            paint.setFilterBitmap(true);
            if (!matrix.rectStaysRect()) {
               paint.setAntiAlias(true);
            }
         }

         canvas.setBitmap(result);
         canvas.drawBitmap(bitmap, bounds, dst, paint);
      }

      return result;
   }

   /**
    * The sizes are truncated, so a 300x200 source at scale 1.5 becomes 450x300, and a scale of
    * 1.33 on a 100-pixel side becomes 133.
    */
   public static Bitmap scaleBitmap(final Bitmap source, final ScaledSize scaledSize) {
      return scaleBitmap(source, (int)(source.getWidth() * scaledSize.scale),
              (int)(source.getHeight() * scaledSize.scale));
   }

   public static Paint newPaint() {
      return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
   }

   /**
    * Each call overwrites and returns the same static Point, so a caller keeping the result sees
    * later calls' values.
    */
   public static Point getScreenSize(Activity activity) {
      Display display = activity.getWindowManager().getDefaultDisplay();
      display.getMetrics(displayMetrics);
      screenSize.x = displayMetrics.widthPixels;
      screenSize.y = displayMetrics.heightPixels;
      return screenSize;
   }

   /**
    * Picks the smaller axis ratio so the whole image fits, then centers it. For example, a
    * 1080x1920 screen with a 480x320 image gives min(2.25, 6.0) = 2.25. That yields a 1080x720
    * image at offset (0, 600).
    */
   public static ScaledSize computeFit(final int screenWidth, final int screenHeight,
           final float width, final float height) {
      float scale = Math.min(screenWidth / width, screenHeight / height);
      int scaledWidth = (int)(width * scale);
      int scaledHeight = (int)(height * scale);
      int newOffsetX = (screenWidth - scaledWidth) / 2;
      int newOffsetY = (screenHeight - scaledHeight) / 2;
      return new ScaledSize((int)width, (int)height, scaledWidth, scaledHeight, screenWidth, screenHeight, newOffsetX,
              newOffsetY, scale);
   }

   public static ScaledSize computeFit(final int screenWidth, final int screenHeight,
           final Bitmap bitmap) {
      return computeFit(screenWidth, screenHeight, bitmap.getWidth(), bitmap.getHeight());
   }

   /**
    * srcRect's left and top are never set, so they stay at zero and the source is always the full
    * bitmap; a null bitmap draws nothing.
    */
   private static void drawBitmapRect(final Canvas canvas, final Bitmap bitmap,
           final RectF dst, final Paint paint) {
      if (bitmap != null) {
         srcRect.right = bitmap.getWidth();
         srcRect.bottom = bitmap.getHeight();
         canvas.drawBitmap(bitmap, srcRect, dst, paint);
      }
   }

   public static void drawBitmap(final Canvas canvas, final Bitmap bitmap,
           final float left, final float top) {
      canvas.drawBitmap(bitmap, left, top, defaultPaint);
   }

   public static void drawBitmap(final Canvas canvas, final Bitmap bitmap,
           final float left, final float top, final float right, final float bottom) {
      drawBitmap(canvas, bitmap, left, top, right, bottom, (ColorFilter) null);
   }

   /**
    * Reuses the static sharedRectF; its contents are overwritten on every call.
    */
   public static void drawBitmap(final Canvas canvas, final Bitmap bitmap,
           final float left, final float top, final float right, final float bottom,
           final ColorFilter colorFilter) {
      sharedRectF.left = left;
      sharedRectF.top = top;
      sharedRectF.right = right;
      sharedRectF.bottom = bottom;
      drawBitmap(canvas, bitmap, sharedRectF, colorFilter);
   }

   public static void drawBitmap(final Canvas canvas, final Bitmap bitmap,
           final float left, final float top, final float right, final float bottom,
           final Paint paint) {
      sharedRectF.left = left;
      sharedRectF.top = top;
      sharedRectF.right = right;
      sharedRectF.bottom = bottom;
      drawBitmapRect(canvas, bitmap, sharedRectF, paint);
   }

   public static void drawBitmap(final Canvas canvas, final Bitmap bitmap,
           final RectF dst, final ColorFilter colorFilter) {
      // Without a filter, defaultPaint is used, so the shared filterPaint's old filter never
      // applies.
      if (colorFilter == null) {
         drawBitmapRect(canvas, bitmap, dst, defaultPaint);
      } else {
         filterPaint.setColorFilter(colorFilter);
         drawBitmapRect(canvas, bitmap, dst, filterPaint);
      }
   }

   /**
    * Places the bitmap at the centered offsets computed by computeFit, stretched to the scaled
    * size.
    */
   public static void drawBitmap(final Canvas canvas, final Bitmap bitmap,
           final ScaledSize scaledSize) {
      drawBitmap(canvas, bitmap, scaledSize.offsetX, scaledSize.offsetY,
              scaledSize.offsetX + scaledSize.scaledWidth,
              scaledSize.offsetY + scaledSize.scaledHeight, (ColorFilter) null);
   }

   /**
    * Centers using the bounds of textForCalculation, not of the drawn text, so a fixed sample
    * string keeps the position steady while the text changes. The y passed to drawText is the
    * baseline. For example, a box 100 high with text 20 high puts the baseline at y + 40 + 20 = y
    * + 60.
    */
   public static void drawText(final Canvas canvas, final Paint paint,
           String text, String textForCalculation,
           final int x, final int y, final int width, final int height) {
      Rect r = new Rect();
      paint.getTextBounds(textForCalculation, 0,
              textForCalculation.length(), r);
      int textWidth = r.width();
      // Width and height are used as absolute values.
      if (textWidth < 0) {
         textWidth *= -1;
      }
      int textHeight = r.height();
      if (textHeight < 0) {
         textHeight *= -1;
      }
      Point textSize = new Point(textWidth, textHeight);

      int xTextCentered = (width - textSize.x) / 2;
      int yTextCentered = (height - textSize.y) / 2;

      canvas.drawText(text, x + xTextCentered, y + yTextCentered + textSize.y, paint);
   }

   /**
    * Immutable result of computeFit: the source size, the size after scaling, the target area, the
    * centering offsets inside it and the scale factor applied to both axes.
    */
   public final static class ScaledSize {

      public final int sourceWidth;
      public final int sourceHeight;
      public final int scaledWidth;
      public final int scaledHeight;
      public final int targetWidth;
      public final int targetHeight;
      public final int offsetX;
      public final int offsetY;
      public final float scale;

      public ScaledSize(int sourceWidth, int sourceHeight, int scaledWidth,
              int scaledHeight, int targetWidth, int targetHeight, int offsetX,
              int offsetY, float scale) {
         this.sourceWidth = sourceWidth;
         this.sourceHeight = sourceHeight;
         this.scaledWidth = scaledWidth;
         this.scaledHeight = scaledHeight;
         this.targetWidth = targetWidth;
         this.targetHeight = targetHeight;
         this.offsetX = offsetX;
         this.offsetY = offsetY;
         this.scale = scale;
      }
   }
}
