package com.elnedex.hardware.model;

/**
 * An image in the image grid: its name and photo path.
 */
public class ImagesModel {

    /**
     * Nothing in this class assigns name or photo; it has no setters or constructor.
     */
    private String name;
    private String photo;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
