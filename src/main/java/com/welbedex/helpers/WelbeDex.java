package com.welbedex.helpers;

import com.welbedex.models.Coat;
import com.welbedex.models.Group;
import com.welbedex.models.Jewel;
import com.welbedex.models.Shape;
import com.welbedex.models.Skin;
import com.welbedex.models.StampGroup;
import com.welbedex.models.Tattoo;

import java.util.ArrayList;

/**
 * The editor's shared data, read from the asset files, and its current choices. Skin, coat, cutter
 * and brush size are numbered from 1.
 */
public class WelbeDex {

    private static WelbeDex ourInstance = null;

    /** Tool types: hand tools, nail tools, then the second-level colours and share. */
    public static final int HAND = 1, POLISH = 2, CUTTER = 3, BACKGROUND = 4, JEWEL = 5,
            NAIL_POLISH = 6, BRUSH = 7, STICKER = 8, CLEAN = 9, STAMP = 10,
            STAMP_COLOR = 11, NAIL_COLORS = 12, SHARE = 13;

    /** Drawable id; 1 keeps the layout's own background. */
    public static int CURRENT_BACKGROUND_RESOURCE = 1;
    public static int CURRENT_CUTTER = 1;
    /** Mask drawable id; -1 means not set yet (shape1mask). */
    public static int CURRENT_NAIL_MASK = -1;
    public static int CURRENT_COAT = 1;
    public static int CURRENT_SKIN = 1;
    /** Mask drawable name; null means shape1mask. */
    public static String CURRENT_MASK_NAME;
    public static String CURRENT_JEWEL_TYPE;
    public static int CURRENT_NAIL_GROUP;
    public static int CURRENT_BRUSH_SIZE = 1;
    public static int CURRENT_BRUSH_COLOR = 0xff000000;
    public static String CURRENT_STAMP_CATEGORY;
    public static int CURRENT_STICKER_RESOURCE;
    /** Size of the reference hand that the nail places in nails.xml are measured on. */
    public static int handWidth, handHeight;

    public ArrayList<Shape> shapes = new ArrayList<>();
    public ArrayList<Skin> skins = new ArrayList<>();
    public ArrayList<Jewel> jewels = new ArrayList<>();
    public ArrayList<Tattoo> tattoos = new ArrayList<>();
    public ArrayList<Coat> coats = new ArrayList<>();
    public ArrayList<Group> groups = new ArrayList<>();
    public ArrayList<StampGroup> stamps = new ArrayList<>();
    public ArrayList<Nail> nails = new ArrayList<>();
    /** Brush colours picked, oldest first. */
    public ArrayList<Integer> usedColors = new ArrayList<>();

    public static WelbeDex getInstance() {
        if (ourInstance == null) {
            ourInstance = new WelbeDex();
        }
        return ourInstance;
    }

    private WelbeDex() {
    }
}
