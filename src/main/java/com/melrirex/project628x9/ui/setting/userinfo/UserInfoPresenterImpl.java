/*
 * Drives a user-profile editing screen: it opens picker dialogs for avatar, sex, height, weight,
 * tolerance and birth date, remembers the values the user scrolls to, and passes confirmed values
 * to the IUserInfoView for display. Each picker reports every scroll through a listener that
 * caches the displayed string in a field. The matching done callback falls back to the dialog's
 * default index only while that field still holds "-1". Network work goes through the shared
 * RetrofitManager with RxJava Subscribers: avatar upload, profile edit and face-info lookup each
 * turn their result into view callbacks for success or failure.
 */
package com.melrirex.project628x9.ui.setting.userinfo;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.bean.event.EditUserInfoEvent;
import com.melrirex.project628x9.bean.event.UserAvatarEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AvatarActivityUtil;
import com.melrirex.project628x9.util.AvatarFragmentUtil;
import com.melrirex.project628x9.widget.NumberPickerView;
import com.melrirex.project628x9.widget.PopupDialogFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class UserInfoPresenterImpl {

    private static final String TAG = UserInfoPresenterImpl.class.getSimpleName();

    /**
     * Each picked value is kept as the picker's displayed string, with "-1" meaning nothing has
     * been scrolled yet. The fields are never reset, so confirming a later dialog of the same kind
     * without scrolling reuses the earlier choice instead of its default index.
     */
    private String sex = "-1";
    private String year = "-1";
    private String month = "-1";
    private String day = "-1";
    private String height = "-1";
    private String weight = "-1";
    private String tolerate = "-1";

    private BaseActivity activity;
    private IUserInfoView iView;
    private RetrofitManager mRetrofitManager;

    public UserInfoPresenterImpl(BaseActivity activity, IUserInfoView iView) {
        this.activity = activity;
        this.iView = iView;

        // The manager is fetched once per presenter from the activity and reused by all three
        // network methods.
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 弹出选择头像界面
     */
    public void selectAvatar(final AvatarActivityUtil avatarUtil) {
        // 1: 头像选择弹窗
        PopupDialogFragment fragment = PopupDialogFragment.newInstance(1);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        // Called after show, this stops back presses and outside touches from closing the dialog.
        fragment.setCancelable(false);
        fragment.setAvatarSelectListener(new PopupDialogFragment.OnAvatarSelectListener() {

            @Override
            public void onQuickSelect(int avatarType) {
                // Quick-select codes 1 to 4 map to the four bundled square avatar drawables, which
                // are shown on the view at once. Any other code is ignored, and nothing is
                // uploaded here.
                switch (avatarType) {

                    case 1: // 爸爸头像
                        iView.showAvatar(R.mipmap.ic_avatar_father_square);
                        break;

                    case 2: // 妈妈头像
                        iView.showAvatar(R.mipmap.ic_avatar_mother_square);
                        break;

                    case 3: // 爷爷头像
                        iView.showAvatar(R.mipmap.ic_avatar_grandfather_square);
                        break;

                    case 4: // 奶奶头像
                        iView.showAvatar(R.mipmap.ic_avatar_grandmother_square);
                        break;
                }
            }

            @Override
            public void onTakePhoto() {
                // Camera and gallery choices are handed to the activity-based helper, and only its
                // prepare step is started here.
                avatarUtil.takePhotoPrepare();
            }

            @Override
            public void onSelectPhoto() {
                avatarUtil.selectPhotoPrepare();
            }
        });
    }

    /**
     * 弹出选择头像界面
     */
    public void selectAvatar(final AvatarFragmentUtil avatarUtil) {
        // 1: 头像选择弹窗
        PopupDialogFragment fragment = PopupDialogFragment.newInstance(1);
        // Same flow as the activity overload, except that camera and gallery requests go to the
        // fragment-based helper. The quick-select mapping must be kept in step between the two
        // overloads.
        fragment.show(activity.getSupportFragmentManager(), TAG);
        fragment.setCancelable(false);
        fragment.setAvatarSelectListener(new PopupDialogFragment.OnAvatarSelectListener() {

            @Override
            public void onQuickSelect(int avatarType) {
                switch (avatarType) {

                    case 1: // 爸爸头像
                        iView.showAvatar(R.mipmap.ic_avatar_father_square);
                        break;

                    case 2: // 妈妈头像
                        iView.showAvatar(R.mipmap.ic_avatar_mother_square);
                        break;

                    case 3: // 爷爷头像
                        iView.showAvatar(R.mipmap.ic_avatar_grandfather_square);
                        break;

                    case 4: // 奶奶头像
                        iView.showAvatar(R.mipmap.ic_avatar_grandmother_square);
                        break;
                }
            }

            @Override
            public void onTakePhoto() {
                avatarUtil.takePhotoPrepare();
            }

            @Override
            public void onSelectPhoto() {
                avatarUtil.selectPhotoPrepare();
            }
        });
    }

    /**
     * 弹出选择界面
     */
    public void showPopupDialog(BaseActivity activity, int popupType, final int defaultValue) {
        // defaultValue is an index into the picker's displayed values and is used only if the user
        // confirms without scrolling.
        Log.i(TAG, "showPopupDialog --- defaultValue = " + defaultValue);
        PopupDialogFragment fragment = PopupDialogFragment.newInstance(popupType, defaultValue);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        fragment.setCancelable(false);
        fragment.setValueChangeListener(new PopupDialogFragment.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int popupType) {
                // newVal is a picker value, not an array index, so the minimum is subtracted: with
                // a minimum of 100 and newVal 170, the displayed entry at index 70 is cached.
                // Types other than 2, 4, 5 and 7 are not cached.
                String currentValue = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG, "onValueChange --- currentValue = " + currentValue);
                switch (popupType) {

                    case 2: // 性别
                        sex = currentValue;
                        break;

                    case 4: // 身高
                        height = currentValue;
                        break;

                    case 5: // 体重
                        weight = currentValue;
                        break;

                    case 7: // 耐受度
                        tolerate = currentValue;
                        break;
                }
            }

            // The date callbacks stay empty in this single-value dialog, because the date overload
            // below handles them.
            @Override
            public void onYearValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onValueDone(NumberPickerView picker, int popupType) {
                Log.i(TAG, "onValueDone --- popupType = " + popupType);
                switch (popupType) {

                    case 2: // 性别
                        // Here defaultValue is used directly as the array index, with no minimum
                        // subtracted. For example, defaultValue 70 picks the displayed entry at
                        // index 70.
                        if ("-1".equals(sex)) {
                            sex = picker.getDisplayedValues()[defaultValue];
                        }
                        iView.showSex(sex);
                        break;

                    case 4: // 身高
                        if ("-1".equals(height)) {
                            height = picker.getDisplayedValues()[defaultValue];
                        }
                        // Height and weight are parsed with Double.valueOf, so their displayed
                        // strings must be numeric, or a NumberFormatException is thrown inside the
                        // callback.
                        iView.showHeight(Double.valueOf(height));
                        break;

                    case 5: // 体重
                        if ("-1".equals(weight)) {
                            weight = picker.getDisplayedValues()[defaultValue];
                        }
                        iView.showWeight(Double.valueOf(weight));
                        break;

                    case 7: // 耐受度
                        if ("-1".equals(tolerate)) {
                            tolerate = picker.getDisplayedValues()[defaultValue];
                        }
                        // Sex and tolerance reach the view as the raw displayed string, with no
                        // parsing.
                        iView.showTolerance(tolerate);
                        break;
                }
            }

            @Override
            public void onDateValueDone(NumberPickerView yearPicker, NumberPickerView monthPicker, NumberPickerView dayPicker) {

            }
        });
    }

    /**
     * 弹出选择界面
     */
    public void showPopupDialog(BaseActivity activity, int popupType, final int yearValue, final int monthValue, final int dayValue) {
        Log.i(TAG, "showPopupDialog --- popupType = " + popupType);
        Log.i(TAG, "showPopupDialog --- yearValue = " + yearValue);
        Log.i(TAG, "showPopupDialog --- monthValue = " + monthValue);
        Log.i(TAG, "showPopupDialog --- dayValue = " + dayValue);
        // yearValue, monthValue and dayValue are indexes into the three pickers' displayed values.
        // Each is used only for a picker the user has not scrolled.
        PopupDialogFragment fragment = PopupDialogFragment.newInstance(popupType, yearValue, monthValue, dayValue);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        fragment.setCancelable(false);
        fragment.setValueChangeListener(new PopupDialogFragment.OnValueChangeListener() {
            // The single-value callback is left empty here, because this dialog reports through
            // the year, month and day callbacks instead.
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int popupType) {

            }

            @Override
            public void onYearValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Same index arithmetic as the single-value dialog: with a minimum of 1 and newVal
                // 31, the entry at index 30 is cached.
                year = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG, "onYearValueChange --- year = " + year);
            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal) {
                month = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG, "onMonthValueChange --- month = " + month);
            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldVal, int newVal) {
                day = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG, "onDayValueChange --- day = " + day);
            }

            @Override
            public void onValueDone(NumberPickerView picker, int popupType) {

            }

            @Override
            public void onDateValueDone(NumberPickerView yearPicker, NumberPickerView monthPicker, NumberPickerView dayPicker) {
                // Each part falls back on its own, so scrolling only the month still takes the
                // year and day from their default indexes.
                if ("-1".equals(year)) {
                    year = yearPicker.getDisplayedValues()[yearValue];
                }
                if ("-1".equals(month)) {
                    month = monthPicker.getDisplayedValues()[monthValue];
                }
                if ("-1".equals(day)) {
                    day = dayPicker.getDisplayedValues()[dayValue];
                }
                // All three strings are parsed with Integer.valueOf, so the pickers' displayed
                // values must be plain integers.
                iView.showBirthDay(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
            }
        });
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(File imageFile) {

        UserAvatarEvent userAvatar = new UserAvatarEvent();
        userAvatar.setFile(imageFile);
        // The file is sent as a multipart form field named "file" that carries the file's own
        // name, with the generic multipart/form-data media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
        mRetrofitManager.editUserAvatar(body, new Subscriber<BaseResponse<UserAvatar>>() {

            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- uploadAvatar");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- uploadAvatar");
                // A transport or parse error reports failure. onCompleted only logs, so the view
                // hears about the upload only from onNext or onError.
                iView.uploadAvatarFailure();
            }

            @Override
            public void onNext(BaseResponse<UserAvatar> response) {
                Log.i(TAG, "onNext --- uploadAvatar");
                // A response without data also counts as failure, so uploadAvatarSuccess always
                // receives a non-null UserAvatar.
                if (response != null && response.getData() != null) {
                    iView.uploadAvatarSuccess(response.getData());
                } else {
                    iView.uploadAvatarFailure();
                }
            }
        });
    }

    /**
     * 上传用户信息
     */
    public void editSpecialUserInfo(int userId, final EditUserInfoEvent userInfo) {
        // The user id is sent as a string, and on success the same userInfo object given here is
        // passed back to the view.
        mRetrofitManager.editSpecialUserInfo(String.valueOf(userId), userInfo, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- editSpecialUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- editSpecialUserInfo");
                iView.editCurrentUserInfoFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                Log.i(TAG, "onNext --- editSpecialUserInfo");
                if (response != null) {

                    // Only errCode "0" counts as success. Any other code reports failure and shows
                    // the server's errMsg as a toast, while a null response reports failure with
                    // no toast.
                    if ("0".equals(response.getErrCode())) {
                        iView.editCurrentUserInfoSuccess(userInfo);
                    } else {
                        iView.editCurrentUserInfoFailure();
                        iView.showToast(response.getErrMsg());
                    }

                } else {
                    iView.editCurrentUserInfoFailure();
                }
            }
        });
    }

    /**
     * 获取人脸信息
     */
    public void getFacesInfo(int userId) {

        mRetrofitManager.getFacesInfo(userId, new Subscriber<BaseResponse<GetFacesInfoResponse>>() {

            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getUserInfo");
                // Errors and empty responses both hand null to the view, so getFaceInfo must
                // accept null as meaning there is no face data.
                iView.getFaceInfo(null);
            }

            @Override
            public void onNext(BaseResponse<GetFacesInfoResponse> response) {
                LogUtils.i(TAG, "onNext --- getUserInfo");
                if (response != null && response.getData() != null) {
                    iView.getFaceInfo(response.getData());
                } else {
                    iView.getFaceInfo(null);
                }
            }
        });
    }
}
