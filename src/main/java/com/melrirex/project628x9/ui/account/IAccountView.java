/*
 * Callbacks that AccountPresenterImpl drives: countdown updates in whole seconds, and a success or
 * failure result for phone checks, code sending and code checks.
 */
package com.melrirex.project628x9.ui.account;

import com.melrirex.project628x9.ui.base.IBaseView;

public interface IAccountView extends IBaseView {
    void startTimer();
    void onTimering(int count);
    void onTimerFinish();
    void checkPhoneSuccess();
    void checkPhoneFailure();
    void getCodeSuccess();
    void getCodeFailure();
    void checkCodeSuccess(String mobile, String code);
    void checkCodeFailure();
}
