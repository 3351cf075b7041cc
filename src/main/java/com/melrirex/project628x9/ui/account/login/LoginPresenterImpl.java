/*
 * Turns login input into requests through RetrofitManager and reports each outcome to the
 * ILoginView given at construction. Password login validates the fields and sends a LoginEvent
 * with the caller's type; Google sign-in data is converted into a BindThirdEvent and returned
 * through thirdAuthorizationSuccess, which LoginActivity passes back into doThirdLogin. Server
 * replies are branched on the errCode string, with "0" meaning success. Resources are read once
 * from the activity so messages can be shown from the subscriber callbacks.
 */
package com.melrirex.project628x9.ui.account.login;

import android.accounts.Account;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.event.BindThirdEvent;
import com.melrirex.project628x9.bean.event.LoginEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;

import rx.Subscriber;

/**
 * @info 登录中转
 */
public class LoginPresenterImpl {
    private static final String TAG = "LoginPresenterImpl";
    private ILoginView iView;
    private BaseActivity activity;
    private Resources mResources;
    private RetrofitManager mRetrofitManager;

    public LoginPresenterImpl(BaseActivity activity, ILoginView iView) {
        this.activity = activity;
        this.iView = iView;
        mResources = activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 登录
     * @param type 登录类型
     * @param userName 用户名
     * @param password 密码
     */
    public void doLogin(final int type, final String userName, final String password) {
        LogUtil.i(TAG, "doLogin --- loginType = " + type);
        LogUtil.i(TAG, "doLogin --- phone = " + userName);

        // Checks run in order, so with both fields empty only the phone prompt is shown and no
        // request is sent.
        if (TextUtils.isEmpty(userName)) {
            iView.showToast(mResources.getString(R.string.toast_input_phone));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            iView.showToast(mResources.getString(R.string.toast_input_password));
            return;
        }

        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUserName(userName);
        loginEvent.setPassword(password);
        loginEvent.setLoginType(type);

        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- doLogin");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- doLogin");
                // Any error from the request only calls loginFailure; no message is shown from
                // here.
                iView.loginFailure();

            }

            @Override
            public void onNext(BaseResponse<User> response) {
                LogUtil.i(TAG, "onNext --- doLogin");
                if (response != null) {
                    LogUtil.i(TAG, "onNext --- doLogin --- userBaseResponse = " + response);
                    // errCode is compared as a string: "0" hands the user to the view before the
                    // success toast, the two commented codes get their own messages, and every
                    // other code shows the server's errMsg; a null response triggers no view
                    // callback at all.
                    switch (response.getErrCode()) {
                        case "0"://成功
                            iView.loginSuccess(response.getData());
                            iView.showToast(mResources.getString(R.string.login_success));
                            break;
                        case "2200"://用户不存在
                            iView.loginFailure();
                            iView.showToast(mResources.getString(R.string.no_exist_user));
                            break;
                        case "2202"://密码不正确
                            iView.loginFailure();
                            iView.showToast(mResources.getString(R.string.error_password));
                            break;
                        default :
                            iView.loginFailure();
                            iView.showToast(response.getErrMsg());
                            break;
                    }
                }
            }
        });
    }


    /**
     * 第三方登录
     */
    public void doThirdLogin(final BindThirdEvent bindThirdEvent) {
        LogUtil.i(TAG, "doThirdLogin --- bindThirdEvent = " + bindThirdEvent);
        LoginEvent loginEvent = new LoginEvent();
        // Third-party login sends only login type 4 and the thirdId; the full BindThirdEvent stays
        // in the closure and is passed back to the view on failure.
        loginEvent.setLoginType(4);
        loginEvent.setThirdId(bindThirdEvent.getThirdId());
        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- doThirdLogin");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- doThirdLogin --- e.getMessage() = " + e.getMessage());
                // Errors are handled like an unknown account: the view gets the original event so
                // it can continue with ThirdAccountActivity.
                iView.thirdLoginFailure(bindThirdEvent);
            }

            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                LogUtil.i(TAG, "onNext --- doThirdLogin");
                if (userBaseResponse != null) {
                    LogUtil.i(TAG, "onNext --- userBaseResponse.getErrCode() = " + userBaseResponse.getErrCode());
                    // Success counts only when data is present, and a "0" reply without a user
                    // falls back to loginFailure. Code 2200 and a null response both go to
                    // thirdLoginFailure with the original event, while any other code shows the
                    // server's errMsg.
                    switch (userBaseResponse.getErrCode()) {
                        case "0"://成功
                            if (userBaseResponse.getData() != null) {
                                iView.thirdLoginSuccess(userBaseResponse.getData());
                                iView.showToast(mResources.getString(R.string.login_success));
                            } else {
                                iView.loginFailure();
                            }
                            break;
                        case "2200"://用户不存在
                            iView.thirdLoginFailure(bindThirdEvent);
                            break;
                        default :
                            iView.loginFailure();
                            iView.showToast(userBaseResponse.getErrMsg());
                            break;
                    }
                } else {
                    iView.thirdLoginFailure(bindThirdEvent);
                }

            }
        });
    }

    /**
     * Google 第三方授权
     */
    public void authorization(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when the sign-in intent carries a failure or
            // cancellation; it is caught below and only printed, so the view gets no callback. A
            // null account also returns silently.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account == null) {
                return;
            }
            String id = account.getId(); //获取用户的唯一ID
            String email = account.getEmail(); //获取用户邮箱
            String displayName = account.getDisplayName(); //获取用户全名
            String familyName = account.getFamilyName(); //用户姓
            String givenName = account.getGivenName(); //用户名
            Uri photoUrl = account.getPhotoUrl(); //获取用户的个人资料图片
            LogUtil.i(TAG, "authorization:Google --- id = " + id);
            LogUtil.i(TAG, "authorization:Google --- email = " + email);
            LogUtil.i(TAG, "authorization:Google --- displayName = " + displayName);
            LogUtil.i(TAG, "authorization:Google --- familyName = " + familyName);
            LogUtil.i(TAG, "authorization:Google --- givenName = " + givenName);
            LogUtil.i(TAG, "authorization:Google --- photoUrl = " + photoUrl);
            Account accountBean = account.getAccount();
            if (accountBean != null) {
                LogUtil.i(TAG, "authorization:Google --- accountBean.name = " + accountBean.name);
                LogUtil.i(TAG, "authorization:Google --- accountBean.type = " + accountBean.type);
            }
            BindThirdEvent bindThirdEvent = new BindThirdEvent();
            // The event mirrors the Facebook one built in LoginActivity: same platform string,
            // thirdType "google", an empty avatar when there is no photo, and empty strings for
            // birth date, location and token.
            bindThirdEvent.setPlatform("healthPlatform");
            bindThirdEvent.setThirdId(id);
            bindThirdEvent.setThirdType("google");
            bindThirdEvent.setEmail(email);
            bindThirdEvent.setAvatar(photoUrl == null ? "" : photoUrl.toString());
            bindThirdEvent.setBirthDate("");
            bindThirdEvent.setNickName(displayName);
            bindThirdEvent.setCountry("");
            bindThirdEvent.setProvince("");
            bindThirdEvent.setCity("");
            bindThirdEvent.setAddress("");
            bindThirdEvent.setToken("");
            // Called synchronously, so LoginActivity's loginType must already be "google" before
            // this method runs.
            iView.thirdAuthorizationSuccess(bindThirdEvent);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

}
