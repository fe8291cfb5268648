/*
 * Holds one stamp print: an id, a drawable name and a shop group, each set through a setter, and a
 * list of stamp shapes. getStampShapes returns that list field itself, so shapes added through it
 * belong to the print.
 */
package com.welbedex.models;

import java.util.ArrayList;
import java.util.List;

public class StampPrint {

    private String id;
    private String img;
    private String shopGroup;
    private List<StampShape> stampShapes = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    /** The print's drawable name. */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShopGroup(String shopGroup) {
        this.shopGroup = shopGroup;
    }

    public List<StampShape> getStampShapes() {
        return stampShapes;
    }
}
