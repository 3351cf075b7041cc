/*
 * Callbacks through which CheckAccountPresentImpl reports the account check result, with success
 * carrying the entered phone number and the server's Account.
 */
package com.melrirex.project628x9.ui.setting.check;

import com.melrirex.project628x9.bean.Account;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface ICheckAccountView extends IBaseView {

    void checkAccountSuccess(String phone, Account account);

    void checkAccountFailure();

}
