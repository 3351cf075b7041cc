package com.melrirex.project628x9.bean.event;

/**
 * Request body registering a face: the Base64 JPEG.
 */
public class FaceEvent {
    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
