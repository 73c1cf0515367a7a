package com.dorderex.lookstars.wheelview;

/**
 * One row of the region database (province, city or district): its name and its code, which is
 * the pcode the next level is queried with.
 */
public class MyListItem {

    private String name;
    private String pcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
