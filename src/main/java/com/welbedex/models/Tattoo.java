/*
 * Holds one name, set at construction and public so it can be read or changed directly.
 */
package com.welbedex.models;

public class Tattoo {

    public String name;

    public Tattoo(String name) {
        this.name = name;
    }
}
