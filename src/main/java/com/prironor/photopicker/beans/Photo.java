/*
 * Serializable record of one image: its path, a flag marking the camera placeholder that the grid
 * adapter inserts, and an integer id returned by the adapter's getItemId.
 */
package com.prironor.photopicker.beans;

import java.io.Serializable;

public class Photo implements Serializable {

    private String path;
    private boolean camera;
    private int id;

    public Photo(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean getCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }
}
