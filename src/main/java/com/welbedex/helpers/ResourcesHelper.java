/*
 * Finds drawables by name for the rest of the app. The prefix methods scan the fields of
 * R.drawable by reflection and either count the matches, collect their names, or look up their
 * ids, while getRes and isExist resolve a single name. The plain variants match on startsWith
 * alone, and the WithDigits variants add the digit rule described below. copy returns a mutable
 * duplicate of a bitmap so that a Canvas can draw into it.
 */
package com.welbedex.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.welbedex.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ResourcesHelper {

    /**
     * The "WithDigits" variants also require a digit right after the prefix: "shape" matches
     * "shape3" but not "shapemask". A drawable named exactly as the prefix does not match.
     */
    public static int countDrawableWithDigits(String prefix) {
        Field[] ID_Fields = R.drawable.class.getFields();
        int count = 0;
        for (Field field : ID_Fields) {
            if (field.getName().startsWith(prefix) && field.getName().length() > prefix.length() &&
                    Character.isDigit(field.getName().charAt(prefix.length()))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts on the prefix alone, so "shape" counts "shape3", "shapemask" and a drawable named
     * exactly "shape".
     */
    public static int countDrawable(String prefix) {
        Field[] ID_Fields = R.drawable.class.getFields();
        int count = 0;
        for (Field field : ID_Fields) {
            if (field.getName().startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    public static ArrayList<Integer> getResourcesIdsForPrefix(String prefix, Context context)
    {
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (Field field : ID_Fields) {
            if (field.getName().startsWith(prefix)) {
                // Each id is looked up again by name through getIdentifier rather than read from
                // the field. Ids come out in getFields order, which is not guaranteed to be name
                // order.
                int resID = context.getResources().getIdentifier(field.getName(), "drawable", context.getPackageName());
                arrayList.add(resID);
            }
        }
        return arrayList;
    }

    public static ArrayList<Integer> getResourcesIdsForPrefixWithDigits(String prefix, Context context) {
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (Field field : ID_Fields) {
            if (field.getName().startsWith(prefix) && field.getName().length() > prefix.length() &&
                    Character.isDigit(field.getName().charAt(prefix.length()))) {
                int resID = context.getResources().getIdentifier(field.getName(), "drawable", context.getPackageName());
                arrayList.add(resID);
            }
        }
        return arrayList;
    }

    public static ArrayList<String> getNamesForPrefix(String prefix) {
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<String> arrayList = new ArrayList<>();
        for (Field field : ID_Fields) {
            if (field.getName().startsWith(prefix)) {
                arrayList.add(field.getName());
            }
        }
        return arrayList;
    }

    public static ArrayList<String> getNamesForPrefixWithDigits(String prefix) {
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<String> arrayList = new ArrayList<>();
        for (Field field : ID_Fields) {
            if (field.getName().startsWith(prefix) && field.getName().length() > prefix.length() &&
                    Character.isDigit(field.getName().charAt(prefix.length()))) {
                arrayList.add(field.getName());
            }
        }
        return arrayList;
    }

    /**
     * Returns 0 when no drawable has this name, and isExist tests for exactly that.
     */
    public static int getRes(String name, Context ctx) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    public static boolean isExist(String name, Context ctx) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName()) != 0;
    }

    /**
     * The copy keeps the source's config and is mutable because the second argument is true.
     * Canvas only draws into mutable bitmaps, and decoded resources are immutable by default, so
     * StampView copies them before drawing.
     */
    public static Bitmap copy(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
