/*
 * Plain data holder for one saved design: numeric picks for cutter, coat, skin colour and
 * background, plus the mask name and image name, with accessors for most fields.
 */
package com.welbedex.database;

/**
 * A saved design: the hand's look, keyed by the name of its saved PNG.
 */
public class Hand {
    /**
     * id has a getter but no setter; only code in this package can assign it, through the
     * package-private field.
     */
    long id;
    int cutter, coat, skin_color, background;
    String maskName, image;

    public long getId() {
        return id;
    }

    public int getCutter() {
        return cutter;
    }

    public void setCutter(int cutter) {
        this.cutter = cutter;
    }

    public int getCoat() {
        return coat;
    }

    public void setCoat(int coat) {
        this.coat = coat;
    }

    public int getSkin_color() {
        return skin_color;
    }

    public void setSkin_color(int skin_color) {
        this.skin_color = skin_color;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
