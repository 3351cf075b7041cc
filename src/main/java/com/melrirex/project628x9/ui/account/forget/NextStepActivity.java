/*
 * Second screen of password recovery: it receives the phone and code from ForgetPasswordActivity,
 * collects the new password twice and hands everything to NextStepPresenterImpl. Each eye icon
 * toggles whether its password field shows plain text. On success it closes the main activities
 * tracked by AppManager and then itself, and opens LoginActivity.
 */
package com.melrirex.project628x9.ui.account.forget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;

public class NextStepActivity extends BaseActivity implements View.OnClickListener, INextStepView {
    private static final String TAG = NextStepActivity.class.getSimpleName();

    /**
     * Both fields are filled from the intent extras; if either is missing or empty, the complete
     * button does nothing.
     */
    private String phone;
    private String code;
    private NextStepPresenterImpl presenter;
    /**
     * Each flag holds the current visibility of one password field and is flipped before
     * switchPasswordState is called.
     */
    private boolean isBrowseNewPassword = false;
    private boolean isBrowseAgainPassword = false;
    private EditText etNewPassword;
    private ImageView ivBrowseNewPassword;
    private EditText etAgainPassword;
    private ImageView ivBrowseAgainPassword;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        etNewPassword = (EditText) findViewById(R.id.et_forget_new_password);
        etAgainPassword = (EditText) findViewById(R.id.et_forget_again_password);
        ivBrowseNewPassword = (ImageView) findViewById(R.id.iv_forget_browse_new);
        ivBrowseNewPassword.setOnClickListener(this);
        ivBrowseAgainPassword = (ImageView) findViewById(R.id.iv_forget_browse_again);
        ivBrowseAgainPassword.setOnClickListener(this);
        findViewById(R.id.tv_forget_complete).setOnClickListener(this);
        presenter = new NextStepPresenterImpl(this, this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_next_step_forget;
    }

    @Override
    public void changePasswordSuccess() {
        LogUtil.i(TAG, "修改密码成功");
        AppManager appManager = AppManager.getInstance();
        // Main screens are closed by class through AppManager before this screen finishes and the
        // login screen starts.
        appManager.finishActivity(MainXRActivity.class);
        appManager.finishActivity(MainDActivity.class);
        appManager.finishActivity(Main8602Activity.class);
        finish();
        startActivity(new Intent(NextStepActivity.this, LoginActivity.class));
    }

    @Override
    public void changePasswordFailure() {
        LogUtil.i(TAG, "修改密码失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_complete: {
                // Both passwords are trimmed here, so leading or trailing spaces never reach the
                // comparison in the presenter.
                String newPassword = etNewPassword.getText().toString().trim();
                String againPassword = etAgainPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    // getRegisterType, applied to the phone value, decides whether the presenter
                    // fills the mobile or the email fields.
                    presenter.doForgetPassword(AppUtil.getRegisterType(phone), phone, code, newPassword, againPassword);
                }
                break;
            }
            case R.id.iv_forget_browse_new: {
                isBrowseNewPassword = !isBrowseNewPassword;
                AppUtil.switchPasswordState(isBrowseNewPassword, ivBrowseNewPassword, etNewPassword);
                break;
            }
            case R.id.iv_forget_browse_again: {
                isBrowseAgainPassword = !isBrowseAgainPassword;
                AppUtil.switchPasswordState(isBrowseAgainPassword, ivBrowseAgainPassword, etAgainPassword);
                break;
            }
        }
    }
}
