/*
 * Holds a picture URL with its height and width; Jackson skips unknown JSON keys when binding to
 * it.
 */
package com.torvidor.laikanxing.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageInfoBean {
    private String pictureUrl;
    /**
     * Height and width stay 0 when never set, so a ratio of the two needs a zero check.
     */
    private int height;
    private int width;
    public int getHeight() {
        return height;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getWidth() {
        return width;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
