package com.melrirex.project628x9.bean.event;

import java.io.File;

/**
 * An avatar file to upload.
 */
public class UserAvatarEvent {
    private File file;

    public void setFile(File file) {
        this.file = file;
    }
}
