/*
 * Immutable triple of picture URL, target URL and position string, set once in the constructor.
 * The constructor takes picUrl, targetUrl, pos in that order, which differs from the order the
 * fields are declared.
 */
package com.lecloud.entity;

public class WaterConfig {
    private String picUrl;
    private String pos;
    private String targetUrl;

    public WaterConfig(String picUrl, String targetUrl, String pos) {
        this.picUrl = picUrl;
        this.targetUrl = targetUrl;
        this.pos = pos;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getPos() {
        return this.pos;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }
}
