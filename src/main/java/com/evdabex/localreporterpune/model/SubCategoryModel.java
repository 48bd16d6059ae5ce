/*
 * Immutable view-type tag for a sub-category item, set once by the constructor; SQUARE and RECT
 * are the two named values.
 */
package com.evdabex.localreporterpune.model;

import java.io.Serializable;

public class SubCategoryModel implements Serializable {

    public static final String SQUARE = "square";
    public static final String RECT = "rect";
    private String viewType="";

    public SubCategoryModel(String viewType) {
        this.viewType = viewType;
    }

    public String getViewType() {
        return viewType;
    }
}
