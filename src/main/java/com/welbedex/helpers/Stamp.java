/*
 * Holds one stamp's settings as a StampLayer tagged "stamp": image name, rotation, colour, cutter
 * mask name and dialog mode. StampView reads and writes these values and rebuilds its bitmaps from
 * them.
 */
package com.welbedex.helpers;

public class Stamp extends StampLayer {
    boolean dialogMode = true;
    /**
     * This is the default cutter mask. StampView replaces it with "shape" + current cutter +
     * "mask" in redraw, reload and copy.
     */
    String shape = "shape6mask";
    String img;
    int rotate;
    int color;

    public Stamp() {
        this.type = "stamp";
    }

    public Stamp(boolean dialogMode, String img, int rotate, int color, String shape) {
        this.type = "stamp";
        this.dialogMode = dialogMode;
        this.img = img;
        this.rotate = rotate;
        this.color = color;
        this.shape = shape;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    /**
     * The copy gets the same five values. All of them are primitives or immutable strings, so
     * changing the copy leaves this stamp unchanged.
     */
    public Stamp copy() {
        return new Stamp(dialogMode, img, rotate, color, shape);
    }
}
