/*
 * Questionnaire screen that collects sex, birthday, height, weight and tolerance and saves them to
 * the server for the user passed in the intent. Each item starts out showing its hint text, which
 * also serves as the "not yet answered" marker. A tap opens a UserInfoPresenterImpl popup, and the
 * presenter writes the chosen value back through the show methods. The complete button checks that
 * no item still shows its hint, converts the displayed texts back to values with AppUtil and calls
 * editSpecialUserInfo. A successful save marks the questionnaire complete in DataManager and, when
 * the screen was opened from registration, returns RESULT_OK before finishing.
 */
package com.melrirex.project628x9.ui.account.register;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.bean.event.EditUserInfoEvent;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.setting.userinfo.IUserInfoView;
import com.melrirex.project628x9.ui.setting.userinfo.UserInfoPresenterImpl;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.widget.SettingItemView;

public class QuestionnaireActivity extends BaseActivity implements IUserInfoView, View.OnClickListener {

    private static final String TAG = QuestionnaireActivity.class.getSimpleName();

    /**
     * Created with this activity as both context and IUserInfoView, so the popups and the save
     * both report back here.
     */
    private UserInfoPresenterImpl presenter;
    /**
     * Read from the "userBean" extra; supplies the member id and the existing avatar and nickname,
     * which are sent again unchanged along with the new answers.
     */
    private UserBean userBean;
    //资源
    private Resources mResources;
    //是否从注册页面进入的标志
    private boolean fromRegister;
    //编辑的用户项
    private SettingItemView itemSex;
    private SettingItemView itemBirthday;
    private SettingItemView itemHeight;
    private SettingItemView itemWeight;
    private SettingItemView itemTolerance;

    @Override
    public int setLayoutId() {
        return R.layout.activity_questionnaire;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        //分割线
        showTopDivider(true);
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mResources = getResources();
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        fromRegister = intent.getBooleanExtra("fromRegister", false);

        itemSex = (SettingItemView) findViewById(R.id.item_sex);
        itemSex.setFunction(R.string.sex);
        // The hint also marks an item as unanswered when the form is completed, so changing these
        // strings changes what counts as unanswered.
        itemSex.setValue(mResources.getString(R.string.hint_sex));
        itemSex.setOnClickListener(this);
        itemBirthday = (SettingItemView) findViewById(R.id.item_birthday);
        itemBirthday.setFunction(R.string.birthday);
        itemBirthday.setValue(mResources.getString(R.string.hint_birthday));
        itemBirthday.setOnClickListener(this);
        itemHeight = (SettingItemView) findViewById(R.id.item_height);
        itemHeight.setFunction(R.string.height);
        itemHeight.setValue(mResources.getString(R.string.hint_height));
        itemHeight.setOnClickListener(this);
        itemWeight = (SettingItemView) findViewById(R.id.item_weight);
        itemWeight.setFunction(R.string.weight);
        itemWeight.setValue(mResources.getString(R.string.hint_weight));
        itemWeight.setOnClickListener(this);
        itemTolerance = (SettingItemView) findViewById(R.id.item_tolerance);
        itemTolerance.setFunction(R.string.tolerance);
        itemTolerance.setValue(mResources.getString(R.string.hint_tolerance));
        itemTolerance.setOnClickListener(this);
        findViewById(R.id.tv_register_complete).setOnClickListener(this);

        presenter = new UserInfoPresenterImpl(this, this);
        // finish does not stop this method, so setup still completes; onClick repeats the null
        // check for any click that still arrives.
        if (userBean == null) {
            ToastUtils.showShortToast(this, "user null");
            finish();
        }
    }

    /**
     * These IUserInfoView avatar callbacks do nothing here; the only presenter calls this screen
     * makes are the popups and the profile save.
     */
    @Override
    public void showAvatar(Uri uri) {

    }

    @Override
    public void showAvatar(int resId) {

    }

    @Override
    public void showSex(String sex) {
        LogUtil.i(TAG, "showSex --- sex = " + sex);
        itemSex.setValue(sex);
    }

    @Override
    public void showBirthDay(int year, int month, int day) {
        StringBuilder builder = new StringBuilder();
        //月份不足10，前补零
        String monthStr = month < 10 ? "0" + month : month + "";
        //日数不足10，前补零
        String dayStr = day < 10 ? "0" + day : day + "";
        builder.append(year);
        builder.append("-");
        builder.append(monthStr);
        builder.append("-");
        builder.append(dayStr);
        String birthdate = builder.toString();
        itemBirthday.setValue(birthdate);
    }

    @Override
    public void showHeight(double height) {
        LogUtil.i(TAG, "showHeight --- height = " + height);
        StringBuilder builder = new StringBuilder();
        // The cast truncates rather than rounds, so 172.8 shows as 172 followed by height_unit;
        // the save reads this text back through AppUtil.getHeight, not the original double.
        int heightInt = (int) height;
        builder.append(heightInt);
        builder.append(mResources.getString(R.string.height_unit));
        String heightStr = builder.toString();
        itemHeight.setValue(heightStr);
    }

    @Override
    public void showWeight(double weight) {
        LogUtil.i(TAG, "showWeight --- weight = " + weight);
        StringBuilder builder = new StringBuilder();
        // Truncated the same way as height, so 65.9 shows as 65 followed by weight_unit, and the
        // save reads this text.
        int weightInt = (int) weight;
        builder.append(weightInt);
        builder.append(mResources.getString(R.string.weight_unit));
        String weightStr = builder.toString();
        itemWeight.setValue(weightStr);
    }

    @Override
    public void showTolerance(String tolerance) {
        LogUtil.i(TAG, "showTolerance --- toleranceStr = " + tolerance);
        itemTolerance.setValue(tolerance);
    }

    /**
     * Left empty; this screen makes no face-info request of its own.
     */
    @Override
    public void getFaceInfo(GetFacesInfoResponse getFacesInfoResponse) {

    }

    @Override
    public void uploadAvatarFailure() {

    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {

    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        LogUtil.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        // Recorded only on a successful save; a failure leaves the flag unchanged and keeps the
        // screen open.
        DataManager.getInstance().setCompleteQuestion(true);
        showToast(R.string.save_success);
        // RESULT_OK goes back only to a registration caller; any other caller gets the default
        // result.
        if (fromRegister) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void editCurrentUserInfoFailure() {
        LogUtil.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        showToast(R.string.save_failure);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.item_sex:
                // Popup types 2, 3, 4, 5 and 7 choose the editor, and each popup is seeded with
                // the current choice that AppUtil parses from the item's text.
                presenter.showPopupDialog(this, 2, AppUtil.getSelectSex(this, itemSex));
                break;
            case R.id.item_birthday:
                int[] date = AppUtil.getSelectBirthday(this, itemBirthday);
                // A null date from AppUtil skips the popup, so no birthday editor opens on that
                // tap.
                if (date != null) {
                    presenter.showPopupDialog(this, 3, date[0], date[1], date[2]);
                }
                break;
            case R.id.item_height:
                presenter.showPopupDialog(this, 4, AppUtil.getSelectHeight(this, itemHeight));
                break;
            case R.id.item_weight:
                presenter.showPopupDialog(this, 5, AppUtil.getSelectWeight(this, itemWeight));
                break;
            case R.id.item_tolerance:
                presenter.showPopupDialog(this, 7, AppUtil.getSelectTolerance(this, itemTolerance));
                break;
            case R.id.tv_register_complete:
                // Items are checked from top to bottom, and only the first that still shows its
                // hint is reported, with that hint as the toast text.
                if (mResources.getString(R.string.hint_sex).equals(itemSex.getValue())) {
                    showToast(R.string.hint_sex);
                    break;
                }
                if (mResources.getString(R.string.hint_birthday).equals(itemBirthday.getValue())) {
                    showToast(R.string.hint_birthday);
                    break;
                }
                if (mResources.getString(R.string.hint_height).equals(itemHeight.getValue())) {
                    showToast(R.string.hint_height);
                    break;
                }
                if (mResources.getString(R.string.hint_weight).equals(itemWeight.getValue())) {
                    showToast(R.string.hint_weight);
                    break;
                }
                if (mResources.getString(R.string.hint_tolerance).equals(itemTolerance.getValue())) {
                    showToast(R.string.hint_tolerance);
                    break;
                }
                //修改用户信息
                if (userBean == null) {
                    ToastUtils.showShortToast(this, "user null");
                    finish();
                    break;
                }
                int memberId = userBean.getId();
                // An id of -1 skips the save with no message and leaves the screen open.
                if (memberId != -1) {
                    EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
                    //头像
                    editUserInfoEvent.setHeaderPic(userBean.getHeaderPic());
                    //昵称
                    editUserInfoEvent.setNickName(userBean.getNickName());
                    //性别
                    editUserInfoEvent.setSex(AppUtil.getSex(this, itemSex.getValue()));
                    //生日
                    editUserInfoEvent.setBirthday(AppUtil.getBirthday(itemBirthday.getValue()));
                    //身高
                    editUserInfoEvent.setHeight(AppUtil.getHeight(itemHeight.getValue()));
                    //体重
                    editUserInfoEvent.setWeight(AppUtil.getWeight(itemWeight.getValue()));
                    //耐受度
                    editUserInfoEvent.setTolerance(AppUtil.getTolerance(this, itemTolerance.getValue()));
                    LogUtil.i(TAG, "onClick --- editUserInfoEvent = " + editUserInfoEvent);
                    // The result arrives in editCurrentUserInfoSuccess or
                    // editCurrentUserInfoFailure; a failure only shows a toast, so the user can
                    // tap complete again.
                    presenter.editSpecialUserInfo(memberId, editUserInfoEvent);
                }
                break;
            case R.id.tv_right:
                // Leaves without saving, yet a registration caller still gets RESULT_OK, the same
                // result a completed save returns.
                onFinish();
                break;
        }
    }

    private void onFinish() {
        if (fromRegister) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
