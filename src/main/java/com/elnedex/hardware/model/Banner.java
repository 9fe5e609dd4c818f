package com.elnedex.hardware.model;

/**
 * A banner or product image: its id and the image path on the image host.
 */
public class Banner {

    /**
     * The id has a setter but no getter; only the image path is ever read back.
     */
    private String banner_id;
    private String banner_images;

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_images() {
        return banner_images;
    }

    public void setBanner_images(String banner_images) {
        this.banner_images = banner_images;
    }
}
