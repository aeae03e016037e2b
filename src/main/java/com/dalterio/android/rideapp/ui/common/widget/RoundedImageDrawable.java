/*
 * Paints a bitmap into an oval through a BitmapShader. The constructor builds an anti-aliased,
 * filtered paint around a clamped shader. onBoundsChange recomputes the shader's matrix so the
 * bitmap covers the new bounds, and draw fills the oval inside those bounds. Bounds must be set
 * before drawing, because rect starts empty and nothing would be painted.
 */
package com.dalterio.android.rideapp.ui.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cropped to the oval that fills the drawable's bounds, e.g. a round avatar.
 */
public class RoundedImageDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    private final BitmapShader shader;
    private final RectF rect = new RectF();

    public RoundedImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP would repeat edge pixels only if the scaled bitmap were smaller than the oval, and
        // the cover scale in onBoundsChange rules that out.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);

        // Scales the bitmap to cover the bounds, centred.
        float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        // Example: a 200x100 bitmap in 100x100 bounds at 0,0 gives scale max(0.5, 1) = 1. The
        // bitmap stays 200x100 and shifts by (100 - 200) / 2 = -50 in x and 0 in y, so 50 pixels
        // are cropped from each side.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2f,
                rect.top + (rect.height() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(rect, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners outside the oval are left undrawn, and alpha can also be
        // lowered through setAlpha.
        return PixelFormat.TRANSLUCENT;
    }
}
