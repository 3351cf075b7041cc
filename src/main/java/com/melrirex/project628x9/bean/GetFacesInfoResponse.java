package com.melrirex.project628x9.bean;

/**
 * Face status of a user: whether a face is registered for face login.
 */
public class GetFacesInfoResponse {
    private boolean hasFace;

    public boolean isHasFace() {
        return hasFace;
    }
}
