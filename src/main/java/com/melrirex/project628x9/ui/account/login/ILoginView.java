package com.melrirex.project628x9.ui.account.login;

import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.event.BindThirdEvent;
import com.melrirex.project628x9.ui.base.IBaseView;

/**
 * @info 登录 view 接口
 */
public interface ILoginView extends IBaseView {
    /**
     * 登录成功
     */
    void loginSuccess(User user);

    /**
     * 登录失败
     */
    void loginFailure();

    /**
     * 第三方登录成功
     *
     * @param user
     */
    void thirdLoginSuccess(User user);

    /**
     * 第三方登录失败
     *
     * @param bindThirdEvent
     */
    void thirdLoginFailure(BindThirdEvent bindThirdEvent);

    /**
     * 第三方授权成功
     *
     * @param bindThirdEvent
     */
    void thirdAuthorizationSuccess(BindThirdEvent bindThirdEvent);

}
