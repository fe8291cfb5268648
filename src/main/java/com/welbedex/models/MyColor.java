package com.welbedex.models;

/** A polish colour; hexa is RRGGBB without '#'. */
public class MyColor {

    public String name;
    public String hexa;
    public String pack;
}
