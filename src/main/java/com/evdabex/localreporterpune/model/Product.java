/*
 * Serializable holder for a product of a business: name, description and image as text, each
 * starting empty. It must stay Serializable because BusinessModel, which is Serializable, holds a
 * list of these.
 */
package com.evdabex.localreporterpune.model;

import java.io.Serializable;

public class Product implements Serializable {
    private String name = "";
    private String description = "";
    private String productImage = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
