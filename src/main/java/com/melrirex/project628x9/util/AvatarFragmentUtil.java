/*
 * Same avatar flow as AvatarActivityUtil, but the camera, gallery and crop are started from a
 * fragment, so their results arrive in that fragment's onActivityResult.
 */
package com.melrirex.project628x9.util;

import android.net.Uri;

import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;

/**
 * The avatar pick flow of AvatarActivityUtil, with the camera, gallery and crop results delivered
 * to a fragment.
 */
public class AvatarFragmentUtil extends AvatarActivityUtil {

    private BaseFragment fragment;

    public AvatarFragmentUtil(BaseFragment fragment) {
        // The fragment must already be attached to a BaseActivity, because the parent constructor
        // uses that activity for its directories.
        super((BaseActivity) fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected void startCamera(Uri uri) {
        PhotoUtil.takePicture(fragment, uri, REQUEST_CAMERA);
    }

    @Override
    protected void startGallery() {
        PhotoUtil.openPicture(fragment, REQUEST_GALLERY);
    }

    @Override
    protected void startCrop(Uri oldUri, Uri outUri) {
        PhotoUtil.cropImageUri(fragment, oldUri, outUri, 1, 1, 300, 300, REQUEST_CROP);
    }
}
