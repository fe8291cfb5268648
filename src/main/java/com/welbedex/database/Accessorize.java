/*
 * Holds one saved accessory of a hand. DBManagerSingletone reads and writes its package-visible
 * fields directly, and the getters and setters give the same values to code outside the package.
 */
package com.welbedex.database;

/**
 * A saved jewel or tattoo of a hand: its image as Base64 PNG text and its layer's place, rotation,
 * scale and flip.
 */
public class Accessorize {
    long handId;
    String bitmap;
    /**
     * Saved as 1 or 0 in an INTEGER column, and read back as true for any nonzero value.
     */
    boolean flipped;
    /**
     * Stored in REAL columns and restored as floats by getAccessories.
     */
    float x, y, rotation, scale;
    /**
     * Kept in memory only, because saveAccessorize stores handId and never this reference.
     */
    Hand hand;

    public void setHand(Hand hand) {
        this.hand = hand;
    }

    public void setHandId(long handId) {
        this.handId = handId;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public boolean getFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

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

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
