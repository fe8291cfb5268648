/*
 * Holds a stamp group's name and its prints. getPrints returns the list field itself, so anything
 * added through it stays with the group.
 */
package com.welbedex.models;

import java.util.ArrayList;
import java.util.List;

public class StampGroup {

    private String name;
    private List<StampPrint> prints = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StampPrint> getPrints() {
        return prints;
    }
}
