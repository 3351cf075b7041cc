/*
 * Drives the sign-up screen, where a user enters a phone number or email, requests a verification
 * code, enters a password and moves on once the code is verified. Tapping get-code first asks
 * AccountPresenterImpl to check the number, and checkPhoneSuccess then requests the code. The
 * presenter reports back through startTimer, onTimering and onTimerFinish, which lock and relabel
 * the button during the countdown. Tapping register sends phone and code to checkCode, and
 * checkCodeSuccess hands phone, code and the saved password to NextStepActivity. The isGetCode
 * flag is shared between the phone watcher and the presenter callbacks, and it clears the code
 * field when the number changes after a request.
 */
package com.melrirex.project628x9.ui.account.register;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.baiduface.utils.LogUtil;
import com.melrirex.project628x9.ui.account.AccountPresenterImpl;
import com.melrirex.project628x9.ui.account.IAccountView;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.setting.WebViewActivity;
import com.melrirex.project628x9.util.AppUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IAccountView {

    private final static String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Set once a code has been requested for the current number; the phone watcher reads it to
     * tell whether the code field may hold a code tied to an earlier number.
     */
    private boolean isGetCode = false;

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPassword;

    private AccountPresenterImpl presenter;
    /**
     * Captured from the password field on each register tap, before checkCode runs, so
     * checkCodeSuccess can forward it when the asynchronous reply arrives.
     */
    private String password;

    @Override
    public int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        etPhone = findViewById(R.id.et_register_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i(TAG, "onTextChanged --- isGetCode = " + isGetCode);
                // Only the first edit after a request clears the code; the flag is reset, so later
                // keystrokes leave the code field as the user types it.
                if (isGetCode) {
                    isGetCode = false;
                    etCode.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.i(TAG, "afterTextChanged --- editable = " + editable.toString());
            }
        });

        etCode = findViewById(R.id.et_register_code);
        tvGetCode = findViewById(R.id.tv_register_get_code);
        tvGetCode.setOnClickListener(this);

        etPassword = findViewById(R.id.et_register_password);
        findViewById(R.id.tv_register).setOnClickListener(this);

        // The activity serves as both context and IAccountView, so every presenter result returns
        // to the callbacks below.
        presenter = new AccountPresenterImpl(this, this);

        final Resources resources = getResources();

        SpannableString protocol = new SpannableString(resources.getString(R.string.protocol));
        // The span covers the whole string, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge from joining the link.
        protocol.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                AppUtil.toWebViewActivity(RegisterActivity.this, R.string.title_protocol, WebViewActivity.WEB_TYPE_CONDITION);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first, and the colour and no-underline
                // settings made afterwards override it.
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString policy = new SpannableString(resources.getString(R.string.policy));
        policy.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                AppUtil.toWebViewActivity(RegisterActivity.this, R.string.title_policy, WebViewActivity.WEB_TYPE_PRIVACY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = findViewById(R.id.tv_register_rd);
        // Builds agreement1, then the protocol link, then the "and" text, then the policy link;
        // appending a SpannableString keeps its span, so each link stays clickable.
        tv.setText(resources.getString(R.string.agreement1));
        tv.append(protocol);
        tv.append(resources.getString(R.string.and));
        tv.append(policy);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's countdown when the screen is destroyed.
        presenter.cancelTimer();
    }

    @Override
    public void startTimer() {
        // Disabled here and re-enabled only in onTimerFinish, so repeated taps cannot send a
        // second request during the countdown.
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onTimering(int seconds) {
        // seconds fills the placeholder in R.string.second, giving the label the button shows
        // while it is disabled.
        tvGetCode.setText(String.format(getString(R.string.second), seconds));
    }

    @Override
    public void onTimerFinish() {
        tvGetCode.setText(R.string.resend);
        tvGetCode.setEnabled(true);
    }

    @Override
    public void checkPhoneSuccess() {
        LogUtil.i(TAG, "checkPhoneSuccess --- 校验手机号成功");

        // Marked before the request is sent, so any later edit to the phone field empties the code
        // field.
        isGetCode = true;

        String phone = etPhone.getText().toString().trim();

        // onClick computes codeType again for checkCode, so both calls classify the input the same
        // way as long as the text is unchanged.
        int codeType = AppUtil.getCodeType(phone);
        presenter.getCode(phone, 2, codeType);

        if (!TextUtils.isEmpty(phone) && codeType == 1) {
            etCode.setText(AppUtil.getRandomCode());
        }
    }

    @Override
    public void checkPhoneFailure() {
        LogUtil.i(TAG, "checkPhoneFailure --- 校验手机号失败");
    }

    @Override
    public void getCodeSuccess() {
        LogUtil.i(TAG, "getCodeSuccess --- 验证码获取成功");
    }

    @Override
    public void getCodeFailure() {
        LogUtil.i(TAG, "getCodeFailure --- 验证码获取失败");
        tvGetCode.setText(R.string.resend);
        tvGetCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String phone, String code) {
        LogUtil.i(TAG, "checkCodeSuccess --- 校验验证码成功");

        LogUtil.i(TAG, "checkCodeSuccess --- phone = " + phone);

        // finish removes this screen, so going back from NextStepActivity skips the sign-up form.
        Intent intent = new Intent(this, NextStepActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("password", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void checkCodeFailure() {
        LogUtil.i(TAG, "checkCodeFailure --- 校验验证码失败");
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed once for both buttons, so surrounding spaces never reach the presenter.
        String phone = etPhone.getText().toString().trim();
        LogUtil.i(TAG, "onClick --- phone = " + phone);
        switch (v.getId()) {
            case R.id.tv_register:
                String code = etCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // Only the password is checked here; phone and code go to checkCode as typed, even
                // when empty.
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.toast_input_password);
                } else {
                    presenter.checkCode(phone, code, String.valueOf(2), AppUtil.getCodeType(phone));
                }
                break;
            case R.id.tv_register_get_code:
                AppUtil.hideKeyboard(this, tvGetCode.getWindowToken());
                // An empty number stops here with a toast, so checkPhone and the code request
                // never receive empty input.
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.toast_input_phone_email);
                } else {
                    presenter.checkPhone(phone);
                }
                break;
        }
    }
}
