/*
 * Groups MediaStore image files under one bucket name, keeping them in the order addFile was
 * called.
 */
package com.welbedex.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A MediaStore bucket (folder name) with its image files.
 */
public class ModelFolder {
    private String name;
    private List<ModelFile> files = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addFile(ModelFile file) {
        files.add(file);
    }

    /**
     * Returns the live list, so a caller's edits change this folder.
     */
    public List<ModelFile> getFiles() {
        return files;
    }
}
