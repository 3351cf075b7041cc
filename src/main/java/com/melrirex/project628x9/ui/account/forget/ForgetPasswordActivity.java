/*
 * First screen of password recovery: the user enters a phone number, requests a verification code
 * and submits it for checking through AccountPresenterImpl. The presenter calls back into this
 * activity for the resend countdown and for the check results. A successful check forwards the
 * account and code to NextStepActivity as the "phone" and "code" extras and closes this screen.
 * The isGetCode flag links the two fields, so a code requested for one number is cleared once the
 * number changes.
 */
package com.melrirex.project628x9.ui.account.forget;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.account.AccountPresenterImpl;
import com.melrirex.project628x9.ui.account.IAccountView;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, IAccountView {
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private AccountPresenterImpl presenter;
    /**
     * Set when a code is requested and cleared by the first later edit of the phone field.
     */
    private boolean isGetCode = false;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        etPhone = (EditText) findViewById(R.id.et_forget_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i(TAG, "onTextChanged --- isGetCode = " + isGetCode);
                // Only the first edit after a request clears the code field. The flag then drops
                // to false, so later edits leave what the user typed in place.
                if (isGetCode) {
                    isGetCode = false;
                    etCode.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode = (EditText) findViewById(R.id.et_forget_code);
        tvGetCode = (TextView) findViewById(R.id.tv_forget_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_forget_next_step).setOnClickListener(this);
        // The presenter receives this activity both as context and as IAccountView, so the timer
        // and check callbacks below come back here.
        presenter = new AccountPresenterImpl(this, this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void startTimer() {
        // Disabling the button while the countdown runs blocks repeated code requests;
        // onTimerFinish enables it again.
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onTimering(int time) {
        // Each tick formats the remaining time into the R.string.second template.
        tvGetCode.setText(String.format(getString(R.string.second), time));
    }

    @Override
    public void onTimerFinish() {
        tvGetCode.setText(R.string.resend);
        tvGetCode.setEnabled(true);
    }

    @Override
    public void checkPhoneSuccess() {
        LogUtil.i(TAG, "校验手机号成功");
    }

    @Override
    public void checkPhoneFailure() {
        LogUtil.i(TAG, "校验手机号失败");
    }

    @Override
    public void getCodeSuccess() {
        LogUtil.i(TAG, "验证码获取成功 ");
    }

    @Override
    public void getCodeFailure() {
        LogUtil.i(TAG, "验证码获取失败 ");
        // Makes the get-code button clickable again after a failed request.
        tvGetCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String account, String code) {
        LogUtil.i(TAG, "校验验证码成功 ");
        Intent intent = new Intent(ForgetPasswordActivity.this, NextStepActivity.class);
        intent.putExtra("phone", account);
        intent.putExtra("code", code);
        startActivity(intent);
        // Finishing here means going back from the next screen does not return to code entry.
        finish();
    }

    @Override
    public void checkCodeFailure() {
        LogUtil.i(TAG, "校验验证码失败 ");
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed once and shared by both buttons.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_forget_get_code: {
                // Setting the flag before the request means any later phone edit clears the code
                // field, including a code filled in just below.
                isGetCode = true;
                AppUtil.hideKeyboard(this, tvGetCode.getWindowToken());
                // When getCodeType returns 1 for a non-empty number, the code field is pre-filled
                // with AppUtil.getRandomCode() before the request goes out.
                if (AppUtil.getCodeType(phone) == 1 && !TextUtils.isEmpty(phone)) {
                    etCode.setText(AppUtil.getRandomCode());
                }
                // The same type value 3 goes to getCode here and, as the string "3", to checkCode
                // below, with getCodeType supplying the code type for both.
                presenter.getCode(phone, 3, AppUtil.getCodeType(phone));
                break;
            }
            case R.id.tv_forget_next_step: {
                // The code is passed as typed, with no local emptiness check.
                String code = etCode.getText().toString().trim();
                presenter.checkCode(phone, code, String.valueOf(3), AppUtil.getCodeType(phone));
                break;
            }
        }
    }
}
