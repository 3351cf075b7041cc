// Stand-in for PictureSelector (com.luck.picture.lib) as this app calls it; the library is not
// served. One picked picture: the copy this picker keeps of it (path) and, when
// compression was asked for, its compressed copy (compressPath; else the same file).
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String compressPath;
    private final String mimeType;

    public LocalMedia(String path, String compressPath, String mimeType) {
        this.path = path;
        this.compressPath = compressPath;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getMimeType() {
        return mimeType;
    }
}
