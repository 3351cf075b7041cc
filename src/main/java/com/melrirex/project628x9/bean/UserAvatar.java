package com.melrirex.project628x9.bean;

/**
 * Result of an avatar upload: the URL the server stored the picture under.
 */
public class UserAvatar {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
