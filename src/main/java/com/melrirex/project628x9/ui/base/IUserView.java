/*
 * Callbacks for UserPresenterImpl: profile success or failure, and the face info list, which
 * arrives as null when its request fails or returns no data.
 */
package com.melrirex.project628x9.ui.base;

import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserBean;

public interface IUserView extends IBaseView {
    /**
     * 获取用户信息成功的回调
     *
     * @param data：返回的用户信息
     */
    void getUserInfoSuccess(UserBean data);

    /**
     * 获取用户信息失败的回调
     */
    void getUserInfoFailure();

    /**
     * 获取用户头像信息列表返回
     *
     * @param data：返回的头像信息列表
     */
    void getFaceInfo(GetFacesInfoResponse data);
}
