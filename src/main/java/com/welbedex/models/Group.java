package com.welbedex.models;

import java.util.ArrayList;

/** A group of polish colours; hexa is RRGGBB without '#'. */
public class Group {

    public String name;
    public String hexa;
    public ArrayList<MyColor> colors = new ArrayList<>();
}
