/*
 * Plain holder that pairs a request URL with its string body; both stay null until set.
 */
package com.lecloud.base.net;

public class BaseHttpData {

    private String mBody;
    private String mUrl;

    public String getBody() {
        return mBody;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

}
