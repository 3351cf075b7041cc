/*
 * Callbacks a face screen implements so FacePresenterImpl can report registration and login
 * results, alongside showToast from IBaseView.
 */
package com.melrirex.project628x9.ui.account.face;

import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface IFaceView extends IBaseView {
    /**
     * 人脸注册成功
     */
    void faceRegisterSuccess();

    /**
     * 人脸注册失败
     */
    void faceRegisterFailure();

    /**
     * 人脸登录成功
     *
     * @param user 登录用户
     */
    void faceLoginSuccess(User user);

    /**
     * 人脸登录失败
     */
    void faceLoginFailure();

}
