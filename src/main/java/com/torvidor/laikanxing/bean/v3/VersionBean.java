/*
 * Describes an app version: the version string, detail text, download URLs, a necessary flag, a
 * day count and an open flag, kept Serializable so it can be written out whole.
 */
package com.torvidor.laikanxing.bean.v3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VersionBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after recompiling, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 2186116472823604839L;
    
    private String detail;
    private String version;
    /**
     * Serializing a non-empty list also needs VersionUrlBean to be Serializable, or writing fails
     * with NotSerializableException. The list starts empty, and setUrls replaces it by reference.
     */
    private List<VersionUrlBean> urls = new ArrayList<VersionUrlBean>();
    private boolean necessary;
    private int day;
    private boolean open;
    
    public String getDetail() {
        return detail;
    }
    public List<VersionUrlBean> getUrls() {
        return urls;
    }
    public String getVersion() {
        return version;
    }
    public boolean isNecessary() {
        return necessary;
    }
    
    public int getDay() {
        return day;
    }
    public boolean isOpen() {
        return open;
    }
    
    public void setDay(int day) {
        this.day = day;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    
    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }
    public void setOpen(boolean open) {
        this.open = open;
    }
    public void setUrls(List<VersionUrlBean> urls) {
        this.urls = urls;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    
    
}
