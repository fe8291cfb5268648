package com.welbedex.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the jewels and tattoos on the hand. A tap selects the entity under the finger (or none), a
 * drag moves the selected one, a pinch scales it and a two-finger twist rotates it, all through its
 * Layer. A touch that starts off every entity while none is selected goes to the views below.
 */
public class MotionView extends View {

    public interface MotionViewCallback {
        void onEntitySelected(@Nullable MotionEntity entity);

        void onEntityDoubleTap(@NonNull MotionEntity entity);
    }

    /** a new entity's layer scale: 0.4 of its fit-to-view size */
    private static final float NEW_ENTITY_SCALE = 0.4f;

    private final List<MotionEntity> entities = new ArrayList<>();
    @Nullable
    private MotionEntity selectedEntity;
    @Nullable
    private MotionViewCallback motionViewCallback;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    /** angle in degrees of the line between the first two pointers, at the last event */
    private float lastAngle;

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                select(findEntityAt(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MotionEntity entity = findEntityAt(e.getX(), e.getY());
                if (entity != null && motionViewCallback != null) {
                    motionViewCallback.onEntityDoubleTap(entity);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (selectedEntity != null) {
                    Layer layer = selectedEntity.layer;
                    layer.setX(layer.getX() - distanceX / getWidth());
                    layer.setY(layer.getY() - distanceY / getHeight());
                    invalidate();
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selectedEntity != null) {
                    Layer layer = selectedEntity.layer;
                    layer.setScale(layer.getScale() * detector.getScaleFactor());
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setMotionViewCallback(@Nullable MotionViewCallback callback) {
        motionViewCallback = callback;
    }

    /** The live list of entities, in drawing order. */
    public List<MotionEntity> getEntities() {
        return entities;
    }

    /** Adds a new entity in the middle of the view and selects it. */
    public void addEntityAndPosition(@NonNull MotionEntity entity) {
        entity.layer.setX(0.5f);
        entity.layer.setY(0.5f);
        entity.layer.setScale(NEW_ENTITY_SCALE);
        entities.add(entity);
        select(entity);
    }

    /** Adds an entity that keeps its layer's place, scale, rotation and flip. */
    public void myEntityAndPosition(@NonNull MotionEntity entity) {
        entities.add(entity);
        invalidate();
    }

    public void removeEntityAndPosition(@NonNull MotionEntity entity) {
        if (entities.remove(entity)) {
            if (entity == selectedEntity) {
                select(null);
            }
            entity.release();
            invalidate();
        }
    }

    private void select(@Nullable MotionEntity entity) {
        if (selectedEntity != null) {
            selectedEntity.setSelected(false);
        }
        if (entity != null) {
            entity.setSelected(true);
        }
        selectedEntity = entity;
        invalidate();
        if (motionViewCallback != null) {
            motionViewCallback.onEntitySelected(entity);
        }
    }

    /** The topmost entity under the point, or null. */
    @Nullable
    private MotionEntity findEntityAt(float x, float y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).contains(x, y)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MotionEntity entity : entities) {
            entity.draw(canvas, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && selectedEntity == null
                && findEntityAt(event.getX(), event.getY()) == null) {
            return false;
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getPointerCount() >= 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selectedEntity != null) {
                Layer layer = selectedEntity.layer;
                layer.setRotationInDegrees(layer.getRotationInDegrees() + angle - lastAngle);
                invalidate();
            }
            lastAngle = angle;
        }
        return true;
    }
}
