/*
 * Holds a campaign's id, image and name as text, each starting as an empty string, so getId and
 * getName return non-null values until a setter stores null.
 */
package com.evdabex.localreporterpune.model;

public class CampaignModel {
    private String id = "";
    private String img = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
