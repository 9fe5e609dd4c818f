/*
 * Holds one cart row's fields as strings with plain accessors. Price and unit stay as text for
 * callers to parse. Being Serializable, a row can travel whole in an Intent extra.
 */
package com.elnedex.hardware.model;

import java.io.Serializable;

/**
 * A cart row as returned by fetchcartuser.
 */
public class ProductListing implements Serializable {

    private String id;
    private String PID_C;
    private String mrp;
    private String unit;
    private String product_name;
    /**
     * p_id and PID_C are separate fields, and nothing here ties them together.
     */
    private String p_id;
    private String product_group_name;

    /**
     * id can be set, but this class has no getter for it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPID_C() {
        return PID_C;
    }

    public void setPID_C(String PID_C) {
        this.PID_C = PID_C;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getProduct_group_name() {
        return product_group_name;
    }

    public void setProduct_group_name(String product_group_name) {
        this.product_group_name = product_group_name;
    }
}
