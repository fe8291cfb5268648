package com.welbedex.helpers;

/**
 * An image file found in MediaStore.
 */
public class ModelFile {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
