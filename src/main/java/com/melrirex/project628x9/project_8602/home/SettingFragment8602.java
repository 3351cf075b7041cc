/*
 * Builds the settings screen: a header with avatar and nickname, six clickable items and an exit
 * row, all handled by one onClick. Each time the fragment starts it asks the user presenter for
 * the profile. The success callback fills the header, keeps the returned UserBean for the account
 * page and seeds the local massage tolerance preference. Face entry first checks the camera
 * permission, and PermissionGen routes the system result back to the request-code-100 handlers,
 * which open face registration on a grant. Logging out goes through the setting presenter, whose
 * success callback clears the stored token, finishes the tracked activities and opens the login
 * screen.
 */
package com.melrirex.project628x9.project_8602.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.ui.account.face.FaceActivity;
import com.melrirex.project628x9.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.ui.base.IUserView;
import com.melrirex.project628x9.ui.base.UserPresenterImpl;
import com.melrirex.project628x9.ui.setting.ISettingView;
import com.melrirex.project628x9.ui.setting.SettingPresenterImpl;
import com.melrirex.project628x9.ui.setting.about.AboutUsActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.ui.setting.language.LanguageActivity;
import com.melrirex.project628x9.ui.setting.userinfo.UserInfoActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.SettingItemView;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class SettingFragment8602 extends BaseFragment implements ISettingView, IUserView, View.OnClickListener {
    private static final String TAG = SettingFragment8602.class.getSimpleName();

    private BaseActivity activity;
    private SimpleDraweeView ivAvatar;
    private PreferenceUtil preferenceUtil;
    private SettingPresenterImpl presenter;
    private TextView tvNickname;
    private UserPresenterImpl userPresenter;

    /**
     * Stays null until getUserInfoSuccess runs; while it is null, tapping the account header does
     * nothing.
     */
    private UserBean userBean = null;

    /**
     * 初始化View
     */
    @Override
    public void initView(View view) {
        // The host is cast to BaseActivity, so attaching this fragment to any other activity type
        // throws ClassCastException here.
        activity = (BaseActivity) getActivity();
        preferenceUtil = PreferenceUtil.newInstance();

        ConstraintLayout cl_account = view.findViewById(R.id.constraint_layout_account);
        cl_account.setOnClickListener(this);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvNickname = view.findViewById(R.id.tv_nickname);

        SettingItemView item_face = view.findViewById(R.id.item_face);
        item_face.setFunction(R.string.face_entry, R.mipmap.ic_setting_face);
        item_face.setOnClickListener(this);

        SettingItemView item_language = view.findViewById(R.id.item_language);
        item_language.setFunction(R.string.title_language, R.mipmap.ic_setting_language);
        item_language.setOnClickListener(this);

        SettingItemView item_device = view.findViewById(R.id.item_device);
        item_device.setFunction(R.string.device_manage, R.mipmap.ic_setting_device);
        item_device.setOnClickListener(this);

        SettingItemView item_password = view.findViewById(R.id.item_password);
        item_password.setFunction(R.string.password_reset, R.mipmap.ic_setting_password);
        item_password.setOnClickListener(this);

        SettingItemView item_about_us = view.findViewById(R.id.item_about_us);
        item_about_us.setFunction(R.string.title_about_us, R.mipmap.ic_setting_about_us);
        // 版本号
        String str_version = String.format(activity.getResources().getString(R.string.version), AppUtil.getVersionName(activity));
        // The version resource is a format string filled with AppUtil's version name, and the
        // result is shown as the About Us item's value text.
        item_about_us.setValue(str_version);
        item_about_us.setOnClickListener(this);

        SettingItemView item_instruction = view.findViewById(R.id.item_instruction);
        item_instruction.setFunction(R.string.instruction, R.mipmap.ic_setting_instuction);
        item_instruction.setOnClickListener(this);

        View relativeLayoutExit = view.findViewById(R.id.relative_layout_exit);
        relativeLayoutExit.setOnClickListener(this);


        // Both presenters are created only here, after every listener is set; getData and onClick
        // dereference them, so initView has to have run before the fragment starts or a row is
        // tapped.
        presenter = new SettingPresenterImpl((BaseActivity) getActivity(), this);

        userPresenter = new UserPresenterImpl(activity, this);
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The outcome comes back through getUserInfoSuccess or getUserInfoFailure, not as a return
        // value.
        userPresenter.getUserInfo();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_setting8602;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the header is reloaded each time the
        // fragment becomes visible again.
        getData();
    }


    /**
     * PermissionGen calls this for request code 100, the same code used when the face item
     * requests the camera, so a grant continues straight into face registration.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        LogUtil.i(TAG, "onPermissionSuccess --- 使用相机权限请求成功");
        registerFace();
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionFailure() {
        LogUtil.i(TAG, "onPermissionFailure --- 使用相机权限请求失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, PermissionGen would never invoke the annotated success or
        // failure methods, and a grant from the dialog would not lead to registerFace.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void getFaceInfo(GetFacesInfoResponse response) {
    }

    /**
     * 获取用户信息成功
     *
     * @param userBean 用户信息
     */
    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        LogUtil.i(TAG, "getUserInfoSuccess --- 获取用户信息成功");
        // Kept so that a later tap on the account header can pass this same object to
        // UserInfoActivity.
        this.userBean = userBean;

        ivAvatar.setImageURI(userBean.getHeaderPic());
        tvNickname.setText(userBean.getNickName());

        // 按摩力度以本地记录的为准，本地没有记录时才使用服务器的值
        int tolerance = preferenceUtil.getIntValue("massage_tolerance", -1);
        if (-1 == tolerance) {
            preferenceUtil.setIntValueAndApply("massage_tolerance", userBean.getTolerance());
        }
    }

    /**
     * 获取用户信息失败
     */
    @Override
    public void getUserInfoFailure() {
        LogUtil.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
    }

    /**
     * 退出登录成功
     */
    @Override
    public void exitLoginSuccess() {
        LogUtil.i(TAG, "exitLoginSuccess --- 退出登录成功");
        // The token is overwritten with an empty string rather than removed, and update_not_yet is
        // set to 2, before any activity is closed.
        preferenceUtil.setStringValueAndApply("user_token", "");
        preferenceUtil.setIntValueAndApply("update_not_yet", 2);
        // finishAllActivity runs before LoginActivity is started, so the new login screen is not
        // among the activities this call finishes.
        AppManager.getInstance().finishAllActivity();
        // 进入登录页
        toActivity(LoginActivity.class);
    }

    /**
     * 退出登录失败
     */
    @Override
    public void exitLoginFailure() {
        LogUtil.i(TAG, "exitLoginFailure --- 退出登录失败");
    }


    /**
     * Starts the given activity with no extras, using the host activity as the context.
     */
    private void toActivity(Class clazz) {
        startActivity(new Intent(activity, clazz));
    }

    private void registerFace() {
        Intent intent = new Intent(activity, FaceActivity.class);
        // 注册
        intent.putExtra("faceType", 2);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.constraint_layout_account:
                // 账号信息
                LogUtil.i(TAG, "null != userBean " + (null == userBean));
                // A tap before the profile has loaded is silently ignored.
                if (null != userBean) {
                    LogUtil.i(TAG, "onClick --- userBean = " + userBean);
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    // This putExtra call only compiles because UserBean is Serializable or
                    // Parcelable.
                    intent.putExtra("userBean", userBean);
                    startActivity(intent);
                }
                break;
            case R.id.item_face:
                // 录入人脸
                // 先判断是否有使用相机的权限
                if (Constants.isM && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 没有权限
                    PermissionGen.with(this)
                            .addRequestCode(100)
                            .permissions(Manifest.permission.CAMERA)
                            .request();
                    // Returning here skips registerFace. The flow resumes only in
                    // onPermissionSuccess once the user grants the camera; a denial only logs.
                    return;
                }

                // Reached when the camera permission is already granted, or when Constants.isM is
                // false, in which case no runtime check is made at all.
                registerFace();
                break;
            case R.id.item_language:
                // 语言选择
                toActivity(LanguageActivity.class);
                break;
            case R.id.item_device:
                // 我的设备
                toActivity(AddDeviceActivity.class);
                break;
            case R.id.item_password:
                // 重置密码
                toActivity(ForgetPasswordActivity.class);
                break;
            case R.id.item_about_us:
                // 关于我们
                toActivity(AboutUsActivity.class);
                break;
            case R.id.item_instruction:
                // 使用说明
                AppUtil.toIntroduceActivity(activity, false);
                break;
            case R.id.relative_layout_exit:
                // 退出登录
                presenter.exitLogin(powerState);
                break;
        }
    }
}
