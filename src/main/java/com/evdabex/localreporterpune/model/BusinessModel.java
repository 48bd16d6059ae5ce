/*
 * Serializable data holder for one business listing: text for contact details, address,
 * coordinates and status, a list of image strings and a list of Product entries. Every field
 * starts non-null, as empty text or an empty list, so a fresh instance can be read without null
 * checks. Setters store whatever they are given, null included.
 */
package com.evdabex.localreporterpune.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable covers the nested products too, because Product and ArrayList are Serializable; a
 * field of a non-serializable type would make writing this object fail.
 */
public class BusinessModel implements Serializable {
    private String businessId = "";
    /**
     * The getter and setter hand over this list itself, not a copy, so a caller that changes the
     * returned list changes the model.
     */
    private ArrayList<String> businessImages = new ArrayList<>();
    private String businessName = "";
    private String categoryId = "";
    private String phoneNo = "";
    private String businessEmail = "";
    private String businessWebsite = "";
    private String businessDetails = "";
    private String businessAddress = "";
    private String hoursOfOperation = "";
    private String yearEstablished = "";
    /**
     * Latitude and longitude are kept as text; a caller needing numbers must parse them, and the
     * empty default does not parse.
     */
    private String addressLat = "";
    private String addressLong = "";
    private String businessStatus = "";
    private String categoryName = "";
    /**
     * Shared the same way as businessImages: the list object is passed in and out as is.
     */
    private ArrayList<Product> products = new ArrayList<>();

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public ArrayList<String> getBusinessImages() {
        return businessImages;
    }

    public void setBusinessImages(ArrayList<String> businessImages) {
        this.businessImages = businessImages;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getBusinessEmail() {
        return businessEmail;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public String getBusinessWebsite() {
        return businessWebsite;
    }

    public void setBusinessWebsite(String businessWebsite) {
        this.businessWebsite = businessWebsite;
    }

    public String getBusinessDetails() {
        return businessDetails;
    }

    public void setBusinessDetails(String businessDetails) {
        this.businessDetails = businessDetails;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public void setHoursOfOperation(String hoursOfOperation) {
        this.hoursOfOperation = hoursOfOperation;
    }

    public void setYearEstablished(String yearEstablished) {
        this.yearEstablished = yearEstablished;
    }

    public String getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(String addressLat) {
        this.addressLat = addressLat;
    }

    public String getAddressLong() {
        return addressLong;
    }

    public void setAddressLong(String addressLong) {
        this.addressLong = addressLong;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
