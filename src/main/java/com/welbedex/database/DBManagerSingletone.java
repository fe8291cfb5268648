/*
 * Keeps saved hand designs in an SQLite database with three tables. saveHand inserts a hand row
 * and writes the new auto-increment id back into the Hand, and nails and accessories are stored
 * with a hand_id equal to that id. Reading follows the same link: getHand finds the newest hand
 * for an image name, and its id is what getNail and getAccessories query by. All callers share one
 * instance through getInstance.
 */
package com.welbedex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved designs: one row per hand, with its nails and accessories pointing at the hand's id.
 */
public class DBManagerSingletone extends SQLiteOpenHelper {
    private static DBManagerSingletone instance;

    /**
     * The file name and version 1 are fixed, so onCreate runs only when designs.db does not exist
     * yet.
     */
    private DBManagerSingletone(Context context) {
        super(context, "designs.db", null, 1);
    }

    /**
     * It is synchronized so that two threads calling it at once cannot build two helpers.
     */
    public static synchronized DBManagerSingletone getInstance(Context context) {
        if (instance == null) {
            // The application context is held instead of the caller's, so the shared helper does
            // not keep an activity alive.
            instance = new DBManagerSingletone(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hand (id INTEGER PRIMARY KEY AUTOINCREMENT, image TEXT, mask_name TEXT,"
                + " cutter INTEGER, coat INTEGER, skin_color INTEGER, background INTEGER)");
        // The nail and accessorize tables declare no foreign key, so their rows are tied to a hand
        // only through the stored hand_id value.
        db.execSQL("CREATE TABLE nail (id INTEGER PRIMARY KEY AUTOINCREMENT, hand_id INTEGER,"
                + " position INTEGER, cutter INTEGER, bitmap TEXT)");
        db.execSQL("CREATE TABLE accessorize (id INTEGER PRIMARY KEY AUTOINCREMENT, hand_id INTEGER,"
                + " bitmap TEXT, flipped INTEGER, x REAL, y REAL, rotation REAL, scale REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the hand and gives it the new row's id. */
    public void saveHand(Hand hand) {
        ContentValues values = new ContentValues();
        values.put("image", hand.image);
        values.put("mask_name", hand.maskName);
        values.put("cutter", hand.cutter);
        values.put("coat", hand.coat);
        values.put("skin_color", hand.skin_color);
        values.put("background", hand.background);
        // insert returns the new row id, or -1 if the insert fails, and that value becomes the
        // hand's id either way.
        hand.id = getWritableDatabase().insert("hand", null, values);
    }

    /** The hand saved under this image name, or null. */
    public Hand getHand(String imageFileName) {
        // Nothing makes image unique, so several hands can share a name. Sorting by id DESC with a
        // limit of 1 picks the latest one; for example, with rows 3 and 7 under the same name, row
        // 7 is returned.
        Cursor c = getReadableDatabase().query("hand", null, "image = ?", new String[]{imageFileName},
                null, null, "id DESC", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Hand hand = new Hand();
            hand.id = c.getLong(c.getColumnIndexOrThrow("id"));
            hand.image = c.getString(c.getColumnIndexOrThrow("image"));
            hand.maskName = c.getString(c.getColumnIndexOrThrow("mask_name"));
            hand.cutter = c.getInt(c.getColumnIndexOrThrow("cutter"));
            hand.coat = c.getInt(c.getColumnIndexOrThrow("coat"));
            hand.skin_color = c.getInt(c.getColumnIndexOrThrow("skin_color"));
            hand.background = c.getInt(c.getColumnIndexOrThrow("background"));
            return hand;
        } finally {
            // It runs on the early null return as well, so the cursor is always closed.
            c.close();
        }
    }

    public void saveNail(Nail nail) {
        ContentValues values = new ContentValues();
        values.put("hand_id", nail.handId);
        values.put("position", nail.position);
        values.put("cutter", nail.cutter);
        values.put("bitmap", nail.bitmap);
        // The returned row id is dropped, so a Nail never learns its own id.
        getWritableDatabase().insert("nail", null, values);
    }

    /** The hand's nails in the order they were saved. */
    public List<Nail> getNail(long handId) {
        List<Nail> nails = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id gives the order of insertion.
        Cursor c = getReadableDatabase().query("nail", null, "hand_id = ?",
                new String[]{String.valueOf(handId)}, null, null, "id");
        try {
            while (c.moveToNext()) {
                Nail nail = new Nail();
                // handId is taken from the argument and not read from the column, since the query
                // already matched on it.
                nail.handId = handId;
                nail.position = c.getInt(c.getColumnIndexOrThrow("position"));
                nail.cutter = c.getInt(c.getColumnIndexOrThrow("cutter"));
                nail.bitmap = c.getString(c.getColumnIndexOrThrow("bitmap"));
                nails.add(nail);
            }
        } finally {
            c.close();
        }
        return nails;
    }

    public void saveAccessorize(Accessorize accessorize) {
        ContentValues values = new ContentValues();
        values.put("hand_id", accessorize.handId);
        values.put("bitmap", accessorize.bitmap);
        // SQLite has no boolean type, so the flag is saved as 1 or 0.
        values.put("flipped", accessorize.flipped ? 1 : 0);
        values.put("x", accessorize.x);
        values.put("y", accessorize.y);
        values.put("rotation", accessorize.rotation);
        values.put("scale", accessorize.scale);
        getWritableDatabase().insert("accessorize", null, values);
    }

    /** The hand's accessories in the order they were saved; empty when it has none. */
    public List<Accessorize> getAccessories(long handId) {
        List<Accessorize> accessories = new ArrayList<>();
        Cursor c = getReadableDatabase().query("accessorize", null, "hand_id = ?",
                new String[]{String.valueOf(handId)}, null, null, "id");
        try {
            while (c.moveToNext()) {
                Accessorize a = new Accessorize();
                a.handId = handId;
                a.bitmap = c.getString(c.getColumnIndexOrThrow("bitmap"));
                a.flipped = c.getInt(c.getColumnIndexOrThrow("flipped")) != 0;
                a.x = c.getFloat(c.getColumnIndexOrThrow("x"));
                a.y = c.getFloat(c.getColumnIndexOrThrow("y"));
                a.rotation = c.getFloat(c.getColumnIndexOrThrow("rotation"));
                a.scale = c.getFloat(c.getColumnIndexOrThrow("scale"));
                accessories.add(a);
            }
        } finally {
            c.close();
        }
        return accessories;
    }
}
