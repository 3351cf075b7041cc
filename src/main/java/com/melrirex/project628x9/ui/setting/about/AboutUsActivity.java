/*
 * Shows the About Us screen: the installed version name, plus entries for feedback, terms of
 * service, privacy policy, hardware update and app version update. While initView runs, it creates
 * an AboutUsPresenterImpl and starts an app update check. The presenter answers later through
 * appUpdateSuccess or appUpdateFailure. A success stores an AppUpdateUtil and an upgrade flag, and
 * these decide what tapping the version item does. Clicks on the listed entries all go through one
 * onClick switch on the view id.
 */
package com.melrirex.project628x9.ui.setting.about;

import android.view.View;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.commitProblem.CommitQuestionActivity;
import com.melrirex.project628x9.ui.setting.WebViewActivity;
import com.melrirex.project628x9.util.AppUpdateUtil;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.SettingItemView;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * func: 关于我们界面
 */

public class AboutUsActivity extends BaseActivity implements IAboutUsView, View.OnClickListener {

    private static final String TAG = "AboutUsActivity";

    /**
     * Kept as a field because appUpdateSuccess shows a red dot on this item when the asynchronous
     * check returns.
     */
    private SettingItemView versionUpdate; // 版本更新

    /**
     * Stays false until appUpdateSuccess reports an upgrade. While it is false, tapping the
     * version item shows the latest-version toast, including before the check answers or after it
     * fails.
     */
    private boolean isUpgrade;
    /**
     * Null until appUpdateSuccess. It is used only when isUpgrade is true, and the same callback
     * sets isUpgrade, so it is set by then.
     */
    private AppUpdateUtil appUpdateUtil = null;
    private AboutUsPresenterImpl presenter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.title_about_us);
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // 版本号
        TextView versionNumber = (TextView) findViewById(R.id.tv_version);
        // Inserts the installed version name into the version_number string resource.
        String strVersionNumber = String.format(getResources().getString(R.string.version_number),
                AppUtil.getVersionName(this));
        versionNumber.setText(strVersionNumber);
        // 版本更新
        versionUpdate = (SettingItemView) findViewById(R.id.item_version);
        versionUpdate.setFunction(R.string.version_update);
        versionUpdate.setOnClickListener(this);
        // 问题反馈
        SettingItemView feedback = (SettingItemView) findViewById(R.id.item_feedback);
        feedback.setFunction(R.string.commit_problem);
        feedback.setOnClickListener(this);
        // 使用条款
        View termsOfService = findViewById(R.id.tv_terms_service);
        termsOfService.setOnClickListener(this);
        // 隐私协议
        View agreementProtocol = findViewById(R.id.tv_agreement_protocol);
        agreementProtocol.setOnClickListener(this);
        // 设备更新
        SettingItemView deviceItemView = (SettingItemView) findViewById(R.id.item_device);
        deviceItemView.setFunction("硬件更新");
        deviceItemView.setOnClickListener(this);
        // 更新 App
        presenter = new AboutUsPresenterImpl(this, this);
        presenter.appUpdate();
    }

    /**
     * PermissionGen calls this when the request with code 100 is granted. The code here must match
     * the one used where that permission is requested.
     */
    @Override
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess(){
        LogUtil.i(TAG, "onPermissionSuccess --- 写入 SD 卡权限请求成功");
    }

    @Override
    @PermissionFail(requestCode = 100)
    public void onPermissionFailure(){
        LogUtil.i(TAG, "onPermissionFailure --- 写入 SD 卡权限请求失败");
        AppUtil.permissionFailure(this);
    }

    /**
     * Forwards the result so that PermissionGen can dispatch it to the methods annotated with the
     * matching request code. Without this forwarding, neither handler runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        LogUtil.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + updateInfo);
        appUpdateUtil = new AppUpdateUtil(this, updateInfo);
        appUpdateUtil.setFromAboutUs(true);
        // For example, getIsupgrade() returning 1 sets the flag and shows the red dot. Returning 0
        // clears both, so a tap shows the last_version toast.
        isUpgrade = updateInfo.getIsupgrade() == 1;
        versionUpdate.showRedDot(isUpgrade);
    }

    @Override
    public void appUpdateFailure() {
        LogUtil.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 问题反馈
            case R.id.item_feedback:
                AppUtil.toActivity(this, CommitQuestionActivity.class);
                break;
            // 使用条款
            case R.id.tv_terms_service:
                // The trailing type tells the web view which document to show.
                AppUtil.toWebViewActivity(this, R.string.title_license_service, WebViewActivity.WEB_TYPE_CONDITION);
                break;
            // 隐私协议
            case R.id.tv_agreement_protocol:
                AppUtil.toWebViewActivity(this, R.string.title_privacy_guidelines, WebViewActivity.WEB_TYPE_PRIVACY);
                break;
            // 硬件更新
            case R.id.item_device:
                // The activity is passed as the Context the presenter uses to read the app version
                // code.
                presenter.deviceUpdateCheck(this);
                break;
            // 版本更新
            case R.id.item_version:
                LogUtil.i(TAG, "onClick --- isUpgrade = " + isUpgrade);
                // Decided by the last successful update check rather than a new request.
                if (isUpgrade) {
                    // 有更新
                    appUpdateUtil.doUpdate();
                } else {
                    // 最新版本
                    showToast(R.string.last_version);
                }
                break;
        }
    }

}
