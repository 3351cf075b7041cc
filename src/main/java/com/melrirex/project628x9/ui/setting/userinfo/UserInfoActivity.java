/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, height, weight, tolerance,
 * account) from the UserBean passed in the launching intent, and sends each change to
 * UserInfoPresenterImpl. Field taps open a presenter dialog or the nickname editor, and the chosen
 * value comes back through a show* callback or onActivityResult. Each callback compares it with
 * the cached old* string, updates the row and calls doEditUserInfo, which rebuilds the whole
 * profile from the rows' displayed text. A new avatar is first uploaded as a file, and the
 * returned URL is then sent as headerPic in the same profile edit.
 */
package com.melrirex.project628x9.ui.setting.userinfo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.bean.event.EditUserInfoEvent;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.user.nickname.EditNicknameActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.AvatarActivityUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.NetworkUtil;
import com.melrirex.project628x9.util.PhotoUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.SettingItemView;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class UserInfoActivity extends BaseActivity implements IUserInfoView, View.OnClickListener {

    private static final String TAG = "UserInfoActivity";

    private SimpleDraweeView ivAvatar;
    private SettingItemView itemNickname;
    private SettingItemView itemSex;
    private SettingItemView itemBirthday;
    private SettingItemView itemHeight;
    private SettingItemView itemWeight;
    private SettingItemView itemTolerance;

    private UserInfoPresenterImpl presenter;
    private AvatarActivityUtil avatarUtil;

    /**
     * Last avatar URI chosen or made from a built-in image, kept only for logging in the show
     * callbacks.
     */
    private Uri avatarUri = null;

    private Resources mResources;

    /**
     * Last value shown in each editable row, in display form; a callback sends an edit only when
     * the new display string differs from this.
     */
    private String oldNickname;
    private String oldSex;
    private String oldBirthday;
    private String oldHeight;
    private String oldWeight;
    private String oldTolerance;

    private UserBean userBean;

    /**
     * Connection state read once in initView; -1 makes every edit callback show the no-network
     * toast instead of sending.
     */
    private int networkInfo = -1;

    private GetFacesInfoResponse mGetFacesInfoResponse;

    @Override
    public int setLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.title_user);
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        mResources = getResources();

        avatarUtil = new AvatarActivityUtil(this);
        networkInfo = NetworkUtil.getNetworkState(this);

        // userBean supplies the id, headerPic and starting values; the rows below and every later
        // edit read it.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if (userBean != null) {
            LogUtil.i(TAG, "userBean", userBean, "用户信息实体类");
        }

        ivAvatar = findViewById(R.id.iv_avatar);
        // A header pic that fails to parse or load is only logged, so the rest of the screen still
        // builds.
        try {
            ivAvatar.setImageURI(Uri.parse(userBean.getHeaderPic()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.constraint_layout_avatar).setOnClickListener(this);

        oldNickname = userBean.getNickName();
        itemNickname = findViewById(R.id.item_nickname);
        itemNickname.setFunction(R.string.nickname);
        itemNickname.setValue(oldNickname);
        itemNickname.setOnClickListener(this);

        // Sex, birthday, height, weight and tolerance are turned into display strings here;
        // doEditUserInfo later turns the same row text back through the matching AppUtil
        // overloads.
        oldSex = AppUtil.getSex(this, userBean.getSex());
        itemSex = findViewById(R.id.item_sex);
        itemSex.setFunction(R.string.sex);
        itemSex.setValue(oldSex);
        itemSex.setOnClickListener(this);

        oldBirthday = AppUtil.getBirthday(this, userBean.getBirthday());
        itemBirthday = findViewById(R.id.item_birthday);
        itemBirthday.setFunction(R.string.birthday);
        itemBirthday.setValue(oldBirthday);
        itemBirthday.setOnClickListener(this);

        oldHeight = AppUtil.getHeight(userBean.getHeight());
        itemHeight = findViewById(R.id.item_height);
        itemHeight.setFunction(R.string.height);
        itemHeight.setValue(oldHeight);
        itemHeight.setOnClickListener(this);

        oldWeight = AppUtil.getWeight(userBean.getWeight());
        itemWeight = findViewById(R.id.item_weight);
        itemWeight.setFunction(R.string.weight);
        itemWeight.setValue(oldWeight);
        itemWeight.setOnClickListener(this);

        oldTolerance = AppUtil.getTolerance(this, userBean.getTolerance());
        itemTolerance = findViewById(R.id.item_tolerance);
        itemTolerance.setFunction(R.string.tolerance);
        itemTolerance.setValue(oldTolerance);
        itemTolerance.setOnClickListener(this);

        SettingItemView itemAccount = findViewById(R.id.item_account);
        itemAccount.setFunction(R.string.account);
        // The account row prefers the user name, falls back to the email, and stays unset if both
        // are empty; it gets no click listener and its arrow is hidden, so it is read-only.
        if (!TextUtils.isEmpty(userBean.getUserName())) {
            itemAccount.setValue(userBean.getUserName());
        } else if (!TextUtils.isEmpty(userBean.getEmail())) {
            itemAccount.setValue(userBean.getEmail());
        }
        itemAccount.hideArrayRight();

        presenter = new UserInfoPresenterImpl(this, this);
    }

    @Override
    @PermissionSuccess(requestCode = 200)
    public void onPermissionSuccess() {
        LogUtil.i(TAG, "写 SD 卡权限请求成功");
        presenter.selectAvatar(avatarUtil);
    }

    @Override
    @PermissionFail(requestCode = 200)
    public void onPermissionFailure() {
        LogUtil.i(TAG, "写 SD 卡权限请求失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system permission result to PermissionGen, which calls the method annotated
        // with the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void showAvatar(Uri uri) {
        // Takes a picked or cropped image URI and, when a network was seen at start, uploads it
        // through doEditAvatar.
        LogUtil.i(TAG, "showAvatar --- avatarUri = " + avatarUri);
        LogUtil.i(TAG, "showAvatar --- uri = " + uri);
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            avatarUri = uri;
            doEditAvatar(avatarUri);
        }
    }

    @Override
    public void showAvatar(int avatarId) {
        LogUtil.i(TAG, "showAvatar --- avatarUri = " + avatarUri);
        LogUtil.i(TAG, "showAvatar --- avatarRes = " + avatarId);
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            // The decoded bitmap is saved to the shared image store to get a content URI; if
            // insertImage returns null, nothing is uploaded and no message is shown.
            Bitmap bm = BitmapFactory.decodeResource(mResources, avatarId);
            String uriString = MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
            if (uriString != null) {
                Uri uri = Uri.parse(uriString);
                avatarUri = uri;
                doEditAvatar(uri);
            }
        }
    }

    @Override
    public void showSex(String sex) {
        LogUtil.i(TAG, "showSex --- oldSex = " + oldSex);
        LogUtil.i(TAG, "showSex --- sex = " + sex);

        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            if (!oldSex.equals(sex)) {
                oldSex = sex;
                itemSex.setValue(sex);
                doEditUserInfo(userBean.getHeaderPic());
            }
        }
    }

    @Override
    public void showBirthDay(int year, int month, int day) {
        LogUtil.i(TAG, "showBirthDay --- oldBirthday = " + oldBirthday);
        // For example, a picked date whose display string equals oldBirthday causes no request, so
        // reopening the dialog and confirming the same date sends nothing.
        LogUtil.i(TAG, "showBirthDay --- birthday = " + AppUtil.getBirthday(year, month, day));
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            String birthday = AppUtil.getBirthday(year, month, day);
            if (!oldBirthday.equals(birthday)) {
                oldBirthday = birthday;
                itemBirthday.setValue(birthday);
                doEditUserInfo(userBean.getHeaderPic());
            }
        }
    }

    @Override
    public void showHeight(double height) {
        LogUtil.i(TAG, "showHeight --- oldHeight = " + oldHeight);
        LogUtil.i(TAG, "showHeight --- AppUtil.getHeight(height) = " + AppUtil.getHeight(height));
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            // Comparison is on the formatted string, so two doubles that format the same count as
            // no change.
            String heightStr = AppUtil.getHeight(height);
            if (!oldHeight.equals(heightStr)) {
                oldHeight = heightStr;
                itemHeight.setValue(heightStr);
                doEditUserInfo(userBean.getHeaderPic());
            }
        }
    }

    @Override
    public void showWeight(double weight) {
        LogUtil.i(TAG, "showWeight --- oldWeight = " + oldWeight);
        LogUtil.i(TAG, "showWeight --- AppUtil.getWeight(weight) = " + AppUtil.getWeight(weight));
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            String weightStr = AppUtil.getWeight(weight);
            if (!oldWeight.equals(weightStr)) {
                oldWeight = weightStr;
                itemWeight.setValue(weightStr);
                doEditUserInfo(userBean.getHeaderPic());
            }
        }
    }

    @Override
    public void showTolerance(String toleranceStr) {
        LogUtil.i(TAG, "showTolerance --- oldTolerance = " + oldTolerance);
        LogUtil.i(TAG, "showTolerance --- toleranceStr = " + toleranceStr);
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            if (!oldTolerance.equals(toleranceStr)) {
                oldTolerance = toleranceStr;
                itemTolerance.setValue(toleranceStr);
                doEditUserInfo(userBean.getHeaderPic());
            }
        }
    }

    /**
     * The uploaded file URL becomes headerPic in the profile edit, and in userBean, whose header
     * pic the other edits send.
     */
    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        // The upload reply's file URL is shown and stored in userBean before the edit, so later
        // field edits also send the new header pic.
        LogUtil.i(TAG, "上传头像成功");
        ivAvatar.setImageURI(userAvatar.getFileUrl());
        String headerPic = userAvatar.getFileUrl();
        userBean.setHeaderPic(headerPic);
        doEditUserInfo(headerPic);
    }

    @Override
    public void uploadAvatarFailure() {
        // Upload failure is only logged; the avatar image and userBean keep their previous values.
        LogUtil.i(TAG, "上传头像失败");
    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        // On success the returned tolerance is stored in preferences under "massage_tolerance" so
        // other screens can read it without the network.
        LogUtil.i(TAG, "修改当前用户信息成功");
        LogUtil.i(TAG, "editCurrentUserInfoSuccess --- editUserInfoEvent = " + editUserInfoEvent);
        showToast(R.string.update_success);
        PreferenceUtil.newInstance().setIntValueAndApply("massage_tolerance", editUserInfoEvent.getTolerance());
    }

    @Override
    public void editCurrentUserInfoFailure() {
        // The rows are not rolled back on failure, and the old* caches already hold the new
        // values, so picking the same value again does not resend.
        LogUtil.i(TAG, "修改当前用户信息失败");
        showToast(R.string.update_failure);
    }

    @Override
    public void getFaceInfo(GetFacesInfoResponse mGetFacesInfoResponse) {
        // Face info passed in by the presenter is kept in a field.
        this.mGetFacesInfoResponse = mGetFacesInfoResponse;
    }

    private void doEditAvatar(Uri avatarUri) {
        // The content URI is resolved to a file path; if none is found, the upload is silently
        // skipped.
        String realPath = PhotoUtil.getRealPath(this, avatarUri);
        LogUtil.i(TAG, "doEditAvatar --- realPath = " + realPath);
        if (!TextUtils.isEmpty(realPath)) {
            presenter.uploadAvatar(new File(realPath));
        }
    }

    /**
     * Sends every editable field, not just the changed one, reading each from the row text and
     * converting it back to the form the request needs.
     */
    private void doEditUserInfo(String headerPic) {
        EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
        // headerPic is a parameter because after an avatar upload the new URL is passed straight
        // in; other callers pass userBean's current value.
        editUserInfoEvent.setHeaderPic(headerPic);
        editUserInfoEvent.setNickName(itemNickname.getValue());
        editUserInfoEvent.setSex(AppUtil.getSex(this, itemSex.getValue()));
        editUserInfoEvent.setBirthday(AppUtil.getBirthday(itemBirthday.getValue()));
        editUserInfoEvent.setHeight(AppUtil.getHeight(itemHeight.getValue()));

        LogUtil.i(TAG, "doEditUserInfo --- itemWeight.getValue() = " + itemWeight.getValue());
        LogUtil.i(TAG, "doEditUserInfo --- AppUtil.getWeight(itemWeight.getValue() = " + AppUtil.getWeight(itemWeight.getValue()));
        editUserInfoEvent.setWeight(AppUtil.getWeight(itemWeight.getValue()));

        editUserInfoEvent.setTolerance(AppUtil.getTolerance(this, itemTolerance.getValue()));

        LogUtil.i(TAG, "doEditUserInfo --- editUserInfoEvent = " + editUserInfoEvent);

        // A user id of -1 sends no request and gives no message.
        int id = userBean.getId();
        if (-1 != id) {
            presenter.editSpecialUserInfo(id, editUserInfoEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nickname editor result: request code 2 with result code 2. Camera results also use
        // request code 2 but come with RESULT_OK (-1), so the result code keeps the two apart.
        if (requestCode == 2 && resultCode == 2 && data != null) {
            if (networkInfo == -1) {
                showToast(R.string.no_network);
            } else {
                String newNickname = data.getStringExtra("resultNickname");
                LogUtil.i(TAG, "onActivityResult --- oldNickname = " + oldNickname);
                LogUtil.i(TAG, "onActivityResult --- newNickname = " + newNickname);
                // An unchanged nickname causes no request; a changed one is cached and shown
                // before the profile is sent.
                if (!newNickname.equals(oldNickname)) {
                    oldNickname = newNickname;
                    itemNickname.setValue(newNickname);
                    doEditUserInfo(userBean.getHeaderPic());
                }
            }
        }

        // Results for request codes 1 and 2 go to avatarUtil; code 3 asks avatarUtil for the final
        // image URI and uploads it through showAvatar(Uri).
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        avatarUtil.galleryOver(data.getData());
                    }
                    break;
                case 2:
                    avatarUtil.cameraOver();
                    break;
                case 3:
                    showAvatar(avatarUtil.avatarOver());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.constraint_layout_avatar:
                // On devices flagged by Constants.isM, a denied avatar permission is requested
                // first under code 200; selection then resumes in onPermissionSuccess.
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    PermissionGen.with(UserInfoActivity.this).addRequestCode(200)
                            .permissions(Constants.PERMISSION_LIST_AVATAR).request();
                } else {
                    presenter.selectAvatar(avatarUtil);
                }
                break;

            case R.id.item_nickname:
                Intent intent = new Intent(this, EditNicknameActivity.class);
                // The current nickname is passed to the editor, whose answer comes back in
                // onActivityResult as "resultNickname".
                intent.putExtra("nickname", itemNickname.getValue());
                startActivityForResult(intent, 2);
                break;

            case R.id.item_sex:
                // AppUtil turns the row's text into the dialog's starting selection; -1 means no
                // selection could be made, answered with the no-network toast instead of the
                // dialog.
                int flagSex = AppUtil.getSelectSex(this, itemSex);
                if (flagSex == -1) {
                    showToast(R.string.no_network);
                } else {
                    // The second argument picks the dialog: 2 for sex, 3 for birthday, 4 for
                    // height, 5 for weight and 7 for tolerance, as paired in these cases.
                    presenter.showPopupDialog(UserInfoActivity.this, 2, flagSex);
                }
                break;

            case R.id.item_birthday:
                // Birthday needs three starting values, so AppUtil returns year, month and day in
                // an array, or null in place of -1.
                int[] result = AppUtil.getSelectBirthday(this, itemBirthday);
                if (result == null) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(UserInfoActivity.this, 3,
                            result[0], result[1], result[2]);
                }
                break;

            case R.id.item_height:
                int flagHeight = AppUtil.getSelectHeight(this, itemHeight);
                if (flagHeight == -1) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(UserInfoActivity.this, 4, flagHeight);
                }
                break;

            case R.id.item_weight:
                int flagWeight = AppUtil.getSelectWeight(this, itemWeight);
                if (flagWeight == -1) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(UserInfoActivity.this, 5, flagWeight);
                }
                break;

            case R.id.item_tolerance:
                int toleranceFlag = AppUtil.getSelectTolerance(this, itemTolerance);
                if (toleranceFlag == -1) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(UserInfoActivity.this, 7, toleranceFlag);
                }
                break;

            default:
                break;
        }
    }

}
