/*
 * Validates the two new-password entries. When they are non-empty and equal, it sends a
 * forget-password request carrying the account and verification code, then reports the result to
 * an INextStepView. The register type chooses which pair of event fields holds the account and
 * code. Validation failures only show a toast with no callback, while request results call
 * changePasswordSuccess or changePasswordFailure.
 */
package com.melrirex.project628x9.ui.account.forget;

import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.event.ForgetPasswordEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;

import rx.Subscriber;

public class NextStepPresenterImpl {
    private static final String TAG = NextStepPresenterImpl.class.getSimpleName();
    private Resources mResources;
    /**
     * The activity is kept to obtain the RetrofitManager instance on each request.
     */
    private BaseActivity activity;
    private INextStepView iView;

    public NextStepPresenterImpl(BaseActivity activity, INextStepView iView) {
        this.activity = activity;
        this.iView = iView;
        mResources = activity.getResources();
    }

    /**
     * 修改新密码
     *
     * @param registerType    注册方式
     * @param account         账号
     * @param verifyCode      验证码
     * @param password        新密码
     * @param confirmPassword 再次密码
     */
    public void doForgetPassword(String registerType, String account, String verifyCode, String password, String confirmPassword) {
        // Checks run in order and stop at the first problem: empty new password, empty
        // confirmation, then mismatch. For example, "abc" and "abd" pass the first two checks and
        // show different_password, and no request is sent.
        if (TextUtils.isEmpty(password)) {
            iView.showToast(mResources.getString(R.string.toast_input_new_password));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            iView.showToast(mResources.getString(R.string.toast_input_again_password));
            return;
        }
        if (!password.equals(confirmPassword)) {
            iView.showToast(mResources.getString(R.string.different_password));
            return;
        }

        ForgetPasswordEvent forgetPasswordEvent = new ForgetPasswordEvent();
        forgetPasswordEvent.setRegisterType(registerType);
        // "mobile" fills mobile and smsCode, "email" fills email and mailCode; any other value
        // leaves account and code unset on the event.
        switch (registerType) {
            case "mobile":
                forgetPasswordEvent.setMobile(account);
                forgetPasswordEvent.setSmsCode(verifyCode);
                break;
            case "email":
                forgetPasswordEvent.setEmail(account);
                forgetPasswordEvent.setMailCode(verifyCode);
                break;
        }
        forgetPasswordEvent.setPassword(password);
        forgetPasswordEvent.setConfirmPwd(confirmPassword);
        RetrofitManager.getInstance(activity).doForgetPassword(forgetPasswordEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- doForgetPassword");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- doForgetPassword");
                // Stream errors report failure together with the generic change_failure text.
                iView.changePasswordFailure();
                iView.showToast(mResources.getString(R.string.change_failure));
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtil.i(TAG, "onError --- doForgetPassword");
                if (response != null) {
                    // Only error code "0" counts as success; any other code shows the server's
                    // message after the failure callback.
                    if ("0".equals(response.getErrCode())) {
                        iView.changePasswordSuccess();
                        iView.showToast(mResources.getString(R.string.change_success));
                    } else {
                        iView.changePasswordFailure();
                        iView.showToast(response.getErrMsg());
                    }
                } else {
                    // A null response reports failure without a toast.
                    iView.changePasswordFailure();
                }
            }
        });
    }

}
