package com.melrirex.project628x9.ui.setting;

import com.melrirex.project628x9.ui.base.IBaseView;

/**
 * 我的页面-接口文件
 */
public interface ISettingView extends IBaseView {

    /**
     * 退出登录成功
     */
    void exitLoginSuccess();

    /**
     * 退出登录失败
     */
    void exitLoginFailure();
}
