/*
 * Presenter for the second registration step, which holds the view and the activity and makes its
 * network calls through RetrofitManager. selectAvatar shows a picker dialog and routes each choice
 * either to the avatar helper or to showAvatar with a built-in image. uploadAvatar sends the
 * chosen file as a multipart part and reports the returned UserAvatar, and the activity then calls
 * doRegister with that avatar's file URL. doRegister checks the URL and the nickname, builds a
 * RegisterEvent, and turns the server's error code into doRegisterSuccess for "0" or into a toast
 * plus doRegisterFailure otherwise.
 */
package com.melrirex.project628x9.ui.account.register;

import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.bean.event.RegisterEvent;
import com.melrirex.project628x9.bean.event.UserAvatarEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AvatarActivityUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.PopupDialogFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class NextStepPresenterImpl {

    private static final String TAG = NextStepPresenterImpl.class.getSimpleName();

    private INextStepView iView;
    private BaseActivity activity;
    //资源
    private Resources mResources;
    //Retrofit管理类
    private RetrofitManager mRetrofitManager;

    public NextStepPresenterImpl(BaseActivity activity, INextStepView iView) {
        this.activity = activity;
        this.iView = iView;
        mResources = activity.getResources();
        // Obtained once from the activity; both network calls in this class go through this
        // instance.
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 选择头像
     *
     * @param avatarUtil 用于头像选择的工具类实例
     */
    public void selectAvatar(final AvatarActivityUtil avatarUtil) {
        PopupDialogFragment fragment = PopupDialogFragment.newInstance(1);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        // Camera and gallery choices only start the helper's flow, and their images return later
        // through the activity's onActivityResult; quick choices are shown immediately.
        fragment.setAvatarSelectListener(new PopupDialogFragment.OnAvatarSelectListener() {
            @Override
            public void onTakePhoto() {
                avatarUtil.takePhotoPrepare();
            }

            @Override
            public void onSelectPhoto() {
                avatarUtil.selectPhotoPrepare();
            }

            @Override
            public void onQuickSelect(int avatarType) {
                // Quick choices 1 to 4 map to four bundled square avatars; any other value changes
                // nothing and leaves the previous avatar in place.
                switch (avatarType) {
                    case 1:
                        iView.showAvatar(R.mipmap.ic_avatar_father_square);
                        break;
                    case 2:
                        iView.showAvatar(R.mipmap.ic_avatar_mother_square);
                        break;
                    case 3:
                        iView.showAvatar(R.mipmap.ic_avatar_grandfather_square);
                        break;
                    case 4:
                        iView.showAvatar(R.mipmap.ic_avatar_grandmother_square);
                        break;
                }
            }
        });
    }

    public void uploadAvatar(File headFile) {
        UserAvatarEvent avatarEvent = new UserAvatarEvent();
        avatarEvent.setFile(headFile);
        // The whole file becomes the request body, sent as a form part named "file" under the
        // file's own name; for example, a file avatar.jpg is sent with filename avatar.jpg.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), headFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", headFile.getName(), requestFile);
        mRetrofitManager.editUserAvatar(body, new Subscriber<BaseResponse<UserAvatar>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- uploadAvatar");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- uploadAvatar");
                iView.uploadAvatarFailure();
            }

            @Override
            public void onNext(BaseResponse<UserAvatar> response) {
                LogUtil.i(TAG, "onNext --- uploadAvatar");
                // A response without data counts as failure, the same as a network error in
                // onError, so each response produces one of the two view callbacks.
                if (response != null && response.getData() != null) {
                    UserAvatar userAvatar = response.getData();
                    iView.uploadAvatarSuccess(userAvatar);
                } else {
                    iView.uploadAvatarFailure();
                }
            }
        });
    }

    public void doRegister(final String registerType, String phone, String code, String password, String headPick, String nickname) {
        // The checks run in this order, so when both the URL and the nickname are empty only the
        // avatar toast appears; neither case reaches the network or calls doRegisterFailure.
        if (TextUtils.isEmpty(headPick)) {
            iView.showToast(mResources.getString(R.string.toast_select_avatar));
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            iView.showToast(mResources.getString(R.string.toast_input_nickname));
            return;
        }

        RegisterEvent registerEvent = new RegisterEvent();
        registerEvent.setRegisterType(registerType);
        // For email sign-up the same value fills both email and mobile, and the code is sent as a
        // mail code; an unrecognised type sets neither, and the request carries only the common
        // fields.
        switch (registerType) {
            case "mobile":
                registerEvent.setMobile(phone);
                registerEvent.setSmsCode(code);
                break;
            case "email":
                registerEvent.setEmail(phone);
                registerEvent.setMailCode(code);
                registerEvent.setMobile(phone);
                break;
            default:
                break;
        }
        registerEvent.setPassword(password);
        // The confirmation is copied from the password, because this path has no second password
        // entry.
        registerEvent.setConfirmPwd(password);
        registerEvent.setNickname(nickname);
        registerEvent.setAvatar(headPick);
        registerEvent.setPlatform("healthPlatform");
        mRetrofitManager.doRegister(registerEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- doRegister");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- doRegister");
                iView.doRegisterFailure();
            }

            @Override
            public void onNext(BaseResponse<User> response) {
                LogUtil.i(TAG, "onNext --- doRegister");
                if (response != null) {
                    // Codes 2003 and 2007 share one message, and so do 2001 and 2009; a code not
                    // listed shows no toast but still reports failure below.
                    switch (response.getErrCode()) {
                        case "0":
                            iView.doRegisterSuccess(response.getData());
                            break;
                        case "2001":
                            iView.showToast(mResources.getString(R.string.error_code_phone));
                            break;
                        case "2002":
                            iView.showToast(mResources.getString(R.string.error_code_abnormal));
                            break;
                        case "2003":
                        case "2007":
                            iView.showToast(mResources.getString(R.string.error_code_email));
                            break;
                        case "2004":
                            iView.showToast(mResources.getString(R.string.error_code_null_email));
                            break;
                        case "2005":
                            iView.showToast(mResources.getString(R.string.error_code_expired_email));
                            break;
                        case "2006":
                            iView.showToast(mResources.getString(R.string.error_code_expired_phone));
                            break;
                        case "2009":
                            iView.showToast(mResources.getString(R.string.error_code_phone));
                            break;
                        case "2017":
                            iView.showToast(mResources.getString(R.string.register_exist_username));
                            break;
                        default:
                            break;
                    }
                    // Runs after the toast, so every non-zero code, listed or not, ends in
                    // doRegisterFailure, while "0" calls only doRegisterSuccess.
                    if (!"0".equals(response.getErrCode())) {
                        iView.doRegisterFailure();
                    }
                } else {
                    iView.doRegisterFailure();
                }
            }
        });
    }
}
