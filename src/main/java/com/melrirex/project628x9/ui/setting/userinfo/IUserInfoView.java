/*
 * Declares what the user information screen must be able to show and how it learns the results of
 * its requests. Display methods put the avatar, sex, birthday, body sizes and tolerance on screen,
 * and paired success and failure callbacks report avatar upload, profile edit and face information
 * results.
 */
package com.melrirex.project628x9.ui.setting.userinfo;

import android.net.Uri;

import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.bean.event.EditUserInfoEvent;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface IUserInfoView extends IBaseView {
    void showAvatar(int resId);

    /**
     * The avatar can come either from a drawable resource id or from an image Uri, such as a
     * picked photo.
     */
    void showAvatar(Uri uri);

    void showSex(String sex);

    void showBirthDay(int year, int month, int day);

    void showHeight(double height);

    void showWeight(double weight);

    void showTolerance(String tolerance);

    void uploadAvatarSuccess(UserAvatar userAvatar);

    void uploadAvatarFailure();

    void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent);

    void editCurrentUserInfoFailure();

    void getFaceInfo(GetFacesInfoResponse response);
}
