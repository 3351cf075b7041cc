/*
 * Turns a face image file into a Base64 string and sends it to the server, either to register the
 * face or to log in with it, then reports the outcome to an IFaceView. Both flows follow the same
 * path: read and encode the file, build a request event, and hand it to the RetrofitManager with
 * an rx Subscriber. The subscriber then turns the response's error code into a toast plus a
 * success or failure callback. The view and resources are captured once in the constructor and
 * shared by every callback.
 */
package com.melrirex.project628x9.ui.account.face;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.baiduface.utils.Base64RequestBody;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.event.FaceEvent;
import com.melrirex.project628x9.bean.event.LoginEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;

import java.io.File;

import rx.Subscriber;

/**
 * Keeps no per-request state, so uploadFace and doLogin can be called repeatedly; each call builds
 * its own event and subscriber.
 */
public class FacePresenterImpl {
    private static final String TAG = FacePresenterImpl.class.getSimpleName();
    private IFaceView iView;
    private RetrofitManager mRetrofitManager;
    private Resources mResources;

    public FacePresenterImpl(Context context, IFaceView iView) {
        this.iView = iView;
        // Only the Resources are kept from the Context; the callbacks use them to look up toast
        // texts.
        mResources = context.getResources();
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * 上传人脸
     *
     * @param imagePath 人脸图片路径
     */
    public void uploadFace(String imagePath) {
        LogUtil.i(TAG, "uploadFace --- path = " + imagePath);
        // If reading or encoding throws, the exception is printed, the failure is reported to the
        // view and no request is sent.
        String base64Img = "";
        File imageFile = null;
        try {
            imageFile = new File(imagePath);
            // NO_WRAP keeps the encoded image free of line breaks, so it fits into a single field
            // of the request event.
            base64Img = new String(Base64.encode(Base64RequestBody.readFile(imageFile), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            iView.faceRegisterFailure();
            iView.showToast(mResources.getString(R.string.face_register_failure));
            return;
        }
        LogUtil.i(TAG, "doLogin --- base64Img.length() = " + base64Img.length());

        FaceEvent faceEvent = new FaceEvent();
        faceEvent.setImage(base64Img);
        // Failure reaches the view in two ways: onError for an error raised by the request stream,
        // and onNext with a non-zero error code.
        mRetrofitManager.uploadFace(faceEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- uploadFace");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- uploadFace");
                iView.faceRegisterFailure();
                iView.showToast(mResources.getString(R.string.face_register_failure));
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtil.i(TAG, "onNext --- uploadFace");
                if (response != null) {
                    // Codes E3102, 2401, 2405 and 2406 map to local strings. 2407 and any unlisted
                    // code show the server's own message. Only "0" counts as success.
                    switch (response.getErrCode()) {
                        case "0":
                            iView.faceRegisterSuccess();
                            iView.showToast(mResources.getString(R.string.face_register_success));
                            break;
                        case "2407":
                            iView.showToast(response.getErrMsg());
                            break;
                        case "E3102":
                            iView.showToast(mResources.getString(R.string.face_register_already));
                            break;
                        case "2401":
                            iView.showToast(mResources.getString(R.string.face_register_failure));
                            break;
                        case "2405":
                            iView.showToast(mResources.getString(R.string.face_register_non_self));
                            break;
                        case "2406":
                            iView.showToast(mResources.getString(R.string.face_register_limit));
                            break;
                        default:
                            iView.showToast(response.getErrMsg());
                            break;
                    }
                    // Runs after the switch, so every non-zero code, listed or not, calls
                    // faceRegisterFailure once after its toast. For example, code 2405 shows
                    // face_register_non_self and then reports failure.
                    if (!"0".equals(response.getErrCode())) {
                        iView.faceRegisterFailure();
                    }
                } else {
                    // A null response gets the generic failure toast as well as the failure
                    // callback.
                    iView.faceRegisterFailure();
                    iView.showToast(mResources.getString(R.string.face_register_failure));
                }
            }
        });
    }

    /**
     * 登录网络
     *
     * @param imagePath 人脸图片路径
     */
    public void doLogin(String imagePath) {
        // Unlike uploadFace, a read or encode failure here only calls faceLoginFailure and shows
        // no toast.
        LogUtil.i(TAG, "doLogin --- path = " + imagePath);
        String base64Img = "";
        File imageFile = null;
        try {
            imageFile = new File(imagePath);
            base64Img = new String(Base64.encode(Base64RequestBody.readFile(imageFile), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            iView.faceLoginFailure();
            return;
        }
        LogUtil.i(TAG, "doLogin --- base64Img.length() = " + base64Img.length());

        LoginEvent loginEvent = new LoginEvent();
        // The encoded image travels in the userName field, with login type 5 set for this face
        // login.
        loginEvent.setLoginType(5);
        loginEvent.setUserName(base64Img);
        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- doLogin");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- doLogin");
                // Stream errors report failure with no toast, matching the read-failure path
                // above.
                iView.faceLoginFailure();
            }

            @Override
            public void onNext(BaseResponse<User> response) {
                LogUtil.i(TAG, "onNext --- doLogin");
                if (response != null) {
                    // Only "0" passes the User from getData to faceLoginSuccess. 2402, 2404 and
                    // 2200 map to local strings, and 2407 or any other code shows the server's
                    // message.
                    switch (response.getErrCode()) {
                        case "0":
                            iView.faceLoginSuccess(response.getData());
                            iView.showToast(mResources.getString(R.string.login_success));
                            break;
                        case "2407":
                            iView.showToast(response.getErrMsg());
                            break;
                        case "2402":
                            iView.showToast(mResources.getString(R.string.face_login_failure));
                            break;
                        case "2404":
                            iView.showToast(mResources.getString(R.string.face_login_no_register));
                            break;
                        case "2200":
                            iView.showToast(mResources.getString(R.string.no_exist_user));
                            break;
                        default:
                            iView.showToast(response.getErrMsg());
                            break;
                    }
                    // As in uploadFace, each non-zero code ends with faceLoginFailure after its
                    // toast.
                    if (!"0".equals(response.getErrCode())) {
                        iView.faceLoginFailure();
                    }
                } else {
                    iView.faceLoginFailure();
                }
            }
        });
    }

}
