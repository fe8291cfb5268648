package com.welbedex.helpers;

import android.graphics.Bitmap;

import com.welbedex.customComponents.NailArea;

/**
 * One of the five nails. Position is 1-based; marginLeft, marginBottom and width are measured on
 * the reference hand (WelbeDex.handWidth by handHeight).
 */
public class Nail {

    public int position;
    public int marginLeft;
    public int marginBottom;
    public int width;
    public float angle;
    public NailArea nailArea;
    /** Capture of the edited nail, or null. */
    public Bitmap currentLook;
    public boolean stamp;
    public int stampId;
    public int stampColor;
}
