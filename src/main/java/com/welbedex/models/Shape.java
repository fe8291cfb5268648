/*
 * Holds one name, set at construction and public so it can be read or changed directly.
 */
package com.welbedex.models;

public class Shape {

    public String name;

    public Shape(String name) {
        this.name = name;
    }
}
