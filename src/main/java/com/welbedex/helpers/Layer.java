package com.welbedex.helpers;

/**
 * Where and how a MotionEntity shows: x and y are its centre as fractions of the view's width and
 * height, the rotation is in degrees, the scale applies on top of the entity's fit-to-view size, and
 * flipped mirrors it horizontally.
 */
public class Layer {
    private float x;
    private float y;
    private float rotationInDegrees;
    private float scale = 1.0f;
    private boolean flipped;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRotationInDegrees() {
        return rotationInDegrees;
    }

    public void setRotationInDegrees(float rotationInDegrees) {
        this.rotationInDegrees = rotationInDegrees;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
