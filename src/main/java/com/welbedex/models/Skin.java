/*
 * Holds one name, set at construction and public so it can be read or changed directly.
 */
package com.welbedex.models;

public class Skin {

    public String name;

    public Skin(String name) {
        this.name = name;
    }
}
