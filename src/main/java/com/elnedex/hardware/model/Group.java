/*
 * Holds a product group's ids, group name, category name, status, image and the sub category's
 * category id, all as Strings set one by one. Because it is Serializable it can travel as an
 * Intent extra, and the receiving screen gets a deserialized copy, so edits made there do not
 * reach the sender's object. c_id and c_name can be set but not read back through this class.
 */
package com.elnedex.hardware.model;

import java.io.Serializable;

/**
 * A product group (passed to ProductDetailActivity as the "proDetails" extra).
 */
public class Group implements Serializable {

    /**
     * Write-only here: there is a setter and no getter.
     */
    private String c_id;
    private String ct_id;
    private String p_id;
    private String product_group_name;
    private String c_name;
    private String status;
    private String image;
    private String subcat_cat_id;

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getCt_id() {
        return ct_id;
    }

    public void setCt_id(String ct_id) {
        this.ct_id = ct_id;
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

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubcat_cat_id() {
        return subcat_cat_id;
    }

    public void setSubcat_cat_id(String subcat_cat_id) {
        this.subcat_cat_id = subcat_cat_id;
    }
}
