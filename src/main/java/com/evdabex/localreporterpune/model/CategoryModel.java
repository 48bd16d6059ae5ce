/*
 * Holds one category's id, name and image as text. Each field starts as an empty string, so the
 * getters return non-null values unless a setter has been given null.
 */
package com.evdabex.localreporterpune.model;

public class CategoryModel {
    private String categoryID = "";
    private String categoryName = "";
    private String categoryImage = "";

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
