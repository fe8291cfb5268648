/*
 * Draws a nail-stamp preview: a cutter-shaped mask bitmap tinted with the stamp colour, with the
 * stamp image composited over it in XOR mode so that the pattern shows as cut-outs. setMask must
 * run before setStampBitmap, because the stamp image is recoloured through the current mask.
 * onSizeChanged then fits both into the view, and onDraw paints them rotated by the stamp's angle.
 * redraw and getPreview render the same composition off-screen, and copy and cloneStamp build new
 * views from this view's Stamp state.
 */
package com.welbedex.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.welbedex.R;

public class StampView extends View {

    Bitmap stampBmp;
    RectF maskRect;
    RectF stampRect;
    Context mContext;
    Stamp mStamp;
    Paint mPaint;

    /**
     * With XOR, pixels where both stamp and mask are opaque turn transparent, so the stamp pattern
     * is cut out of the tinted mask.
     */
    private PorterDuffXfermode mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    /**
     * SRC_IN keeps the source only where the destination has alpha, scaled by that alpha, which
     * recolours a shape without changing its outline.
     */
    private PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public transient Bitmap preview;
    public Bitmap mask;

    public StampView(Context context) {
        super(context);
        init(context);
    }

    public StampView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StampView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * mStamp must exist before setMask runs, because setMask reads its shape. The hardware layer
     * gives the view its own offscreen buffer for the blend modes to work against, and
     * setWillNotDraw(false) makes the framework call onDraw.
     */
    private void init(Context context) {
        mStamp = new Stamp();
        mContext = context;
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setWillNotDraw(false);
        mPaint = createPaint(false);

        mPaint.setXfermode(srcIn);
        setMask(context.getResources().getColor(R.color.back_dialog));
    }

    private void setMask(int color) {
        setMask(color, mStamp.getShape());
    }

    /**
     * Decodes the shape drawable, copies it to a mutable bitmap, then fills it with color under
     * SRC_IN. Only pixels where the mask has alpha take the colour, which gives a tinted
     * silhouette of the cutter.
     */
    private void setMask(int color, String shape) {
        mStamp.setColor(color);
        mask = BitmapFactory.decodeResource(getResources(), ResourcesHelper.getRes(shape, mContext));
        mask = ResourcesHelper.copy(mask);

        Paint paint = createPaint(false);
        paint.setXfermode(srcIn);
        paint.setColor(color);

        Canvas canvas = new Canvas(mask);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        canvas.drawRect(rect, paint);
    }

    /**
     * ANTI_ALIAS_FLAG is set by the constructor and then replaced by setAntiAlias(useAntialias),
     * so the argument decides. Every caller here passes false.
     */
    private Paint createPaint(boolean useAntialias) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(useAntialias);

        paint.setFilterBitmap(true);
        paint.setDither(false);

        return paint;
    }

    /**
     * Stores the name even if decoding fails. The decoded image is copied, and the mask is drawn
     * over it with SRC_IN, so the result is the mask colour clipped to the stamp's opaque pixels.
     * Dialog mode then inverts it with invertBmp.
     */
    public void setStampBitmap(String bitmapName, boolean dialogMode) {
        mStamp.setImg(bitmapName);
        int resource = ResourcesHelper.getRes(bitmapName, getContext());

        stampBmp = BitmapFactory.decodeResource(getResources(), resource);

        // The bitmap is null when no drawable has that name. The view then draws the mask alone.
        if (stampBmp != null) {
            stampBmp = ResourcesHelper.copy(stampBmp);
            Paint paint = createPaint(false);
            paint.setXfermode(srcIn);
            Canvas canvas = new Canvas(stampBmp);
            canvas.drawBitmap(mask, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);

            if (dialogMode)
                stampBmp = invertBmp(stampBmp);
        }
        invalidate();
    }

    /**
     * Fits the mask into w×h, keeping its aspect ratio and centring it. stampRect is the same box
     * scaled by percent around the view's centre. Example: w=200, h=100 and a 100×100 mask give
     * aspect 1 < 2, so maskRect is (50,0,150,100); in dialog mode, percent 0.92 gives sw=sh=92 and
     * stampRect (54,4,146,96). Without a mask, the rects keep their previous values.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mask != null) {
            float percent = 1f;
            if (mStamp.isDialogMode()) {
                percent = 0.92f;
            } else {
                Log.i("", "");
            }

            // If neither dimension changed, the rects are not recomputed. redraw passes 0,0 as the
            // old size to force the computation.
            if (oldw == w && oldh == h) return;

            float screenAspect = w / (float) h;
            float aspect = mask.getWidth() / (float) mask.getHeight();

            if (screenAspect > aspect) {
                float matchedWidth = h * aspect;
                float df = (w - matchedWidth) / 2f;
                maskRect = new RectF(df, 0, df + matchedWidth, h);

                float sw = matchedWidth * percent;
                float sh = h * percent;
                float diffwidth = (w - sw) / 2f;
                float diffheight = (h - sh) / 2f;

                stampRect = new RectF(diffwidth, diffheight, diffwidth + sw, diffheight + sh);

            } else if (screenAspect == aspect) {

                // Equal ratios fill the whole view, and the stamp is not inset here even in dialog
                // mode.
                maskRect = new RectF(0, 0, w, h);
                stampRect = new RectF(0, 0, w, h);

            } else {
                float matchedHeight = w / aspect;

                float df = (h - matchedHeight) / 2f;
                maskRect = new RectF(0, df, w, df + matchedHeight);

                float sh = matchedHeight * percent;
                float sw = w * percent;
                // diffheight is truncated to whole pixels. For example, h=101 and sh=92 give 4
                // rather than 4.5.
                int diffheight = (h - (int) sh) / 2;
                float diffwidth = (w - sw) / 2f;

                stampRect = new RectF(diffwidth, diffheight, diffwidth + sw, diffheight + sh);

            }
        }
    }

    /**
     * Builds the preview once and caches it until clear() drops it; only w and h both 0 fall back
     * to 276×550. redraw also resets this view's shape, mask and stamp bitmap. The 90° rotation
     * swaps the sides, so a 276×550 render comes back as 550×276.
     */
    public Bitmap getPreview(int w, int h) {
        if (preview == null) {
            if (w == 0 && h == 0) {
                w = 276;
                h = 550;
            }
            preview = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(preview);
            redraw(c);
            Matrix mat = new Matrix();
            mat.postRotate(90);
            Bitmap bmp = Bitmap.createScaledBitmap(preview, preview.getWidth(), preview.getHeight(), true);
            preview = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
        }
        return preview;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(LAYER_TYPE_HARDWARE, null);

        if (getWidth() > 0 && getHeight() > 0) {

            canvas.save();
            if (mask != null) {
                // Canvas.rotate takes degrees, so the stamp's rotate value is an angle turned
                // around the view's centre. It applies to both the mask and the stamp drawn after
                // it.
                canvas.rotate(mStamp.getRotate(), canvas.getWidth() / 2, canvas.getHeight() / 2);
                // maskRect and stampRect come from onSizeChanged. If the view has drawn before
                // getting a size with a mask, they are still null.
                canvas.drawBitmap(mask, null, maskRect, null);

                if (stampBmp != null && !stampBmp.isRecycled()) {
                    mPaint.setXfermode(mPorterDuffXferMode);
                    canvas.drawBitmap(stampBmp, null, stampRect, mPaint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Resets the shape to the current cutter, rebuilds the mask and reloads the stamp in dialog
     * mode, then composes them into a bitmap the size of the mask. Unlike onDraw, there is no
     * rotation and no 92% inset, because the stamp is stretched over the whole mask. The result is
     * scaled onto the given canvas, and an empty canvas receives a blank bitmap.
     */
    public void redraw(Canvas canvas) {
        mStamp.setShape("shape" + WelbeDex.CURRENT_CUTTER + "mask");
        setMask(mStamp.getColor(), mStamp.getShape());
        setStampBitmap(mStamp.getImg(), true);
        Bitmap b = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);

        setLayerType(LAYER_TYPE_HARDWARE, null);

        if (canvas.getWidth() > 0 && canvas.getHeight() > 0 && mask != null) {

            if (maskRect == null || stampRect == null) {
                // The old size 0,0 passes the unchanged-size check. With the mask's own size, both
                // aspect ratios are equal, so both rects become (0,0,maskWidth,maskHeight) for
                // later onDraw calls.
                onSizeChanged(mask.getWidth(), mask.getHeight(), 0, 0);
            }

            c.drawBitmap(mask, 0, 0, null);

            if (stampBmp != null && !stampBmp.isRecycled()) {
                mPaint.setXfermode(mPorterDuffXferMode);
                c.drawBitmap(stampBmp, null, new RectF(0, 0, c.getWidth(), c.getHeight()), mPaint);
            }
        }

        canvas.drawBitmap(b, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }

    /**
     * `stampBmp` must be set. invertBmp works in place, so the copy inverts its own copy of the
     * bitmap and this view's bitmap is left as it is.
     */
    public StampView copy() {
        StampView view = new StampView(getContext());
        view.mStamp = mStamp.copy();
        view.mStamp.setImg(mStamp.getImg());
        // The shape is set before setMask so that the new mask uses the current cutter; the colour
        // is back_dialog.
        view.mStamp.setShape("shape" + WelbeDex.CURRENT_CUTTER + "mask");
        view.setMask(getContext().getResources().getColor(R.color.back_dialog));
        // With dialog mode off, the copy's percent is 1 once it gets a size, so its stamp rect
        // fills its mask rect instead of 92% of it.
        view.mStamp.setDialogMode(false);
        view.mStamp.setColor(getContext().getResources().getColor(R.color.back_dialog));

        view.stampBmp = invertBmp(ResourcesHelper.copy(stampBmp));
        return view;
    }

    /**
     * st must be a Stamp, because setStampLayer casts it. Its shape is replaced by the current
     * cutter, and the mask is rebuilt before setStampBitmap, which draws through it. The stamp is
     * always reloaded with inversion, whatever its own dialog flag says.
     */
    public void reload(StampLayer st) {
        setStampLayer(st);
        mStamp.setShape("shape" + WelbeDex.CURRENT_CUTTER + "mask");
        setMask(mStamp.getColor());
        setStampBitmap(mStamp.getImg(), true);
    }

    /**
     * Fills the whole bitmap with black under XOR, so a pixel's alpha a becomes 1−a. Opaque
     * becomes transparent, transparent becomes opaque black, and alpha 0.25 becomes 0.75. The
     * argument is changed in place and returned, so it must be mutable.
     */
    public Bitmap invertBmp(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paintBG = createPaint(false);
        paintBG.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        paintBG.setColor(Color.BLACK);
        RectF rectBG = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(rectBG, paintBG);

        return bitmap;
    }

    /**
     * Unlike copy, this keeps dialog mode, colour and shape, and duplicates the current mask and
     * stamp bitmaps without re-decoding or inverting them. stampBmp and mask must be non-null, and
     * the clone's rects stay null until it gets a size.
     */
    public StampView cloneStamp() {
        StampView stampView = new StampView(mContext);
        stampView.mStamp = mStamp.copy();
        stampView.mStamp.setDialogMode(mStamp.isDialogMode());
        stampView.stampBmp = ResourcesHelper.copy(stampBmp);
        stampView.mStamp.setColor(mStamp.getColor());
        stampView.mask = ResourcesHelper.copy(mask);
        return stampView;
    }

    public StampLayer getStamp() {
        return mStamp;
    }

    /**
     * Only swaps the model. The bitmaps are not rebuilt until reload or redraw runs.
     */
    public void setStampLayer(StampLayer mStamp) {
        this.mStamp = (Stamp) mStamp;
    }

    public Bitmap getStampBmp() {
        return stampBmp;
    }

    /**
     * Recycles and drops the cached preview so that the next getPreview renders a new one. A
     * caller still holding the old preview is left with a recycled bitmap.
     */
    public void clear() {
        if (preview != null) {
            preview.recycle();
        }
        preview = null;
    }
}
