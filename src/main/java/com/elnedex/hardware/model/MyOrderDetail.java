/*
 * One line of an order, with every field a String. The four ids (id, user_id, order_id,
 * product_id) can only be set, while name, price, quantity and line total can also be read back.
 * The line total is stored as given, not worked out from price and quantity.
 */
package com.elnedex.hardware.model;

/**
 * One line of an order as returned by fetchorder.
 */
public class MyOrderDetail {

    private String id;
    private String user_id;
    private String order_id;
    private String product_id;
    private String product_name;
    private String product_price;
    /**
     * The quantity is text, so it must be parsed before any arithmetic.
     */
    private String qnty;
    private String totalprice;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getQnty() {
        return qnty;
    }

    public void setQnty(String qnty) {
        this.qnty = qnty;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }
}
