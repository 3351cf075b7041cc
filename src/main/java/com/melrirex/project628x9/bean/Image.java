package com.melrirex.project628x9.bean;

/**
 * A picture of the device gallery: its media id and file path.
 */
public class Image {
    private int imageId;
    private String imageUrl;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
