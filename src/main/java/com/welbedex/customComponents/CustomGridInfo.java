package com.welbedex.customComponents;

/**
 * One entry of a dialog grid or list: its drawable, name, tool type, index and colour (ARGB).
 */
public class CustomGridInfo {

    public int resource;
    public String resourceName;
    public int type;
    public int position;
    public int color;
}
