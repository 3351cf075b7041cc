/*
 * Callbacks through which NextStepPresenterImpl reports whether a password change succeeded.
 */
package com.melrirex.project628x9.ui.account.forget;

import com.melrirex.project628x9.ui.base.IBaseView;

public interface INextStepView extends IBaseView {

    /**
     * 修改密码成功
     */
    void changePasswordSuccess();

    /**
     * 修改密码失败
     */
    void changePasswordFailure();

}
