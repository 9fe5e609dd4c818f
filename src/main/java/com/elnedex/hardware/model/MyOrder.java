/*
 * Holds one order's id, product count, date, time, status, subtotal, tax and total, all kept as
 * the Strings the server sent. Because the amounts are text, callers must parse them before doing
 * any arithmetic. user_id has a setter but no getter, so it cannot be read back through this
 * class.
 */
package com.elnedex.hardware.model;

/**
 * One of the user's orders as listed by fetchorderuser.
 */
public class MyOrder {

    private String id;
    private String user_id;
    /**
     * The count is kept as text, for example "3", not as a number.
     */
    private String no_of_product;
    private String date;
    private String time;
    private String status;
    private String subtotal;
    private String tax;
    /**
     * Stored as given; this class never works it out from subtotal and tax.
     */
    private String ordertotalprice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNo_of_product() {
        return no_of_product;
    }

    public void setNo_of_product(String no_of_product) {
        this.no_of_product = no_of_product;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getOrdertotalprice() {
        return ordertotalprice;
    }

    public void setOrdertotalprice(String ordertotalprice) {
        this.ordertotalprice = ordertotalprice;
    }
}
