/*
 * Holds one stamp shape's id, which is given after construction through setId.
 */
package com.welbedex.models;

public class StampShape {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
