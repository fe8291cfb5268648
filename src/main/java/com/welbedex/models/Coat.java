/*
 * Holds one name, set at construction and public so it can be read or changed directly.
 */
package com.welbedex.models;

public class Coat {

    public String name;

    public Coat(String name) {
        this.name = name;
    }
}
