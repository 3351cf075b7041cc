// Stand-in for PictureSelector (com.luck.picture.lib) as this app calls it; the library is not
// served. The picker's options, set one call at a time; forResult starts
// PictureSelectorActivity, which picks through Android's own picker. Options that only shape the
// library's own gallery screens (theme, grid, previews, zoom, thumbnail sizes, crop) have nothing
// to act on there and are taken without effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNumber(int max) {
        intent.putExtra(PictureSelectorActivity.MAX, max);
        return this;
    }

    public PictureSelectionModel minSelectNumber(int min) {
        intent.putExtra(PictureSelectorActivity.MIN, min);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    /** 1 picks a single picture, 2 several. */
    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra(PictureSelectorActivity.MULTIPLE, mode == 2);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    /** Also offers taking a new photo with the camera. */
    public PictureSelectionModel isCamera(boolean enable) {
        intent.putExtra(PictureSelectorActivity.CAMERA, enable);
        return this;
    }

    /** File type of a photo taken with the camera, e.g. ".png". */
    public PictureSelectionModel imageFormat(String suffix) {
        intent.putExtra(PictureSelectorActivity.FORMAT, suffix);
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        intent.putExtra(PictureSelectorActivity.COMPRESS, enable);
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    /** false leaves GIF pictures out of the result. */
    public PictureSelectionModel isGif(boolean enable) {
        intent.putExtra(PictureSelectorActivity.GIF, enable);
        return this;
    }

    /** The pictures already chosen; they stay in the result and count towards the maximum. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        intent.putExtra(PictureSelectorActivity.SELECTED, new ArrayList<>(selected == null ? new ArrayList<>() : selected));
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    /** Pictures up to this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        intent.putExtra(PictureSelectorActivity.MIN_COMPRESS_KB, kb);
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
