/*
 * Holds one name, set at construction and public so it can be read or changed directly.
 */
package com.welbedex.models;

public class Jewel {

    public String name;

    public Jewel(String name) {
        this.name = name;
    }
}
