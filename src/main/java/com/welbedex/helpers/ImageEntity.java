/*
 * Wraps a bitmap as a movable layer entity. The constructor sets holyScale, the factor that fits
 * the bitmap inside the view, and fills srcPoints with the bitmap's corners in its own pixel
 * space. Drawing applies the inherited matrix, and release frees the bitmap's pixels.
 */
package com.welbedex.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageEntity extends MotionEntity {
    @NonNull
    public final Bitmap bitmap;

    public ImageEntity(@NonNull Layer layer, @NonNull Bitmap bitmap, @IntRange(from = 1) int viewWidth, @IntRange(from = 1) int viewHeight) {
        super(layer, viewWidth, viewHeight);
        this.bitmap = bitmap;

        // Example: a 2000×1000 bitmap in a 1080×1920 view gives min(0.54, 1.92) = 0.54, so the
        // width fills the view.
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();

        // scale that fits the bitmap into the view

        holyScale = Math.min(viewWidth * 1.0f / width, viewHeight * 1.0f / height);

        // create 4 points (x,y) of a rect

        float[] srcPoints = this.srcPoints;

        // Corners run clockwise from top-left: (0,0), (width,0), (width,height), (0,height).
        srcPoints[0] = 0.0f;      // x0
        srcPoints[1] = 0.0f;      // y0

        srcPoints[2] = width;     // x1
        srcPoints[3] = 0.0f;      // y1

        srcPoints[4] = width;     // x2
        srcPoints[5] = height;    // y2

        srcPoints[6] = 0.0f;      // x3
        srcPoints[7] = height;    // y3

        srcPoints[8] = 0.0f;      // x4
        srcPoints[8] = 0.0f;
    }

    @Override
    protected Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        // The inherited matrix places, scales and rotates the bitmap; drawingPaint may be null.
        canvas.drawBitmap(bitmap, matrix, drawingPaint);
    }

    /**
     * Unscaled bitmap pixels, not the on-screen size after holyScale or the matrix.
     */
    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }


    @Override
    public void release() {
        // The check lets release run more than once; afterwards the bitmap cannot be drawn.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


}
