package com.torvidor.laikanxing.bean.v3;

import java.io.Serializable;

/**
 * Download url of a new version for one channel; code is compared with the UMENG_CHANNEL
 * meta-data. Serializable because VersionBean is stored with its urls.
 */
public class VersionUrlBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
