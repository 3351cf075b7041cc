/*
 * Wraps Facebook SDK login for an activity. The constructor registers one callback on the shared
 * LoginManager, and login() asks for the public_profile, email and user_birthday read permissions.
 * A granted login is followed by an asynchronous Graph "me" request, whose JSON goes to the
 * listener. A cancel, an error, or a Graph response without a JSON object reaches the listener as
 * cancel or fail instead. No callback fires unless the host activity forwards onActivityResult to
 * getCallbackManager(), and results that arrive before a listener is set are dropped.
 */
package com.melrirex.project628x9.ui.account.third;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melrirex.project628x9.util.LogUtil;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook 登录：LoginManager 授权后用 Graph "me" 请求取用户信息，以 JSON 交给监听者。
 * The caller forwards onActivityResult to getCallbackManager().
 */
public class FaceBookLogin {

    private static final String TAG = "FaceBookLogin";

    private Activity activity;
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private FacebookListener facebookListener;

    public FaceBookLogin(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        // LoginManager is a process-wide instance, so registering here ties its login results to
        // this object's callbackManager.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.i(TAG, "onSuccess --- 授权成功");
                // Success does not reach the listener yet; it waits for the user info request
                // started here.
                getUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "onCancel --- 授权取消");
                if (facebookListener != null) {
                    facebookListener.facebookLoginCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.i(TAG, "onError --- 授权失败 --- " + error);
                if (facebookListener != null) {
                    // String.valueOf turns a null message into the text "null" rather than passing
                    // null to the listener.
                    facebookListener.facebookLoginFail(String.valueOf(error.getMessage()));
                }
            }
        });
    }

    public void setFacebookListener(FacebookListener facebookListener) {
        this.facebookListener = facebookListener;
    }

    public void login() {
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_birthday"));
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * 获取 Facebook 用户信息
     */
    private void getUserInfo(AccessToken accessToken) {
        // The callback runs when the Graph request completes, after login() has already returned.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                LogUtil.i(TAG, "getUserInfo --- object = " + object);
                // With no listener set, the fetched user info is simply dropped.
                if (facebookListener == null) {
                    return;
                }
                if (object != null) {
                    facebookListener.facebookLoginSuccess(object);
                } else {
                    // No object means the request failed; the error is passed in its string form,
                    // or as "null" if there is none.
                    facebookListener.facebookLoginFail(String.valueOf(response.getError()));
                }
            }
        });
        Bundle parameters = new Bundle();
        // Only these fields are returned; FacebookGson mirrors them, with the picture URL nested
        // under picture.data.url.
        parameters.putString("fields", "id,name,email,birthday,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public interface FacebookListener {
        void facebookLoginSuccess(JSONObject object);

        void facebookLoginFail(String message);

        void facebookLoginCancel();
    }
}
