/*
 * Callbacks a view receives when binding a third-party account succeeds or fails.
 */
package com.melrirex.project628x9.ui.account.third;

import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface IThirdAccountView extends IBaseView {

    void bindThirdSuccess(User user);

    void bindThirdFailure();
}
