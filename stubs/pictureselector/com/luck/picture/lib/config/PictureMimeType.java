// Stand-in for PictureSelector (com.luck.picture.lib) as this app calls it; the library is not
// served. The kinds of media the picker can be opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return 1;
    }
}
