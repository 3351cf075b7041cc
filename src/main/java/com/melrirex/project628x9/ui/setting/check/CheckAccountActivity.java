/*
 * Asks for a phone number and password on the password reset layout. On next step, it hands both
 * trimmed values to CheckAccountPresentImpl for validation and a server check. A successful check
 * opens NextStepActivity with the phone in the "phone" extra and closes this screen. A failure is
 * only logged here, while the empty-field toasts come from the presenter through showToast.
 */
package com.melrirex.project628x9.ui.setting.check;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.Account;
import com.melrirex.project628x9.ui.account.forget.NextStepActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;

/**
 * func: 检查账号界面
 */

public class CheckAccountActivity extends BaseActivity implements ICheckAccountView, View.OnClickListener {

    private static final String TAG = "CheckAccountActivity";

    private EditText etPhone;
    private EditText etPassword;
    private ImageView ivBrowsePassword;
    /**
     * Flips on each tap of the eye icon, starting hidden. AppUtil.switchPasswordState applies it
     * to both the icon and the password field.
     */
    private boolean isBrowsePassword = false;

    private CheckAccountPresentImpl present;

    @Override
    public int setLayoutId() {
        return R.layout.activity_password_reset;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        etPhone = (EditText) findViewById(R.id.et_reset_phone);
        View ivDelete = findViewById(R.id.iv_reset_delete);
        ivDelete.setOnClickListener(this);
        etPassword = (EditText) findViewById(R.id.et_reset_password);
        ivBrowsePassword = (ImageView) findViewById(R.id.iv_reset_browse);
        ivBrowsePassword.setOnClickListener(this);
        View tvNextStep = findViewById(R.id.tv_reset_next_step);
        tvNextStep.setOnClickListener(this);
        present = new CheckAccountPresentImpl(this, this);
    }

    @Override
    public void checkAccountSuccess(String phone, Account account) {
        // Only the phone number is passed on, and the Account returned by the server is not put
        // into the intent.
        Intent intent = new Intent(this, NextStepActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        // Finishing here means pressing back from NextStepActivity does not return to this screen.
        finish();
    }

    @Override
    public void checkAccountFailure() {
        LogUtil.i(TAG, "checkAccountFailure --- 验证账号密码失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清除手机号码
            case R.id.iv_reset_delete:
                etPhone.setText("");
                break;
            // 预览密码
            case R.id.iv_reset_browse:
                isBrowsePassword = !isBrowsePassword;
                AppUtil.switchPasswordState(isBrowsePassword, ivBrowsePassword, etPassword);
                break;
            // 下一步
            case R.id.tv_reset_next_step:
                // Trimming turns input such as "  " into "", which the presenter then rejects as
                // empty.
                String resetPhone  = etPhone.getText().toString().trim();
                String resetPwd = etPassword.getText().toString().trim();
                present.checkAccount(resetPhone, resetPwd);
                break;
        }
    }

}
