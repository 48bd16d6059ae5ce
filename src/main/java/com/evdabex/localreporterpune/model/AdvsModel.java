/*
 * Serializable holder for one advertisement entry: a banner image, a business id and an
 * advertisement id. Each is a plain String that starts as empty text, so its getter returns ""
 * until the setter runs, and null only if null is passed in.
 */
package com.evdabex.localreporterpune.model;

import java.io.Serializable;

public class AdvsModel implements Serializable{
    private String bannerImg = "";
    private String businessId = "";
    private String advId = "";

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    @Override
    public String toString() {
        return "AdvsModel{" +
                "bannerImg='" + bannerImg + '\'' +
                ", businessId='" + businessId + '\'' +
                ", advId='" + advId + '\'' +
                '}';
    }
}
