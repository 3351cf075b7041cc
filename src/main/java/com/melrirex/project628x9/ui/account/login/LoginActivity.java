/*
 * Drives the login screen: password login, face login through a camera-gated child screen, and
 * Facebook or Google sign-in, all reported back through the ILoginView callbacks that
 * LoginPresenterImpl invokes. Clicks are routed in onClick; password login goes straight to
 * presenter.doLogin, while third-party sign-in first builds a BindThirdEvent (here for Facebook,
 * in the presenter for Google) that thirdAuthorizationSuccess hands to presenter.doThirdLogin. The
 * loginType field is shared state: it must be set to "facebook" or "google" before that chain
 * runs, because thirdLoginSuccess and thirdLoginFailure read it afterwards. Results of child
 * screens and the Facebook SDK arrive in onActivityResult, and permission results are routed by
 * request code through PermissionGen.
 */
package com.melrirex.project628x9.ui.account.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.event.BindThirdEvent;
import com.melrirex.project628x9.ui.account.face.FaceActivity;
import com.melrirex.project628x9.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628x9.ui.account.register.RegisterActivity;
import com.melrirex.project628x9.ui.account.third.FaceBookLogin;
import com.melrirex.project628x9.ui.account.third.FacebookGson;
import com.melrirex.project628x9.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.setting.about.AboutUsPresenterImpl;
import com.melrirex.project628x9.ui.setting.about.IAboutUsView;
import com.melrirex.project628x9.util.AppUpdateUtil;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ToastUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

/**
 * @info   登录
 */
public class LoginActivity extends

        BaseActivity implements ILoginView,
        IAboutUsView, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private static final int REQUEST_CODE_FACE = 1; //人脸 Activity Request Code
    private static final int REQUEST_CODE_GOOGLE = 2; //Google

    private EditText etPhone, etPassword;
    private ImageView mIvClear; //清空用户名输入框
    private ImageView ivBrowsePassword; //是否显示密码
    /**
     * Flipped on each tap of the eye icon and then passed to AppUtil.switchPasswordState; starts
     * false, so the first tap passes true.
     */
    private boolean isBrowsePassword = false; //是否显示密码状态
    private LoginPresenterImpl presenter;
    private GoogleApiClient mGoogleApiClient; //Google
    private FaceBookLogin faceBookLogin; //Facebook
    /**
     * Set to "facebook" in loginFacebook or to "google" in onActivityResult just before
     * authorization starts, and read later by thirdLoginSuccess and thirdLoginFailure; it stays
     * null until one of those paths has run.
     */
    private String loginType; //第三方登录类型

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        mIvClear = (ImageView) findViewById(R.id.iv_login_delete);
        mIvClear.setOnClickListener(this);
        findViewById(R.id.tv_login_face).setOnClickListener(this);
        ivBrowsePassword = (ImageView) findViewById(R.id.iv_login_browse);
        ivBrowsePassword.setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);

        /*第三方登录*/
        findViewById(R.id.tv_login_facebook).setOnClickListener(this);
        findViewById(R.id.tv_login_google).setOnClickListener(this);

        //配置 Google 登录对象
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();

        // enableAutoManage lets Play services connect and disconnect this client along with the
        // activity's lifecycle; the connection-failure listener below does nothing.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();

        // The presenter uses this activity both as the BaseActivity it takes resources and
        // RetrofitManager from and as the ILoginView it reports to; it must exist before any click
        // can reach doLogin or doThirdLogin.
        presenter = new LoginPresenterImpl(this, this);

        //对用户名框进行设置
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the phone field has text; tapping the icon
                // empties the field, which fires this same callback and hides the icon again.
                if (TextUtils.isEmpty(s)) {
                    //清空
                    mIvClear.setVisibility(View.INVISIBLE);
                } else {
                    //显示
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //检测版本更新
        new AboutUsPresenterImpl(this, this).appUpdate();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * 写入 SD 卡权限请求成功
     */
    @PermissionSuccess(requestCode = 100)
    @Override
    public void onPermissionSuccess() {
        LogUtil.i(TAG, "写入 SD 卡权限请求成功");
    }

    /**
     * 写入 SD 卡权限请求失败
     */
    @PermissionFail(requestCode = 100)
    @Override
    public void onPermissionFailure() {
        LogUtil.i(TAG, "写入 SD 卡权限请求失败");
        AppUtil.permissionFailure(this);
    }

    /**
     * 使用相机权限请求成功
     */
    @PermissionSuccess(requestCode = 90)
    public void onFacePermissionSuccess() {
        LogUtil.i(TAG, " 使用相机权限请求成功");
        // Reached through PermissionGen once the camera request made with code 90 in onClick is
        // granted; a denial only logs, so the face screen is not opened.
        loginFace();
    }

    /**
     * 使用相机权限请求失败
     */
    @PermissionFail(requestCode = 90)
    public void onFacePermissionFailure() {
        LogUtil.i(TAG, "使用相机权限请求失败");
    }

    /**
     * 友盟 Facebook 权限请求成功
     */
    @PermissionSuccess(requestCode = 400)
    public void onUmengFacebookPermissionSuccess() {
        LogUtil.i(TAG, "onUmengFacebookPermissionSuccess --- 友盟Facebook权限请求成功");
        // Starts the same Facebook flow as the Facebook button once the permission request with
        // code 400 is granted.
        loginFacebook();
    }

    /**
     * 友盟 Facebook 权限请求失败
     */
    @PermissionFail(requestCode = 400)
    public void onUmengFacebookPermissionFailure() {
        LogUtil.i(TAG, "onUmengFacebookPermissionFailure --- 友盟Facebook权限请求失败");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionGen, which calls whichever @PermissionSuccess or
        // @PermissionFail method here carries the matching request code (100, 90 or 400).
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        LogUtil.i(TAG, "updateInfo", updateInfo, "App 应用升级成功");
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil(this, updateInfo);
        String appVersion = PreferenceUtil.newInstance().getStringValue("app_version", "");
        LogUtil.i(TAG, "appVersion", appVersion, "App 版本号");
        // An update is offered only when the server sets isupgrade to 1, and then only if the
        // stored "app_version" preference is empty or differs from the server's appversion; e.g.
        // stored "1.0.2" against "1.0.3" runs doUpdate, while equal strings skip it.
        if (updateInfo.getIsupgrade() == 1) {
            if (TextUtils.isEmpty(appVersion)) {
                appUpdateUtil.doUpdate();
            } else {
                if (!appVersion.equals(updateInfo.getAppversion())) {
                    appUpdateUtil.doUpdate();
                }
            }
        }
    }

    @Override
    public void appUpdateFailure() {
        LogUtil.i(TAG, "App 应用升级失败");
    }


    @Override
    public void loginSuccess(User user) {
        LogUtil.i(TAG, "登录成功");
        // The account kind is recomputed from the phone field's current text rather than taken
        // from the response: type 2 is passed on as "mobile", 3 as "email", and any other value
        // leaves an empty string.
        int loginType = AppUtil.getLoginType(etPhone.getText().toString().trim());
        String accountTpye = "";
        switch (loginType) {
            case 2:
                accountTpye = "mobile";
                break;
            case 3:
                accountTpye = "email";
                break;
        }
        AppUtil.login(this, user, accountTpye);
    }

    @Override
    public void loginFailure() {
        LogUtil.i(TAG, "登录失败");
    }

    @Override
    public void thirdLoginSuccess(User user) {
        LogUtil.i(TAG, "第三方登录成功");
        // Uses the loginType chosen when authorization began, so a Google sign-in is passed on as
        // "google" and a Facebook one as "facebook".
        AppUtil.login(this, user, loginType);
    }

    @Override
    public void thirdLoginFailure(BindThirdEvent bindThirdEvent) {
        LogUtil.i(TAG, "第三方登录失败");
        // Reached when the server reports no account for this third-party id, returns a null
        // response or the request fails; the authorized profile and login type are handed on so
        // ThirdAccountActivity can continue with them.
        Intent intent = new Intent(this, ThirdAccountActivity.class);
        intent.putExtra("bindThirdEvent", bindThirdEvent);
        intent.putExtra("loginType", loginType);
        startActivity(intent);
    }

    @Override
    public void thirdAuthorizationSuccess(BindThirdEvent bindThirdEvent) {
        LogUtil.i(TAG, "第三方授权成功");
        // Second half of third-party login: the provider has authorized, and the server is now
        // asked whether this third-party id maps to an account.
        presenter.doThirdLogin(bindThirdEvent);
    }

    /**
     * 页面跳转
     */
    private void toActivity(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    /**
     * 使用人脸登录
     */
    private void loginFace() {
        Intent intent = new Intent(this, FaceActivity.class);
        // faceType 1 is passed unchanged to FaceActivity; its result comes back to
        // onActivityResult under REQUEST_CODE_FACE.
        intent.putExtra("faceType", 1);
        startActivityForResult(intent, REQUEST_CODE_FACE);
    }

    /**
     * 使用 Facebook 登录
     */
    private void loginFacebook() {
        // Must be set before authorization, since the Facebook callback eventually leads to
        // thirdLoginSuccess or thirdLoginFailure, which read loginType.
        loginType = "facebook";
        authorization();
    }

    public void authorization() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();

        // FaceBookLogin and its listener are created on the first Facebook attempt and reused
        // afterwards; until then faceBookLogin is null, which onActivityResult checks before
        // forwarding results.
        if (faceBookLogin == null) {
            faceBookLogin = new FaceBookLogin(this);
            faceBookLogin.setFacebookListener(new FaceBookLogin.FacebookListener() {

                @Override
                public void facebookLoginSuccess(JSONObject object) {
                    try {
                        // The JSON object delivered by FaceBookLogin is mapped to FacebookGson
                        // with Gson; any exception here or while filling the event ends the
                        // callback without calling thirdAuthorizationSuccess.
                        FacebookGson facebookGson = new Gson().fromJson(object.toString(), FacebookGson.class);
                        BindThirdEvent bindThirdEvent = new BindThirdEvent();
                        bindThirdEvent.setPlatform("healthPlatform");
                        // If parsing yields null the event still goes on with only the platform
                        // set; otherwise country, province, city, address and token are set to
                        // empty strings.
                        if (facebookGson != null) {
                            bindThirdEvent.setThirdId(facebookGson.getId());
                            bindThirdEvent.setThirdType("Facebook");
                            // The avatar is read from picture.data.url only when both nested
                            // objects exist, so a profile without a picture leaves the avatar
                            // unset instead of throwing.
                            if (facebookGson.getPicture() != null && facebookGson.getPicture().getData() != null) {
                                bindThirdEvent.setAvatar(facebookGson.getPicture().getData().getUrl());
                            }
                            bindThirdEvent.setBirthDate(facebookGson.getBirthday());
                            bindThirdEvent.setNickName(facebookGson.getName());
                            bindThirdEvent.setCountry("");
                            bindThirdEvent.setProvince("");
                            bindThirdEvent.setCity("");
                            bindThirdEvent.setAddress("");
                            bindThirdEvent.setToken("");
                            bindThirdEvent.setEmail(facebookGson.getEmail());
                        }
                        thirdAuthorizationSuccess(bindThirdEvent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void facebookLoginFail(String message) {
                    Log.e("facebookLoginFail", message);
                    showToast(getResources().getString(R.string.authorization_failure));
                }

                @Override
                public void facebookLoginCancel() {
                    showToast(getResources().getString(R.string.authorization_cancel));
                }
            });
        }

        // With a current, unexpired access token and a loaded profile the existing session is
        // logged out; otherwise the SDK login flow starts and its outcome arrives through the
        // listener set above.
        if (accessToken != null && !accessToken.isExpired() && profile != null) {
            faceBookLogin.getLoginManager().logOut();
        } else {
            faceBookLogin.login();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            LogUtil.i(TAG, "onKeyDown --- ");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long firstTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 点击的是返回键
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            // firstTime starts at 0, so the first back press always shows the exit toast and
            // records the time; a second press within 2000 ms exits the whole app. E.g. presses at
            // t=10000 and t=11500 differ by 1500 ms and exit, while a second press at t=12500 only
            // shows the toast again. Only non-up back events are intercepted and consumed by
            // returning true.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();

            } else if (event.getRepeatCount() == 0) {
                // Auto-repeat events from a held key have a repeat count above 0, so holding back
                // does not count as the second press.
                AppManager.getInstance().appExit();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Activity 数据返回
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback manager sees every result first so its login outcome reaches the
        // listener regardless of request code; it is skipped until a Facebook attempt has created
        // faceBookLogin.
        if (faceBookLogin != null)
            faceBookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult --- requestCode = " + requestCode + " , resultCode = " + resultCode);
        switch (requestCode) {
            // Only a successful face login closes this screen; any other result code leaves the
            // user here.
            case REQUEST_CODE_FACE :
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.i(TAG, "onActivityResult --- RESULT_OK");
                    finish();
                }
                break;
            case REQUEST_CODE_GOOGLE :
                if (data != null) {
                    // loginType is set before presenter.authorization because that call reaches
                    // thirdAuthorizationSuccess synchronously and then the third-party callbacks
                    // that read it; a null intent is ignored.
                    loginType = "google";
                    presenter.authorization(data);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清空用户名输入框
            case R.id.iv_login_delete :
                etPhone.setText("");
                break;
            //是否显示密码
            case R.id.iv_login_browse :
                isBrowsePassword = !isBrowsePassword;
                AppUtil.switchPasswordState(isBrowsePassword, ivBrowsePassword, etPassword);
                break;
            //忘记密码
            case R.id.tv_forget_password :
                AppUtil.toActivity(this, ForgetPasswordActivity.class);
                break;
            //登录
            case R.id.tv_login :
                // Returns without logging in when AppUtil.isNormalClick() reports false; both
                // fields are trimmed and the presenter rejects either being empty.
                if (!AppUtil.isNormalClick())
                    return;
                String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                presenter.doLogin(AppUtil.getLoginType(phone), phone, password);
                break;
            //人脸登录
            case R.id.tv_login_face :
                // The runtime camera check runs only when Constants.isM is true, otherwise the
                // face screen opens directly; a missing permission is requested with code 90, and
                // loginFace then runs from onFacePermissionSuccess.
                if (Constants.isM) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        PermissionGen.with(this)
                                .addRequestCode(90)
                                .permissions(Manifest.permission.CAMERA)
                                .request();
                    } else {
                        loginFace();
                    }
                } else {
                    loginFace();
                }
                break;
            //注册
            case R.id.tv_register :
                AppUtil.toActivity(this, RegisterActivity.class);
                break;

            //Facebook 登录
            case R.id.tv_login_facebook :
                loginFacebook();
                break;
            //Google 登录
            case R.id.tv_login_google :
                // The Google result returns to onActivityResult under REQUEST_CODE_GOOGLE, where
                // the presenter extracts the account.
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(intent, REQUEST_CODE_GOOGLE);
                break;
        }
    }

}
