/*
 * Plain holder for a category's name, image path and id, filled through setters. Being
 * Serializable lets it travel as an Intent extra, and since every field is a String it serializes
 * with no custom code.
 */
package com.elnedex.hardware.model;

import java.io.Serializable;

/**
 * A product category (passed between screens as the "category" extra).
 */
public class Categary implements Serializable {

    private String name;
    private String img;
    private String c_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }
}
