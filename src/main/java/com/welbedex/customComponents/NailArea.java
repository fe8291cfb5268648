package com.welbedex.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.welbedex.EditActivity;
import com.welbedex.helpers.WelbeDex;

import java.util.ArrayList;

/**
 * One nail's work area: the top coat (image type 1) under the finger-drawn paths, with the stickers
 * (image type 0) on top. Paths and stickers keep their place relative to the nail, so a copy shown
 * at another size (the hand's nails, the editor's) shows the same design.
 */
public class NailArea extends View {

    /**
     * True: a finger drag paints with the brush. False: a finger drag moves a sticker.
     */
    public static boolean DRAW_MODE = true;

    public ArrayList<Stroke> paths = new ArrayList<>();
    public ArrayList<Stroke> undonePaths = new ArrayList<>();
    private ArrayList<Image> images = new ArrayList<>();
    private Paint brush;
    private Stroke currentStroke;
    private Image dragged;
    private float lastX, lastY;

    static class Stroke {
        final Path path;
        final Paint paint;
        /**
         * The width of the nail it was drawn on.
         */
        final float nailWidth;

        Stroke(Path path, Paint paint, float nailWidth) {
            this.path = path;
            this.paint = paint;
            this.nailWidth = nailWidth;
        }
    }

    private static class Image {
        int type;
        Bitmap bitmap;
        /**
         * The sticker's centre, in fractions of the nail's width and height.
         */
        float x = 0.5f, y = 0.5f;

        Image copy() {
            Image image = new Image();
            image.type = type;
            image.bitmap = bitmap;
            image.x = x;
            image.y = y;
            return image;
        }

        /**
         * A sticker is half the nail wide, at its own aspect.
         */
        RectF stickerRect(int width, int height) {
            float w = width / 2f, h = w * bitmap.getHeight() / bitmap.getWidth();
            return new RectF(x * width - w / 2, y * height - h / 2, x * width + w / 2, y * height + h / 2);
        }
    }

    public NailArea(Context context) {
        super(context);
        brush = newBrush();
    }

    private Paint newBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(WelbeDex.CURRENT_BRUSH_COLOR);
        paint.setStrokeWidth(WelbeDex.CURRENT_BRUSH_SIZE * 4 * getResources().getDisplayMetrics().density);
        return paint;
    }

    /**
     * Turns drawing on with the current brush colour and size; strokes drawn before keep theirs.
     */
    public void setDraw() {
        DRAW_MODE = true;
        brush = newBrush();
    }

    /**
     * type 1 is the top coat, filling the nail; the editor's scale is already in this view's size,
     * so scale changes nothing. type 0 is a sticker, placed in the middle of the nail.
     */
    public void addImage(int resId, int type, Float scale) {
        Image image = new Image();
        image.type = type;
        image.bitmap = BitmapFactory.decodeResource(getResources(), resId);
        images.add(image);
        invalidate();
    }

    public int countImagesByType(int type) {
        int count = 0;
        for (Image image : images) {
            if (image.type == type) {
                count++;
            }
        }
        return count;
    }

    public void removeLastImageByType(int type) {
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).type == type) {
                images.remove(i);
                invalidate();
                return;
            }
        }
    }

    public int getNumOfImages() {
        return images.size();
    }

    /**
     * Empties the paths, the undone paths and the stickers; the top coat stays.
     */
    public void clearWorkArea() {
        paths.clear();
        undonePaths.clear();
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).type == 0) {
                images.remove(i);
            }
        }
        invalidate();
    }

    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
        showUndoRedo();
    }

    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
        showUndoRedo();
    }

    /**
     * The editor's undo and redo buttons are at 1 alpha when there is something to undo or redo.
     */
    private void showUndoRedo() {
        ((EditActivity) getContext()).upperImage.setAlpha(paths.size() == 0 ? 0.5f : 1f);
        ((EditActivity) getContext()).downImage.setAlpha(undonePaths.size() == 0 ? 0.5f : 1f);
    }

    /**
     * Makes this area hold a copy of src's paths, undone paths and images; src may be this area.
     */
    public void NailAreaComponents(NailArea src) {
        ArrayList<Stroke> newPaths = new ArrayList<>(), newUndonePaths = new ArrayList<>();
        ArrayList<Image> newImages = new ArrayList<>();
        for (Stroke stroke : src.paths) {
            newPaths.add(new Stroke(new Path(stroke.path), stroke.paint, stroke.nailWidth));
        }
        for (Stroke stroke : src.undonePaths) {
            newUndonePaths.add(new Stroke(new Path(stroke.path), stroke.paint, stroke.nailWidth));
        }
        for (Image image : src.images) {
            newImages.add(image.copy());
        }
        paths = newPaths;
        undonePaths = newUndonePaths;
        images = newImages;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF nail = new RectF(0, 0, getWidth(), getHeight());
        for (Image image : images) {
            if (image.type == 1) {
                canvas.drawBitmap(image.bitmap, null, nail, null);
            }
        }
        for (Stroke stroke : paths) {
            canvas.save();
            canvas.scale(getWidth() / stroke.nailWidth, getWidth() / stroke.nailWidth);
            canvas.drawPath(stroke.path, stroke.paint);
            canvas.restore();
        }
        for (Image image : images) {
            if (image.type == 0) {
                canvas.drawBitmap(image.bitmap, null, image.stickerRect(getWidth(), getHeight()), null);
            }
        }
    }

    /**
     * In draw mode a drag paints a new stroke and empties the undone paths; otherwise it moves the
     * topmost sticker under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (DRAW_MODE) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                currentStroke = new Stroke(new Path(), brush, getWidth());
                currentStroke.path.moveTo(x, y);
                paths.add(currentStroke);
                undonePaths.clear();
            } else if (currentStroke != null) {
                currentStroke.path.lineTo(x, y);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    currentStroke = null;
                    showUndoRedo();
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            for (Image image : images) {
                if (image.type == 0 && image.stickerRect(getWidth(), getHeight()).contains(x, y)) {
                    dragged = image;
                }
            }
        } else if (dragged != null) {
            dragged.x += (x - lastX) / getWidth();
            dragged.y += (y - lastY) / getHeight();
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
