/*
 * Drives avatar picking from an activity. The caller starts with takePhotoPrepare or
 * selectPhotoPrepare. From its onActivityResult it then calls cameraOver for request code 2 or
 * galleryOver for code 1, which starts the crop. After request 3 it reads the result with
 * avatarOver. Both files have fixed names, so each pick overwrites the previous photo and crop.
 */
package com.melrirex.project628x9.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melrirex.project628x9.ui.base.BaseActivity;

import java.io.File;

/**
 * Avatar pick flow started from an activity: gallery (request 1) or camera (request 2), both
 * followed by a square crop (request 3) whose output Uri avatarOver returns.
 */
public class AvatarActivityUtil {
    private static final String TAG = "AvatarActivityUtil";
    /**
     * Protected so that the subclass reuses the same codes; the receiving onActivityResult must
     * match them.
     */
    protected static final int REQUEST_GALLERY = 1;
    protected static final int REQUEST_CAMERA = 2;
    protected static final int REQUEST_CROP = 3;

    private BaseActivity activity;
    private File cameraFile;
    private File cropFile;

    public AvatarActivityUtil(BaseActivity activity) {
        this.activity = activity;
        File dir = getImageDir(activity);
        // The camera image is kept in the files directory, which getFileUri can share through the
        // FileProvider.
        cameraFile = new File(dir, "avatar_camera.jpg");
        File cropDir = activity.getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable, so the crop
        // falls back to the files directory.
        cropFile = new File(cropDir != null ? cropDir : dir, "avatar_crop.jpg");
    }

    /**
     * 是否有未授予的头像权限（相机、存储）
     */
    public boolean hasDeniedPermission() {
        for (String permission : Constants.PERMISSION_LIST_AVATAR) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns on the first permission not granted; an empty list yields false.
                return true;
            }
        }
        return false;
    }

    /**
     * 拍照
     */
    public void takePhotoPrepare() {
        LogUtil.i(TAG, "takePhotoPrepare --- cameraFile = " + cameraFile);
        startCamera(getFileUri(activity, cameraFile));
    }

    /**
     * 从相册选择
     */
    public void selectPhotoPrepare() {
        LogUtil.i(TAG, "selectPhotoPrepare");
        startGallery();
    }

    /**
     * 相册选择完成，开始裁剪
     */
    public void galleryOver(Uri uri) {
        LogUtil.i(TAG, "galleryOver --- uri = " + uri);
        // The Uri from the gallery goes to the crop unchanged; only the crop output is written to
        // cropFile.
        startCrop(uri, Uri.fromFile(cropFile));
    }

    /**
     * 拍照完成，开始裁剪
     */
    public void cameraOver() {
        LogUtil.i(TAG, "cameraOver --- cameraFile = " + cameraFile);
        // The camera wrote to cameraFile, so the crop reads it through the same kind of Uri the
        // camera received.
        startCrop(getFileUri(activity, cameraFile), Uri.fromFile(cropFile));
    }

    /**
     * 裁剪完成，返回头像 Uri
     */
    public Uri avatarOver() {
        // Returns the same file path every time, whether or not a crop has finished.
        return Uri.fromFile(cropFile);
    }

    protected void startCamera(Uri uri) {
        PhotoUtil.takePicture(activity, uri, REQUEST_CAMERA);
    }

    protected void startGallery() {
        PhotoUtil.openPicture(activity, REQUEST_GALLERY);
    }

    protected void startCrop(Uri oldUri, Uri outUri) {
        PhotoUtil.cropImageUri(activity, oldUri, outUri, 1, 1, 300, 300, REQUEST_CROP);
    }

    /**
     * 图片存放目录：应用内部文件目录（FileProvider 的 files-path）
     */
    public static File getImageDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 文件 Uri：Android N 及以上经 FileProvider 提供给相机应用
     */
    public static Uri getFileUri(Context context, File file) {
        // Android N and later do not allow plain file Uris to be passed to other apps, so a
        // content Uri from this authority is used there.
        if (Constants.isN) {
            return FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.melrirex.project628x9.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
