package com.welbedex.database;

/**
 * One saved nail of a hand: its position (1-based) and its look as Base64 PNG text ("" for none).
 */
public class Nail {
    long handId;
    int position, cutter;
    String bitmap;
    Hand hand;

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public void setCutter(int cutter) {
        this.cutter = cutter;
    }

    public void setHandId(long handId) {
        this.handId = handId;
    }

    public void setHand(Hand hand) {
        this.hand = hand;
    }
}
