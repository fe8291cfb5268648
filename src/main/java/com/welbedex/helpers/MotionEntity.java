package com.welbedex.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Content shown by MotionView. matrix maps the content onto the view: fitted by holyScale, scaled,
 * flipped and rotated about its centre by the layer, and centred at the layer's place.
 */
public abstract class MotionEntity {
    @NonNull
    public Layer layer;
    public final Matrix matrix = new Matrix();
    /** scale that fits the content into the view */
    protected float holyScale = 1.0f;
    /** the content's corners as x, y pairs, clockwise from top-left */
    protected final float[] srcPoints = new float[10];
    private final float[] destPoints = new float[8];
    private final int canvasWidth;
    private final int canvasHeight;
    private boolean selected;

    public MotionEntity(@NonNull Layer layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    void updateMatrix() {
        float scale = holyScale * layer.getScale();
        matrix.setTranslate(-getWidth() / 2.0f, -getHeight() / 2.0f);
        matrix.postScale(layer.isFlipped() ? -scale : scale, scale);
        matrix.postRotate(layer.getRotationInDegrees());
        matrix.postTranslate(layer.getX() * canvasWidth, layer.getY() * canvasHeight);
    }

    /** Whether the view point (x, y) falls on the content. */
    boolean contains(float x, float y) {
        updateMatrix();
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    /** Draws the content and, when selected, a border along its corners. */
    void draw(@NonNull Canvas canvas, @NonNull Paint borderPaint) {
        updateMatrix();
        drawContent(canvas, null);
        if (selected) {
            matrix.mapPoints(destPoints, 0, srcPoints, 0, 4);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(destPoints[i], destPoints[i + 1], destPoints[(i + 2) % 8], destPoints[(i + 3) % 8], borderPaint);
            }
        }
    }

    protected abstract Bitmap getBitmap();

    public abstract void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint);

    public abstract int getWidth();

    public abstract int getHeight();

    /** Frees the content once the entity is removed. */
    public abstract void release();
}
