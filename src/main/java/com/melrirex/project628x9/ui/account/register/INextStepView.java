/*
 * Callbacks that the second-step registration presenter uses to report back to its screen: a
 * chosen avatar shown by URI or by resource, the avatar upload result and the registration result.
 */
package com.melrirex.project628x9.ui.account.register;

import android.net.Uri;

import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface INextStepView extends IBaseView {

    void showAvatar(Uri uri);

    void showAvatar(int resId);

    void uploadAvatarSuccess(UserAvatar userAvatar);

    void uploadAvatarFailure();

    void doRegisterSuccess(User user);

    void doRegisterFailure();
}
