/*
 * Holds a sub-category's id, name and image as strings, and being Serializable lets it pass whole
 * through an Intent extra.
 */
package com.elnedex.hardware.model;

import java.io.Serializable;

/**
 * A sub-category of a category (passed to ProductListingActivity as the "proListing" extra).
 */
public class SubCategory implements Serializable {

    private String s_id;
    private String s_name;
    /**
     * Stored exactly as given; whether it is a name, a path or a full URL is left to the caller.
     */
    private String s_image;

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_image() {
        return s_image;
    }

    public void setS_image(String s_image) {
        this.s_image = s_image;
    }
}
