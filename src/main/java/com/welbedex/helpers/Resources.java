/*
 * Builds the list of grid cells for each editor category. loadDatabyType picks a branch by the
 * category constant, reads the matching model list from the WelbeDex singleton or scans drawable
 * names, and turns each entry into a CustomGridInfo with a drawable id, display name, category and
 * position. listRaw serves the name-scanning branches by refilling the shared names and resources
 * fields, which those branches then read by index. The sticker, stamp, jewel and colour branches
 * also change the EditActivity's upper and lower buttons, so for those categories the Context must
 * be an EditActivity. Each call clears and refills the same data list and returns it.
 */
package com.welbedex.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.welbedex.EditActivity;
import com.welbedex.R;
import com.welbedex.customComponents.CustomGridInfo;
import com.welbedex.customComponents.NailArea;
import com.welbedex.models.StampPrint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Resources {

    int type;
    Context context;
    public ArrayList<CustomGridInfo> data = new ArrayList<>();
    /**
     * Drawable ids and names filled in parallel by listRaw, so index i of one matches index i of
     * the other.
     */
    public ArrayList<Integer> resources = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();

    public Resources(Context context) {
        this.context = context;
    }

    /**
     * isGroup only matters for STICKER, STAMP and JEWEL, where true lists the groups and false
     * lists the items of the current group. A type that matches no branch returns an empty list.
     * Ids come from getIdentifier, which yields 0 for a name with no drawable, so a cell can carry
     * id 0.
     */
    public ArrayList<CustomGridInfo> loadDatabyType(int type, boolean isGroup) {
        data.clear();
        if (type == WelbeDex.HAND) {
            for (int i = 0; i < WelbeDex.getInstance().skins.size(); i++) {
                CustomGridInfo info = new CustomGridInfo();
                info.resource = context.getResources().getIdentifier(WelbeDex.getInstance().skins.get(i).name + "_icon",
                        "drawable", context.getPackageName());
                info.type = type;
                info.position = i;
                data.add(info);
            }
        } else if (type == WelbeDex.POLISH) {
            for (int i = 0; i < WelbeDex.getInstance().coats.size(); i++) {
                CustomGridInfo info = new CustomGridInfo();
                // Coat icons are numbered from 1 in list order, so the coat at index 0 uses
                // "tc1icon". The display name comes from the coat, not from the drawable.
                info.resource = context.getResources().getIdentifier("tc" + (i + 1) + "icon",
                        "drawable", context.getPackageName());
                info.resourceName = WelbeDex.getInstance().coats.get(i).name;
                info.type = type;
                info.position = i;
                data.add(info);
            }
        } else if (type == WelbeDex.BACKGROUND) {
            // Only drawables starting with "bg" whose names contain "icon" become cells. position
            // is the index in listRaw's full list, so positions skip numbers wherever non-icon
            // drawables sit between icons.
            listRaw("bg");
            for (int i = 0; i < resources.size(); i++) {
                if (names.get(i).contains("icon")) {
                    CustomGridInfo info = new CustomGridInfo();
                    info.resource = context.getResources().getIdentifier(names.get(i),
                            "drawable", context.getPackageName());
                    info.resourceName = names.get(i);
                    info.type = type;
                    info.position = i;
                    data.add(info);
                }
            }
        } else if (type == WelbeDex.CUTTER) {
            for (int i = 0; i < WelbeDex.getInstance().shapes.size(); i++) {
                CustomGridInfo info = new CustomGridInfo();
                // Shape icons are numbered from 1 like coats, so the shape at index 2 uses
                // "shape3icon".
                info.resource = context.getResources().getIdentifier("shape" + (i + 1) + "icon",
                        "drawable", context.getPackageName());
                info.resourceName = WelbeDex.getInstance().shapes.get(i).name;
                info.type = type;
                info.position = i;
                data.add(info);
            }
        } else if (type == WelbeDex.BRUSH) {
            // This local array hides the names field inside this branch. It supplies the display
            // names and must have at least as many entries as there are drawables starting with
            // "icon_brush", or names[i] throws.
            String[] names = context.getResources().getStringArray(R.array.brush_names);
            listRaw("icon_brush");
            for (int i = 0; i < resources.size(); i++) {
                CustomGridInfo info = new CustomGridInfo();
                // listRaw only supplies the count here. With four matching drawables, the cells
                // use icon_brush1 to icon_brush4, whatever the matched names were.
                info.resource = context.getResources().getIdentifier("icon_brush" + (i + 1),
                        "drawable", context.getPackageName());
                info.resourceName = names[i];
                info.type = type;
                info.position = i;
                data.add(info);
            }
        } else if (type == WelbeDex.STICKER) {
            // The sticker, stamp and jewel pickers turn off NailArea drawing mode, set the upper
            // button to clean_icon and hide the lower one. The colour branches below show undo and
            // the lower button instead.
            NailArea.DRAW_MODE = false;
            ((EditActivity) context).upperImage.setImageResource(R.drawable.clean_icon);
            ((EditActivity) context).downImage.setVisibility(View.INVISIBLE);
            if (isGroup) {
                listRaw("group");
                for (int i = 0; i < resources.size(); i++) {
                    // Group icons are the "group" drawables whose names contain "icon".
                    if (names.get(i).contains("icon")) {
                        CustomGridInfo info = new CustomGridInfo();
                        info.resource = context.getResources().getIdentifier(names.get(i),
                                "drawable", context.getPackageName());
                        info.resourceName = names.get(i);
                        info.type = type;
                        info.position = i;
                        data.add(info);
                    }
                }
            } else {
                // The group number and "_" are appended to the prefix, so group 3 gives
                // "stickergroup3_", which names such as "stickergroup30_star" do not match.
                listRaw("stickergroup" + Constants.CURRENT_STICKERS_GROUP + "_");
                for (int i = 0; i < resources.size(); i++) {
                    // Icon drawables inside a group are skipped, so only the sticker images become
                    // cells.
                    if (!names.get(i).contains("icon")) {
                        CustomGridInfo info = new CustomGridInfo();
                        info.resource = context.getResources().getIdentifier(names.get(i),
                                "drawable", context.getPackageName());
                        info.resourceName = names.get(i);
                        info.type = type;
                        info.position = i;
                        data.add(info);
                    }
                }
            }
        } else if (type == WelbeDex.STAMP) {
            NailArea.DRAW_MODE = false;
            ((EditActivity) context).upperImage.setImageResource(R.drawable.clean_icon);
            ((EditActivity) context).downImage.setVisibility(View.INVISIBLE);
            if (isGroup) {
                for (int i = 0; i < WelbeDex.getInstance().stamps.size(); i++) {
                    CustomGridInfo info = new CustomGridInfo();
                    info.resource = context.getResources().getIdentifier("stamps_category_" + (i + 1),
                            "drawable", context.getPackageName());
                    info.resourceName = WelbeDex.getInstance().stamps.get(i).getName();
                    info.type = type;
                    info.position = i;
                    data.add(info);
                }
            } else {
                List<StampPrint> prints = new ArrayList<>();
                // Finds stamps.get(CURRENT_STAMP_GROUP) by scanning. If the index lies outside the
                // list, prints stays empty and no cells are added.
                for (int i = 0; i < WelbeDex.getInstance().stamps.size(); i++) {
                    if (Constants.CURRENT_STAMP_GROUP == i) {
                        prints = WelbeDex.getInstance().stamps.get(i).getPrints();
                    }
                }
                for (int i = 0; i < prints.size(); i++) {
                    CustomGridInfo info = new CustomGridInfo();
                    // Print images are resolved by name through ResourcesHelper.getRes, which also
                    // gives 0 for a missing name.
                    info.resource = ResourcesHelper.getRes(prints.get(i).getImg(), context);
                    info.resourceName = prints.get(i).getImg();
                    info.type = type;
                    info.position = i;
                    data.add(info);
                }
            }
        } else if (type == WelbeDex.JEWEL) {
            NailArea.DRAW_MODE = false;
            ((EditActivity) context).upperImage.setImageResource(R.drawable.clean_icon);
            ((EditActivity) context).downImage.setVisibility(View.INVISIBLE);
            // The two jewel groups are fixed strings, not drawables. Group cells get only a name
            // and no id, and the item branches compare CURRENT_JEWEL_TYPE against these same
            // strings.
            ArrayList<String> groups = new ArrayList<String>();
            groups.add("Jewellery");
            groups.add("Tattoo");
            if (isGroup) {
                for (int i = 0; i < groups.size(); i++) {
                    CustomGridInfo info = new CustomGridInfo();
                    info.resourceName = groups.get(i);
                    info.type = type;
                    info.position = i;
                    data.add(info);
                }
            } else if (WelbeDex.CURRENT_JEWEL_TYPE != null && WelbeDex.CURRENT_JEWEL_TYPE.equals(groups.get(0))) {
                // Jewel and tattoo cells get an id looked up from the item name but no
                // resourceName.
                for (int i = 0; i < WelbeDex.getInstance().jewels.size(); i++) {
                    CustomGridInfo info = new CustomGridInfo();
                    info.resource = context.getResources().getIdentifier(WelbeDex.getInstance().jewels.get(i).name,
                            "drawable", context.getPackageName());
                    info.type = type;
                    info.position = i;
                    data.add(info);
                }
            } else if (WelbeDex.CURRENT_JEWEL_TYPE != null && WelbeDex.CURRENT_JEWEL_TYPE.equals(groups.get(1))) {
                for (int i = 0; i < WelbeDex.getInstance().tattoos.size(); i++) {
                    CustomGridInfo info = new CustomGridInfo();
                    info.resource = context.getResources().getIdentifier(WelbeDex.getInstance().tattoos.get(i).name,
                            "drawable", context.getPackageName());
                    info.type = type;
                    info.position = i;
                    data.add(info);
                }
            }
        } else if (type == WelbeDex.NAIL_POLISH) {
            ((EditActivity) context).upperImage.setImageResource(R.drawable.undo);
            ((EditActivity) context).upperImage.requestLayout();
            ((EditActivity) context).downImage.setVisibility(View.VISIBLE);
            ((EditActivity) context).downImage.requestLayout();
            // One cell per colour group. Every cell uses the color_holder drawable and carries the
            // group's colour. NAIL_POLISH and STAMP_COLOR build the same list and differ only in
            // the stored type.
            for (int i = 0; i < WelbeDex.getInstance().groups.size(); i++) {
                CustomGridInfo info = new CustomGridInfo();
                info.resource = context.getResources().getIdentifier("color_holder",
                        "drawable", context.getPackageName());
                // Color.parseColor accepts #RRGGBB or #AARRGGBB, so hexa must be 6 or 8 hex
                // digits; for example, "FF8800" gives opaque orange. Any other input throws
                // IllegalArgumentException.
                info.color = Color.parseColor("#" + WelbeDex.getInstance().groups.get(i).hexa);
                info.resourceName = WelbeDex.getInstance().groups.get(i).name;
                info.type = type;
                info.position = i;
                data.add(info);
            }
        } else if (type == WelbeDex.STAMP_COLOR) {
            ((EditActivity) context).upperImage.setImageResource(R.drawable.undo);
            ((EditActivity) context).upperImage.requestLayout();
            ((EditActivity) context).downImage.setVisibility(View.VISIBLE);
            ((EditActivity) context).downImage.requestLayout();
            for (int i = 0; i < WelbeDex.getInstance().groups.size(); i++) {
                CustomGridInfo info = new CustomGridInfo();
                info.resource = context.getResources().getIdentifier("color_holder",
                        "drawable", context.getPackageName());
                info.color = Color.parseColor("#" + WelbeDex.getInstance().groups.get(i).hexa);
                info.resourceName = WelbeDex.getInstance().groups.get(i).name;
                info.type = type;
                info.position = i;
                data.add(info);
            }
        } else if (type == WelbeDex.NAIL_COLORS) {
            ((EditActivity) context).upperImage.setImageResource(R.drawable.undo);
            ((EditActivity) context).upperImage.requestLayout();
            ((EditActivity) context).downImage.setVisibility(View.VISIBLE);
            ((EditActivity) context).downImage.requestLayout();
            // CURRENT_NAIL_GROUP must be a valid index into groups. The cells are that group's
            // colours, each parsed the same way as the group colours above.
            for (int i = 0; i < WelbeDex.getInstance().groups.
                    get(WelbeDex.CURRENT_NAIL_GROUP).colors.size(); i++) {
                CustomGridInfo info = new CustomGridInfo();
                info.resource = context.getResources().getIdentifier("color_holder",
                        "drawable", context.getPackageName());
                info.color = Color.parseColor("#" + WelbeDex.getInstance().groups.get(WelbeDex.CURRENT_NAIL_GROUP).colors.get(i).hexa);
                info.resourceName = WelbeDex.getInstance().groups.get(WelbeDex.CURRENT_NAIL_GROUP).colors.get(i).name;
                info.type = type;
                info.position = i;
                data.add(info);
            }
        }
        return data;
    }

    /**
     * Rebuilds names and resources from every R.drawable field whose name starts with name; the
     * match is startsWith only. Both fields get new lists rather than being cleared, so lists read
     * out before the call keep their old contents. Class.getFields returns fields in no guaranteed
     * order, and that order becomes the index order the loaders use.
     */
    public void listRaw(String name) {
        Field[] ID_Fields = R.drawable.class.getFields();
        resources = new ArrayList<>();
        names = new ArrayList<>();
        for (Field f : ID_Fields) {
            if (f.getName().startsWith(name)) {
                int resID = context.getResources().getIdentifier(f.getName(), "drawable", context.getPackageName());
                names.add(f.getName());
                resources.add(resID);
            }
        }
    }
}
