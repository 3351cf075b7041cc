/*
 * Builds the "my" settings page from stored preferences: the stored device type code decides which
 * items are visible, and the stored area code later picks the default voice. Each onResume asks
 * UserPresenterImpl for the user info. Its success callback fills the avatar and nickname, then
 * requests face info, and a non-null face answer reveals the face item. The "CHANGE_FACE_INFO" bus
 * event clears the cached face info and requests it again. Clicks open other screens or start
 * logout. SettingPresenterImpl confirms the logout, and exitLoginSuccess clears the stored
 * session, disconnects Bluetooth and returns to the login screen.
 */
package com.melrirex.project628x9.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.BleManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.account.face.FaceActivity;
import com.melrirex.project628x9.ui.account.face.UnBindFaceActivity;
import com.melrirex.project628x9.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.ui.base.IUserView;
import com.melrirex.project628x9.ui.base.UserPresenterImpl;
import com.melrirex.project628x9.ui.setting.about.AboutUsActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.ui.setting.language.LanguageActivity;
import com.melrirex.project628x9.ui.setting.userinfo.UserInfoActivity;
import com.melrirex.project628x9.ui.setting.voice.VoiceBroadcastActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.widget.SettingItemView;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 我的
 */
public class SettingFragment extends BaseFragment implements ISettingView, IUserView, View.OnClickListener {

    private static final String TAG = "SettingFragment";

    private Resources mResources = null;

    private SettingPresenterImpl presenter;
    private UserPresenterImpl userPresenter;

    /**
     * 用户头像
     */
    private SimpleDraweeView ivAvatar;
    /**
     * 昵称
     */
    private TextView tvNickname;
    /**
     * 语音设置
     */
    private SettingItemView itemVoice;
    /**
     * 人脸录入
     */
    SettingItemView itemFace;
    /**
     * 用户信息实体类
     */
    private UserBean userBean = null;

    /**
     * Read once in initView and compared only in armchairStateChange to decide whether
     * defaultVoice follows the chair.
     */
    private String mAreaCode;

    private PreferenceUtil preferenceUtil;

    /**
     * Holds the last face-info answer. It is null before the first answer arrives and again after
     * a CHANGE_FACE_INFO event, and while it is null the face item ignores clicks.
     */
    private GetFacesInfoResponse mGetFacesInfoResponse;

    private BaseActivity activity;

    private static final int REQUEST_CODE_VOICE_BROADCAST = 0x01;
    /**
     * Starts at 0 and is changed only by armchairStateChange when the area code is "0086"; the
     * voice screen receives it as the "defaultVoice" extra.
     */
    private int defaultVoice;

    @Override
    public void initView(View view) {
        activity = (BaseActivity) getActivity();
        if (activity != null) {
            mResources = activity.getResources();
        }
        preferenceUtil = PreferenceUtil.newInstance();
        mAreaCode = preferenceUtil.getStringValue("country_areaCode", "");
        // An unset device type code reads as "", which makes every flag below false: the
        // instruction item is hidden and the account, blank layout and voice items stay visible.
        String mDeviceTypeCode = preferenceUtil.getStringValue("device_type_code", "");
        boolean is628X = "628X".equals(mDeviceTypeCode);
        boolean is628X_8598 = "OG-8598".equals(mDeviceTypeCode);
        boolean is628X_Foreign = "EC-628X-04".equals(mDeviceTypeCode);
        boolean is628X_Vietnam = "EC-628X-OGJ".equals(mDeviceTypeCode);
        boolean is628X9_Res = "EC-628X9-RES".equals(mDeviceTypeCode);
        boolean is628R = "628R".equals(mDeviceTypeCode);
        boolean is628D = "628D".equals(mDeviceTypeCode);
        LogUtil.i(TAG, "initView --- is628X_7598C = " + is628X);
        LogUtil.i(TAG, "initView --- is628X_8598 = " + is628X_8598);
        LogUtil.i(TAG, "initView --- is628XForeign = " + is628X_Foreign);
        LogUtil.i(TAG, "initView --- is628XVietnam = " + is628X_Vietnam);
        LogUtil.i(TAG, "initView --- is628R = " + is628R);
        LogUtil.i(TAG, "initView --- is628D = " + is628D);
        ConstraintLayout cl_account = view.findViewById(R.id.constraint_layout_account);
        // Only the "628D" type hides the account block; the blank layout and the voice item below
        // use the same test.
        cl_account.setVisibility(is628D ? View.GONE : View.VISIBLE);
        cl_account.setOnClickListener(this);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvNickname = view.findViewById(R.id.tv_nickname);
        RelativeLayout relativeLayout_null = view.findViewById(R.id.relative_layout_null);
        relativeLayout_null.setVisibility(is628D ? View.GONE : View.VISIBLE);

        SettingItemView itemLanguage = view.findViewById(R.id.item_language);
        itemLanguage.setFunction(R.string.title_language, R.mipmap.ic_setting_language);
        itemLanguage.setOnClickListener(this);

        SettingItemView itemDevice = view.findViewById(R.id.item_device);
        itemDevice.setFunction(R.string.device_manage, R.mipmap.ic_setting_device);
        itemDevice.setOnClickListener(this);

        itemVoice = view.findViewById(R.id.item_voice);
        itemVoice.setFunction(R.string.title_voice_broadcast, R.mipmap.ic_setting_voice);
        itemVoice.setVisibility(is628D ? View.GONE : View.VISIBLE);
        //语言默认为"English"
        itemVoice.setValue(mResources.getString(R.string.voice_english));
        itemVoice.setOnClickListener(this);

        SettingItemView itemPassword = view.findViewById(R.id.item_password);
        itemPassword.setFunction(R.string.password_reset, R.mipmap.ic_setting_password);
        itemPassword.setOnClickListener(this);

        itemFace = view.findViewById(R.id.item_face);
        itemFace.setFunction(R.string.face_entry, R.mipmap.ic_setting_face);
        // Stays hidden until getFaceInfo receives a non-null answer, which is the only place in
        // this class that shows it.
        itemFace.setVisibility(View.GONE);
        itemFace.setOnClickListener(this);

        SettingItemView itemAboutUs = view.findViewById(R.id.item_about_us);
        itemAboutUs.setFunction(R.string.title_about_us, R.mipmap.ic_setting_about_us);
        // Fills the version resource template with the app's version name, so the about item shows
        // the current version as its value.
        itemAboutUs.setValue(String.format(activity.getResources().getString(R.string.version), AppUtil.getVersionName(activity)));
        itemAboutUs.setOnClickListener(this);

        SettingItemView itemInstruction = view.findViewById(R.id.item_instruction);
        itemInstruction.setFunction(R.string.instruction, R.mipmap.ic_setting_instuction);
        // Visible only for these five type codes; "628R", "628D" and an empty code leave it
        // hidden.
        itemInstruction.setVisibility((is628X || is628X_8598 || is628X_Foreign || is628X_Vietnam || is628X9_Res) ? View.VISIBLE : View.GONE);
        itemInstruction.setOnClickListener(this);

        view.findViewById(R.id.relative_layout_exit).setOnClickListener(this);

        // A long press opens the engineering-mode dialog only while BleHelper holds a device;
        // without one the user gets AppUtil.prompt instead.
        view.findViewById(R.id.item_engineering_mod).setOnLongClickListener(v -> {
            if (BleHelper.getBleDevice() == null) {
                AppUtil.prompt(activity);
            } else {
                AppUtil.showEngineeringModeDialog((BaseActivity) getActivity());
            }
            // Returning false leaves the long click unconsumed.
            return false;
        });

        // The two presenters both report back to this fragment: presenter handles logout through
        // ISettingView, and userPresenter handles user and face info through IUserView.
        presenter = new SettingPresenterImpl((BaseActivity) getActivity(), this);
        userPresenter = new UserPresenterImpl(activity, this);

        // The observer is bound to this fragment's lifecycle, so it only delivers events while the
        // fragment is active.
        LiveEventBus.get().with("CHANGE_FACE_INFO", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                LogUtils.e("得到改变");
                // The cache is cleared before the new request, so face clicks are ignored until
                // the fresh answer arrives. With no userBean yet, nothing is requested and the
                // next getUserInfoSuccess fetches face info anyway.
                mGetFacesInfoResponse = null;
                if (userBean != null) {
                    userPresenter.getFacesInfo(userBean.getUserId());
                }
            }
        });
    }

    public void getData() {
        userPresenter.getUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is refetched on every resume, and each success chains into a face-info
        // request, so edits made on other screens appear when returning here.
        getData();
    }

    /**
     * Request code 100 ties this handler and onPermissionFailure to the camera request made from
     * the face item's click.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        LogUtil.i(TAG, "使用相机权限请求成功");
        registerFace();
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionFailure() {
        LogUtil.i(TAG, "使用相机权限请求失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
        // method whose request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        LogUtil.i(TAG, "获取用户信息成功");
        // Keeping the bean lets the account item open UserInfoActivity and lets face-info
        // refreshes use its user id. Until this runs, both do nothing.
        this.userBean = userBean;

        //用户头像
        ivAvatar.setImageURI(userBean.getHeaderPic());
        //用户昵称
        tvNickname.setText(userBean.getNickName());

        // -1 means no tolerance has been stored yet, so the server value seeds it once. A value
        // already stored, for example 3, is never overwritten by a later login here.
        int armchairTolerance = preferenceUtil.getIntValue("massage_tolerance", -1);
        if (-1 == armchairTolerance) {
            preferenceUtil.setIntValueAndApply("massage_tolerance", userBean.getTolerance());
        }

        // Chains straight into the face-info request, whose answer arrives in getFaceInfo.
        userPresenter.getFacesInfo(userBean.getUserId());
    }

    @Override
    public void getUserInfoFailure() {
        LogUtil.i(TAG, "获取用户信息失败");
    }

    @Override
    public void getFaceInfo(GetFacesInfoResponse faceInfo) {
        mGetFacesInfoResponse = faceInfo;
        // A null answer leaves the item in whatever state it already had.
        if (mGetFacesInfoResponse != null) {
            itemFace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void exitLoginSuccess() {
        LogUtil.i(TAG, "退出登录成功");

        // The three writes are followed by a single apply() that commits them together.
        preferenceUtil.setStringValue("user_token", "");
        preferenceUtil.setIntValue("user_id", -1);
        preferenceUtil.setIntValue("update_not_yet", 2);
        preferenceUtil.apply();

        CollectDataUtil.getInstance(activity).logoutEvent();
        BleManager.getInstance().disconnectAllDevice();

        // All activities are finished first, and the login screen is opened afterwards from the
        // saved activity reference.
        AppManager.getInstance().finishAllActivity();
        AppUtil.toActivity(activity, LoginActivity.class);
    }

    @Override
    public void exitLoginFailure() {
        LogUtil.i(TAG, "退出登录失败");
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * 注册人脸
     */
    private void registerFace() {
        Intent intent = new Intent(activity, FaceActivity.class);
        intent.putExtra("faceType", 2);
        startActivity(intent);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Skips the update while the fragment is not attached, because the chair callback can
        // arrive at any time.
        if (!isAdded()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if ("0086".equals(mAreaCode)) {
            // Voice index 1 gives 1, and any other index, such as 0 or 2, gives 0.
            defaultVoice = massageArmchair.getVoiceIndex() == 1 ? 1 : 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //座椅使用指导
            case R.id.item_instruction:
                AppUtil.toIntroduceActivity(activity,false);
                break;
            //设备管理
            case R.id.item_device:
                AppUtil.toActivity(activity, AddDeviceActivity.class);
                break;
            //语言设置
            case R.id.item_language:
                AppUtil.toActivity(activity, LanguageActivity.class);
                break;
            //重置密码
            case R.id.item_password:
                AppUtil.toActivity(activity, ForgetPasswordActivity.class);
                break;
            //功能及语音播报
            case R.id.item_voice:
                // The voice screen needs a connected device. With none, the user gets
                // AppUtil.prompt, and the result request uses REQUEST_CODE_VOICE_BROADCAST.
                if (BleHelper.getBleDevice() == null) {
                    AppUtil.prompt(activity);
                } else {
                    Intent intent = new Intent(activity, VoiceBroadcastActivity.class);
                    intent.putExtra("defaultVoice", defaultVoice);
                    startActivityForResult(intent, REQUEST_CODE_VOICE_BROADCAST);
                }
                break;
            //关于我们
            case R.id.item_about_us:
                AppUtil.toActivity(activity, AboutUsActivity.class);
                break;
            //用户信息
            case R.id.constraint_layout_account:
                // Clicks are ignored until getUserInfoSuccess has stored a bean, which is passed
                // whole as the "userBean" extra.
                if (userBean != null) {
                    LogUtil.i(TAG, "userBean", userBean, "用户信息实体类");
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    intent.putExtra("userBean", userBean);
                    startActivity(intent);
                }
                break;
            //人脸录入
            case R.id.item_face:
                // There is no face answer yet, or it was cleared by CHANGE_FACE_INFO, so the click
                // is dropped instead of guessing between binding and unbinding.
                if (mGetFacesInfoResponse == null) {
                    return;
                }
                if (mGetFacesInfoResponse.isHasFace()) {
                    startActivity(new Intent(getContext(), UnBindFaceActivity.class));
                } else {
                    // When Constants.isM is true and camera permission is missing, registration
                    // waits for onPermissionSuccess. Otherwise FaceActivity opens at once.
                    if (Constants.isM && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        PermissionGen.with(this)
                                .addRequestCode(100)
                                .permissions(Manifest.permission.CAMERA)
                                .request();
                    } else {
                        registerFace();
                    }
                }
                break;
            //退出登录
            case R.id.relative_layout_exit:
                // powerState comes from BaseFragment and tells the presenter whether to send
                // command "04" before logging out.
                presenter.exitLogin(powerState);
                break;
        }
    }
}
