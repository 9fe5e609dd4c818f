/*
 * Endpoint URLs are built once, when the class initialises: each is the base URL with a path
 * segment appended, so changing the base moves all of them together. Image, upload and document
 * locations are separate absolute bases that do not follow the base URL.
 */
package com.elnedex.hardware.utils;

public class HttpUrl {


    /**
     * Read from the elnedex.server system property, with a built-in fallback; the property must be
     * set before this class loads, because every derived constant copies the value then. The value
     * needs a trailing slash, since path segments are appended directly.
     */
    public static final String HTTP_URL = System.getProperty("elnedex.server", "http://203.0.113.10:3000/");
    public static final String LOGIN = HTTP_URL + "userLogin";
    public static final String SiGNUP = HTTP_URL+"userSignUp";
    public static final String PRODUCT_CAT = HTTP_URL+"listallcategory";
    public static final String ADDTOCART = HTTP_URL+"addToCart";
    public static final String FETCHCART = HTTP_URL+"fetchcartuser";
    public static final String TOPBANNER = HTTP_URL+"listtopbanner";
    public static final String BOTBANNER = HTTP_URL+"listbottombanner";
    public static final String TIME = HTTP_URL+"time";

    public static final String BANNER_IMAGETOP ="https://catalog.example/admin/";
    public static final String BANNER_IMAGEBOT ="https://catalog.example/admin/";
    public static final String GROUP_IMAGE ="https://catalog.example/admin/";
    public static final String CATEGORY_IMAGE="https://catalog.example/admin/";
       public static final String CAT_GROUP=HTTP_URL+"listallgroup";
    public static final String PROCAT_DEL=HTTP_URL+"deletecart";
    public static final String ABOUTUS=HTTP_URL+"aboutus";

    public static final String IMAGE_URL="http://media.example/Advisory/assets/images/";
    public static final String PROFILE_IMAGE_URL="http://media.example/Advisory/assets/images/image/";

    public static final String PROCAT_DET = HTTP_URL+"listallproductall";
    /**
     * Has its own elnedex.documents property and fallback, independent of HTTP_URL.
     */
    public static final String PDF_DIRECTORY_URL = System.getProperty("elnedex.documents", "http://catalog.example/admin/");

    /**
     * The fields from here on are not final, so code may replace a single endpoint at run time
     * without affecting the others.
     */
    public static String APP_VERSION=HTTP_URL+"appversion";
    public static String EDIT_PROFILE=HTTP_URL+"editProfile";
    public static String CHANGE_PASS=HTTP_URL+"passwordchange";
    public static String CHANGE_OLD_PASS=HTTP_URL+"oldpasswordchange";
    public static String CONTACT_US=HTTP_URL+"contactUs";
    public static String FORGET_EMAIL=HTTP_URL+"forgotemail";
    public static String EXPLORE_PRODUCT=HTTP_URL+"listallproduct";
    public static String EXPLORE_PRODUCTS=HTTP_URL+"newproduct";
    public static String EXPLORE_PRODUCTS_UPDATE_PRICE=HTTP_URL+"updatedprice";
    public static String CREATE_ORDER=HTTP_URL+"createOrder";
    public static String FETCH_MYORDER=HTTP_URL+"fetchorderuser";
    public static String FETCH_MYORDERPROD=HTTP_URL+"fetchorder";
    public static String IMAGE_UPLOAD="http://catalog.example/uploads/";
    public static String COLLECTION_RENEW=HTTP_URL+"GetProductidd&product_id=22";
    public static String PRODUCT_IMAGE=HTTP_URL+"listallproductsimagess";
    public static String USER_STATUS=HTTP_URL+"statususer";
    public static String USER_PROFILE=HTTP_URL+"userprofile";
    public static String UPDATE_DATE=HTTP_URL+"listupdate";
    public static String SEARCH_PRODUCT=HTTP_URL+"searchproduct";
    public static String SUB_CATEGORY=HTTP_URL+"listallsubcategory";
    public static String SEND_FEEDBACK=HTTP_URL+"sendFeedBack";


}
