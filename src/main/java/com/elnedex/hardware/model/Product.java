/*
 * Holds one product variant as plain string fields with getters and setters, and has no logic of
 * its own. Numbers such as prices and stock are kept as text, so any arithmetic or comparison
 * falls to the code that reads them. Being Serializable, an instance can be put whole into an
 * Intent extra or a Bundle.
 */
package com.elnedex.hardware.model;

import java.io.Serializable;

/**
 * A sellable variant of a product group (size, make, price, stock).
 */
public class Product implements Serializable {

    private String id;
    /**
     * This is a separate value from id, and this class does not relate the two.
     */
    private String pid_c;
    private String make;
    private String p_name;
    private String size;
    /**
     * Both mrp and p_mrp hold a price as text, and this class neither converts nor checks either
     * one.
     */
    private String mrp;
    private String p_mrp;
    private String unit;
    private String vendor_name;
    /**
     * The stock quantity is stored as text and is not parsed here.
     */
    private String clstock;
    private String minlevel1;
    private String status;
    private String product_group_name;
    private String cat_id;
    /**
     * showMrp and showstock are strings rather than booleans, and this class gives their values no
     * meaning.
     */
    private String showMrp;
    private String showstock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid_c() {
        return pid_c;
    }

    public void setPid_c(String pid_c) {
        this.pid_c = pid_c;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getP_mrp() {
        return p_mrp;
    }

    public void setP_mrp(String p_mrp) {
        this.p_mrp = p_mrp;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getClstock() {
        return clstock;
    }

    public void setClstock(String clstock) {
        this.clstock = clstock;
    }

    public void setMinlevel1(String minlevel1) {
        this.minlevel1 = minlevel1;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct_group_name() {
        return product_group_name;
    }

    public void setProduct_group_name(String product_group_name) {
        this.product_group_name = product_group_name;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getshowMrp() {
        return showMrp;
    }

    public void setshowMrp(String showMrp) {
        this.showMrp = showMrp;
    }

    public String getshowstock() {
        return showstock;
    }

    public void setshowstock(String showstock) {
        this.showstock = showstock;
    }
}
