/*
 * Gathers a preferences file name (perferance_name) and the key strings that other code can use
 * with it, so every reader and writer refers to the same names.
 */
package com.elnedex.hardware.utils;

public class HardwareSharedPreferance {
    /**
     * None of these fields are final, so they are not compile-time constants: each use reads the
     * current value at run time, and any code that assigns one changes it for every later reader
     * in the process.
     */
    public static String perferance_name="hardsol";
    public static String isLogin="isLogin";
    public static String isOtpLogin="";
    public static String isSkip="isSkip";

    public static String isGSLogin="";
    public static String noticount="";
    public static String cartcount="cartcount";
    public static String user_id="user_id";
    public static String user_img="image";
    public static String user_name="user_name";
    public static String useremail="useremail";
    public static String user_mobile="mobile";
    public static String user_firm="user_firm";
    public static String user_lname="user_lname";
    public static String user_address="address";
    public static String city="city";
    public static String isFBLogin="";
    public static String updateTime="updatetime";
    public static String updateDate="updatedate";
    public static String status="status";
    public static String type="type";
    public static String acc_expiry_date="acc_expiry_date";
    public static String unique_code="unique_code";
    public static String app_version="app_version";
    public static String password="password";
    public static String show_stock="show_stock";
    public static String show_mrp="show_mrp";
    public static String gstno="gstno";
    public static String user_type="user_type";
    public static String product_id="product_id";
    public static String securityAmtStatus="";
    public static String securityDepositAmt="";
    public static String gst_status="gst_status";

}
