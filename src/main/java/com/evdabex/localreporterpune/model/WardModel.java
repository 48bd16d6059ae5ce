/*
 * Holds a ward's number and name as text, both starting empty, so the getters return non-null
 * values unless a setter stored null.
 */
package com.evdabex.localreporterpune.model;

public class WardModel {
    private String wardNo = "";
    private String wardName = "";

    public String getWardNo() {
        return wardNo;
    }

    public void setWardNo(String wardNo) {
        this.wardNo = wardNo;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
