/*
 * Keeps one lazily created, process-wide instance that wraps a string-to-string settings map, next
 * to static fields for asset categories and the current sticker and stamp groups.
 */
package com.welbedex.helpers;

import java.util.HashMap;

public class Constants {

    private static Constants ourInstance =null;
    HashMap<String,String> settings;
    public static boolean haveAssetsCategories;
    public static int CURRENT_STICKERS_GROUP;
    public static int CURRENT_STAMP_GROUP;
    public static Constants getInstance(){
        if(ourInstance ==null)
        {
            ourInstance = new Constants();
        }
        return ourInstance;
    }

    private Constants() {
        settings = new HashMap<>();
    }

    /**
     * Replaces any earlier value under the same key; returns false only if put throws.
     */
    public boolean putValue(String key, String value)
    {
        try {
            settings.put(key,value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null for a key never stored.
     */
    public String getValue(String key)
    {
        return settings.get(key);
    }


}
