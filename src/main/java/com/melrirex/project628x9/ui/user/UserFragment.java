/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, height, weight, tolerance)
 * and saves each change to the server. getData asks UserPresenterImpl for the profile.
 * getUserInfoSuccess then fills the rows and the old* fields and keeps the UserBean, which later
 * edits need for the id and avatar URL. Pickers and the nickname screen report back through the
 * show* callbacks and onActivityResult. When a value differs from its old* copy, doEditUserInfo
 * rebuilds the whole profile from the row texts and sends it through UserInfoPresenterImpl. An
 * avatar change takes two steps: upload the file, then send the profile with the returned URL.
 */
package com.melrirex.project628x9.ui.user;

import android.content.Intent;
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
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.ui.base.IUserView;
import com.melrirex.project628x9.ui.base.UserPresenterImpl;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.setting.userinfo.IUserInfoView;
import com.melrirex.project628x9.ui.setting.userinfo.UserInfoPresenterImpl;
import com.melrirex.project628x9.ui.user.nickname.EditNicknameActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.AvatarFragmentUtil;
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

public class UserFragment extends BaseFragment implements IUserInfoView,IUserView, View.OnClickListener {

    private static final String TAG = UserFragment.class.getSimpleName();

    /**
     * Every presenter and AppUtil call gets this as its context. The cast in initView needs the
     * fragment to be hosted by MainDActivity.
     */
    private MainDActivity activity;
    private AvatarFragmentUtil avatarUtil;
    private UserInfoPresenterImpl presenter;
    private UserPresenterImpl userPresenter;
    private SimpleDraweeView ivAvatar;
    private Uri avatarUri = null;
    /**
     * -1 means no network. It is read in initView and again on each profile load, and forced to -1
     * when a load fails. Every edit path checks it and shows the no_network toast instead of
     * sending.
     */
    private int networkInfo = -1;

    private SettingItemView itemNickname;
    private SettingItemView itemSex;
    private SettingItemView itemBirthday;
    private SettingItemView itemHeight;
    private SettingItemView itemWeight;
    private SettingItemView itemTolerance;

    private UserBean userBean;
    /**
     * The old* fields hold the text last shown in each row. The callbacks compare against them so
     * that an unchanged pick sends nothing. They stay null until getUserInfoSuccess runs, and the
     * callbacks call equals on them.
     */
    private String oldNickname;
    private String oldSex;
    private String oldBirthday;
    private String oldHeight;
    private String oldWeight;
    private String oldTolerance;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initView(View view) {
        activity = (MainDActivity) getActivity();
        avatarUtil = new AvatarFragmentUtil(this);
        networkInfo = NetworkUtil.getNetworkState(activity);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        view.findViewById(R.id.constraint_layout_avatar).setOnClickListener(this);

        itemNickname = view.findViewById(R.id.item_nickname);
        itemNickname.setFunction(R.string.nickname);
        itemNickname.setOnClickListener(this);
        itemSex = view.findViewById(R.id.item_sex);
        itemSex.setFunction(R.string.sex);
        itemSex.setOnClickListener(this);
        itemBirthday = view.findViewById(R.id.item_birthday);
        itemBirthday.setFunction(R.string.birthday);
        itemBirthday.setOnClickListener(this);
        itemHeight = view.findViewById(R.id.item_height);
        itemHeight.setFunction(R.string.height);
        itemHeight.setOnClickListener(this);
        itemWeight = view.findViewById(R.id.item_weight);
        itemWeight.setFunction(R.string.weight);
        itemWeight.setOnClickListener(this);
        itemTolerance = view.findViewById(R.id.item_tolerance);
        itemTolerance.setFunction(R.string.tolerance);
        itemTolerance.setOnClickListener(this);

        presenter = new UserInfoPresenterImpl(activity,this);
        userPresenter = new UserPresenterImpl(activity,this);
        // The profile request starts only after both presenters and all rows exist, because its
        // success callback writes into the rows.
        getData();
    }

    public void getData() {
        userPresenter.getUserInfo();
    }

    /**
     * Request code 100 matches the request made in onClick. Once the permission is granted, the
     * avatar chooser opens.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        presenter.selectAvatar(avatarUtil);
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionFailure() {
        LogUtil.i(TAG, TAG + " --- onPermissionFailure --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void showAvatar(Uri uri) {
        LogUtil.i(TAG, "showAvatar --- avatarUri = " + avatarUri);
        LogUtil.i(TAG, "showAvatar --- uri = " + uri);
        LogUtil.i(TAG, "showAvatar --- networkInfo = " + networkInfo);
        // With no network the chosen image is dropped. avatarUri is not updated and nothing is
        // uploaded.
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            avatarUri = uri;
            doEditAvatar(uri);
        }
    }

    @Override
    public void showAvatar(int imgResBoy) {
        LogUtil.i(TAG, "showAvatar --- avatarUri = " + avatarUri);
        LogUtil.i(TAG, "showAvatar --- avatarRes = " + imgResBoy);
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            // A built-in avatar resource is decoded and inserted into the media store to get a
            // content URI string. If the insert returns null, nothing is uploaded.
            Bitmap b = BitmapFactory.decodeResource(getResources(), imgResBoy);
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), b, null, null);
            if (path != null) {
                avatarUri = Uri.parse(path);
                doEditAvatar(avatarUri);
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
            // Only a changed value is saved. The old copy and the row are updated first, because
            // doEditUserInfo reads the row text and not the argument.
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
        LogUtil.i(TAG, "showBirthDay --- birthday = " + AppUtil.getBirthday(year, month, day));
        if (networkInfo == -1) {
            showToast(R.string.no_network);
        } else {
            // The picker's year, month and day are formatted to the same text the row shows, so
            // the comparison is text against text.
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
            // Height and weight are compared as AppUtil's formatted strings. Two doubles that
            // format alike count as unchanged.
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
            // The tolerance arrives already as display text and is compared directly.
            if (!oldTolerance.equals(toleranceStr)) {
                oldTolerance = toleranceStr;
                itemTolerance.setValue(toleranceStr);
                doEditUserInfo(userBean.getHeaderPic());
            }
        }
    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        LogUtil.i(TAG, "uploadAvatarSuccess --- 上传头像成功");
        // The uploaded URL is shown at once and then sent as the new avatar in a full profile
        // save.
        ivAvatar.setImageURI(userAvatar.getFileUrl());
        doEditUserInfo(userAvatar.getFileUrl());
    }

    @Override
    public void uploadAvatarFailure() {
        LogUtil.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        LogUtil.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        LogUtil.i(TAG, "editCurrentUserInfoSuccess --- editUserInfoEvent = "+editUserInfoEvent);
        showToast(R.string.update_success);
        // The saved tolerance number is also stored locally under "massage_tolerance". This
        // happens only on success.
        PreferenceUtil.newInstance().setIntValueAndApply("massage_tolerance", editUserInfoEvent.getTolerance());
    }

    @Override
    public void editCurrentUserInfoFailure() {
        LogUtil.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        showToast(R.string.update_failure);
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        LogUtil.i(TAG, "getUserInfoSuccess --- 获取用户信息成功");
        // Kept for doEditUserInfo, which needs its id, and for the show* callbacks, which reuse
        // its avatar URL.
        this.userBean = userBean;
        // The network state is re-read here, so a load that succeeds after an earlier failure
        // re-enables editing.
        networkInfo = NetworkUtil.getNetworkState(activity);
        LogUtil.i(TAG, "getUserInfoSuccess --- networkInfo = " + networkInfo);
        ivAvatar.setImageURI(userBean.getHeaderPic());

        oldNickname = userBean.getNickName();
        itemNickname.setValue(userBean.getNickName());

        // Each row and its old copy get the same display text, so the first pick compares against
        // exactly what is on screen.
        oldSex = AppUtil.getSex(activity, userBean.getSex());
        itemSex.setValue(AppUtil.getSex(activity, userBean.getSex()));

        oldBirthday = AppUtil.getBirthday(activity, userBean.getBirthday());
        itemBirthday.setValue(AppUtil.getBirthday(activity, userBean.getBirthday()));

        oldHeight = AppUtil.getHeight(userBean.getHeight());
        itemHeight.setValue(AppUtil.getHeight(userBean.getHeight()));

        oldWeight = AppUtil.getWeight(userBean.getWeight());
        itemWeight.setValue(AppUtil.getWeight(userBean.getWeight()));

        oldTolerance = AppUtil.getTolerance(activity, userBean.getTolerance());
        itemTolerance.setValue(AppUtil.getTolerance(activity, userBean.getTolerance()));

    }

    @Override
    public void getUserInfoFailure() {
        LogUtil.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
        networkInfo = -1;
    }


    @Override
    public void getFaceInfo(GetFacesInfoResponse response) {
    }

    /**
     * Resolves the content URI to a file path. An empty path skips the upload silently.
     */
    private void doEditAvatar(Uri uri) {
        String realPath = PhotoUtil.getRealPath(activity, uri);
        LogUtil.i(TAG, "onClick --- realPath = " + realPath);
        if (!TextUtils.isEmpty(realPath)) {
            presenter.uploadAvatar(new File(realPath));
        }
    }

    /**
     * Converts each row's display text back to the server's form and sends the whole profile, not
     * just the changed field. Before the profile has loaded, userBean is null, so the id is -1 and
     * no request is made.
     */
    private void doEditUserInfo(String headerPic) {
        EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
        editUserInfoEvent.setHeaderPic(headerPic);
        editUserInfoEvent.setNickName(itemNickname.getValue());
        editUserInfoEvent.setSex(AppUtil.getSex(activity,itemSex.getValue()));
        editUserInfoEvent.setBirthday(AppUtil.getBirthday(itemBirthday.getValue()));
        editUserInfoEvent.setHeight(AppUtil.getHeight(itemHeight.getValue()));
        editUserInfoEvent.setWeight(AppUtil.getWeight(itemWeight.getValue()));
        editUserInfoEvent.setTolerance(AppUtil.getTolerance(activity,itemTolerance.getValue()));

        int id = userBean == null ? -1 : userBean.getId();
        LogUtil.i(TAG, "onClick --- editUserInfoEvent = "+editUserInfoEvent);
        if (-1 != id) {
            presenter.editSpecialUserInfo(id, editUserInfoEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 serves both the nickname screen (result code 2) and the camera (result
        // code -1). The result code tells them apart, so both branches can be tried on every
        // result.
        if (requestCode == 2 && resultCode == 2 && data != null) {
            if (networkInfo == -1) {
                showToast(R.string.no_network);
            } else {
                String newNickname = data.getStringExtra("resultNickname");
                LogUtil.i(TAG, "onActivityResult --- oldNickname = " + oldNickname);
                LogUtil.i(TAG, "onActivityResult --- newNickname = " + newNickname);
                // The nickname screen must return "resultNickname". A missing extra would make
                // newNickname null here.
                if (!newNickname.equals(oldNickname)) {
                    oldNickname = newNickname;
                    itemNickname.setValue(newNickname);
                    doEditUserInfo(userBean.getHeaderPic());
                }
            }
        }

        // -1 is Activity.RESULT_OK. Codes 1 and 2 end a gallery or camera pick. Code 3 ends the
        // final avatar step, whose result goes through showAvatar for the network check and
        // upload.
        if (resultCode == -1) {
            LogUtil.i(TAG, "onActivityResult --- requestCode = " + requestCode);
            switch (requestCode) {
                case 2:
                    avatarUtil.cameraOver();
                    break;
                case 1:
                    if (data != null) {
                        avatarUtil.galleryOver(data.getData());
                    }
                    break;
                case 3:
                    showAvatar(avatarUtil.avatarOver());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.constraint_layout_avatar:
                // When Constants.isM is set, a denied avatar permission is requested first. The
                // chooser then opens from onPermissionSuccess instead of here.
                if (Constants.isM) {
                    if (avatarUtil.hasDeniedPermission()) {
                        PermissionGen.with(this).addRequestCode(100).permissions(Constants.PERMISSION_LIST_AVATAR).request();
                    } else {
                        presenter.selectAvatar(avatarUtil);
                    }
                } else {
                    presenter.selectAvatar(avatarUtil);
                }
                break;
            case R.id.item_nickname:
                Intent intent = new Intent(activity, EditNicknameActivity.class);
                // The current nickname is passed in. The new one comes back in onActivityResult
                // under request code 2.
                intent.putExtra("nickname", itemNickname.getValue());
                startActivityForResult(intent, 2);
                break;
            case R.id.item_sex:
                // AppUtil returns -1 (or null for the birthday) when the row has no usable value,
                // and the no_network toast is shown instead. Otherwise the second argument to
                // showPopupDialog selects the picker, and each row passes its own value.
                int selectSex = AppUtil.getSelectSex(activity, itemSex);
                if (selectSex == -1) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(activity, 2, selectSex);
                }
                break;
            case R.id.item_birthday:
                int[] selectBirthday = AppUtil.getSelectBirthday(activity, itemBirthday);
                if (selectBirthday == null) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(activity, 3, selectBirthday[0], selectBirthday[1], selectBirthday[2]);
                }
                break;
            case R.id.item_height:
                int selectHeight = AppUtil.getSelectHeight(activity, itemHeight);
                if (selectHeight == -1) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(activity, 4, selectHeight);
                }
                break;
            case R.id.item_weight:
                int selectWeight = AppUtil.getSelectWeight(activity, itemWeight);
                if (selectWeight == -1) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(activity, 5, selectWeight);
                }
                break;
            case R.id.item_tolerance:
                int selectTolerance = AppUtil.getSelectTolerance(activity, itemTolerance);
                if (selectTolerance == -1) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(activity, 7, selectTolerance);
                }
                break;
            default:
                break;
        }
    }

}
