package com.elnedex.hardware.model;

/**
 * Product category type kept by ProductListingActivity.
 */
public class ProCategoryModel {
}
