package com.elnedex.hardware.model;

/**
 * Cart entry type kept by CartActivity; the cart rows themselves are ProductListing.
 */
public class Cart {
}
