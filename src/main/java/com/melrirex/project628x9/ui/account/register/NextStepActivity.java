/*
 * Second registration step, where the user picks an avatar and enters a nickname, and the screen
 * drives NextStepPresenterImpl through an upload and then a register call. Phone, code and
 * password arrive as intent extras from the first step and pass unchanged into the register call.
 * Tapping the avatar requests permissions on Android M and later when needed, then opens the
 * presenter's picker. Camera and gallery picks come back through onActivityResult, and built-in
 * picks come back through showAvatar(int). Tapping next turns avatarUri into a file path and
 * uploads it, and only a successful upload leads to registration, whose success stores the token
 * and moves on to RegisterSuccessActivity.
 */
package com.melrirex.project628x9.ui.account.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.AvatarActivityUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PhotoUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 注册，第二步
 */
public class NextStepActivity extends BaseActivity implements INextStepView, View.OnClickListener {

    private static final String TAG = NextStepActivity.class.getSimpleName();

    /**
     * Shared with the presenter, which starts the camera or gallery through it; onActivityResult
     * feeds the results back into this same instance.
     */
    private AvatarActivityUtil avatarUtil;
    private NextStepPresenterImpl presenter;

    /**
     * Set by both showAvatar overloads and null until a pick succeeds; the next step converts it
     * to a file path for upload.
     */
    private Uri avatarUri = null;
    /**
     * True after a built-in avatar is chosen, so the next step may proceed even while avatarUri is
     * still null.
     */
    private boolean quickSelect = false;

    /**
     * Holds either a phone number or an email; AppUtil.getRegisterType decides which, and the
     * presenter fills the mobile or email field from it.
     */
    private String phone;
    private String code;
    private String password;

    private SimpleDraweeView ivAvatar;
    private EditText etNickname;

    @Override
    public int setLayoutId() {
        return R.layout.activity_next_step_register;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        avatarUtil = new AvatarActivityUtil(this);

        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            code = intent.getStringExtra("code");
            password = intent.getStringExtra("password");
        }

        ivAvatar = (SimpleDraweeView) findViewById(R.id.iv_register_avatar);
        ivAvatar.setOnClickListener(this);
        etNickname = (EditText) findViewById(R.id.et_register_nickname);
        findViewById(R.id.tv_register_next_step).setOnClickListener(this);

        presenter = new NextStepPresenterImpl(this, this);
    }

    /**
     * PermissionGen calls this for request code 200, the code used in onClick; the two must match,
     * or the picker never opens after permission is granted.
     */
    @Override
    @PermissionSuccess(requestCode = 200)
    public void onPermissionSuccess() {
        presenter.selectAvatar(avatarUtil);
    }

    @Override
    @PermissionFail(requestCode = 200)
    public void onPermissionFailure() {
        LogUtil.i(TAG, TAG + " --- onPermissionFailure --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen needs this forwarding to dispatch the grant result to the two annotated
        // methods above.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void showAvatar(Uri uri) {
        quickSelect = false;
        avatarUri = uri;
        ivAvatar.setImageURI(avatarUri);
    }

    @Override
    public void showAvatar(int resId) {
        // Set before decoding, so the next-step check passes even if the MediaStore insert below
        // returns null.
        quickSelect = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // The resource is copied into MediaStore to get a content URI that PhotoUtil.getRealPath
        // can turn into an uploadable file; on a null result avatarUri keeps its previous value.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        if (path != null) {
            avatarUri = Uri.parse(path);
        }
        ivAvatar.setImageResource(resId);
    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        LogUtil.i(TAG, "uploadAvatarSuccess --- 上传头像成功");
        // The nickname is read only after the upload; the presenter's doRegister rejects an empty
        // one, so in that case the uploaded avatar is not registered.
        String nickname = etNickname.getText().toString().trim();
        String headUrl = userAvatar.getFileUrl();
        presenter.doRegister(AppUtil.getRegisterType(phone), phone, code, password, headUrl, nickname);
    }

    @Override
    public void uploadAvatarFailure() {
        LogUtil.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }

    @Override
    public void doRegisterSuccess(User user) {
        LogUtil.i(TAG, "doRegisterSuccess --- 注册成功");
        LogUtil.i(TAG, "doRegisterSuccess --- phone = " + phone);
        //保存token
        String token = user.getToken();
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", token);
        //上传数据
        String registerType = AppUtil.getRegisterType(phone);
        String otherType = registerType;
        switch (registerType) {
            case "email":
                otherType = "email";
                break;
            case "mobile":
                otherType = "mobile";
                break;
            default:
                break;
        }
        CollectDataUtil.getInstance(this).userRegister(user, otherType);
        Intent intent = new Intent(this, RegisterSuccessActivity.class);
        // RegisterSuccessActivity receives the nested user object under "userBean"; this screen
        // then finishes, so Back does not return to it.
        intent.putExtra("userBean", user.getUser());
        startActivity(intent);
        finish();
    }

    @Override
    public void doRegisterFailure() {
        LogUtil.i(TAG, "doRegisterFailure --- 注册失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pick, capture or crop results are ignored, leaving any earlier avatar in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //单选头像
                case 1:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        avatarUtil.galleryOver(originalUri);
                    }
                    break;
                //拍摄头像
                case 2:
                    avatarUtil.cameraOver();
                    break;
                //头像裁剪
                case 3:
                    // Only the crop result, code 3, reaches showAvatar; the gallery and camera
                    // branches hand their data to avatarUtil instead.
                    showAvatar(avatarUtil.avatarOver());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_avatar:
                // The permission request runs only on M and later, and only while an avatar
                // permission is still denied; otherwise the picker opens at once.
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    PermissionGen.with(this).addRequestCode(200).permissions(
                            Constants.PERMISSION_LIST_AVATAR).request();
                } else {
                    presenter.selectAvatar(avatarUtil);
                }
                break;
            case R.id.tv_register_next_step:
                // A missing avatar is caught here before any upload; the presenter checks again
                // for an empty uploaded URL.
                if (avatarUri == null && quickSelect == false) {
                    showToast(R.string.toast_select_avatar);
                } else {
                    String realPath = PhotoUtil.getRealPath(this, avatarUri);
                    LogUtil.i(TAG, "onClick --- realPath = " + realPath);
                    // If the URI cannot be resolved to a path, nothing is uploaded and no message
                    // is shown.
                    if (!TextUtils.isEmpty(realPath)) {
                        presenter.uploadAvatar(new File(realPath));
                    }
                }
                break;
            default:
                break;
        }
    }
}
