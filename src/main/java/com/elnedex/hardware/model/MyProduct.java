package com.elnedex.hardware.model;

/**
 * One row of the "my products" report: the figure for the period and the product name.
 */
public class MyProduct {

    /**
     * Both values are Strings; parse day before treating it as a number.
     */
    private String day;
    private String myProduct;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMyProduct() {
        return myProduct;
    }

    public void setMyProduct(String myProduct) {
        this.myProduct = myProduct;
    }
}
