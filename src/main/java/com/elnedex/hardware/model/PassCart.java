/*
 * Holds an order line's quantity, id, name, P_IDC, MRP, price and total, all as Strings set one by
 * one. p_prc can be set but has no getter, so it cannot be read back through this class. The total
 * is stored as given, not worked out from quantity and price.
 */
package com.elnedex.hardware.model;

/**
 * An order line sent to createOrder.
 */
public class PassCart {

    private String quantity;
    private String id;
    private String p_name;
    /**
     * The upper-case field name is matched by getP_IDC and setP_IDC.
     */
    private String P_IDC;
    private String p_mrp;
    private String p_prc;
    private String total;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_IDC() {
        return P_IDC;
    }

    public void setP_IDC(String P_IDC) {
        this.P_IDC = P_IDC;
    }

    public String getP_mrp() {
        return p_mrp;
    }

    public void setP_mrp(String p_mrp) {
        this.p_mrp = p_mrp;
    }

    public void setP_prc(String p_prc) {
        this.p_prc = p_prc;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
