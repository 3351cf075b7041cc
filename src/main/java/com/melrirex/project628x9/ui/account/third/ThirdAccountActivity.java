/*
 * Links an account from a third-party sign-in to a phone number or email by verifying a code sent
 * to it. The screen reads a BindThirdEvent and a login type from its intent. It uses
 * AccountPresenterImpl for the code request, the countdown and the code check, and
 * ThirdAccountPresenterImpl for the bind call. A verified code fills the event with the contact
 * and the code and sends it, and bindThirdSuccess then logs the user in with the stored login
 * type. Leaving through the title-bar back or the system back first logs out of FaceBookLogin.
 */
package com.melrirex.project628x9.ui.account.third;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.event.BindThirdEvent;
import com.melrirex.project628x9.ui.account.AccountPresenterImpl;
import com.melrirex.project628x9.ui.account.IAccountView;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.setting.WebViewActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;

public class ThirdAccountActivity extends BaseActivity implements IAccountView, IThirdAccountView, View.OnClickListener {

    private static final String TAG = ThirdAccountActivity.class.getSimpleName();

    /**
     * Sends the bind request and reports through IThirdAccountView, while presenter below handles
     * codes and the countdown through IAccountView.
     */
    private ThirdAccountPresenterImpl accountPresenter;
    private AccountPresenterImpl presenter;

    /**
     * Read once from the intent in initView; stays null when the extra is missing or the intent is
     * null.
     */
    private BindThirdEvent bindThirdEvent;
    /**
     * Passed unchanged to AppUtil.login after a successful bind.
     */
    private String loginType;

    private boolean isGetCode = false;

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;

    @Override
    public int setLayoutId() {
        return R.layout.activity_third_account;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackOnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out of the third-party session before the screen closes, the same step
                // onBackPressed takes.
                FaceBookLoginOut();
                finish();
            }
        });

    }
    public void FaceBookLoginOut(){
        // Creates a FaceBookLogin only to reach its login manager; any exception is caught and
        // ignored, so closing the screen goes ahead even if logout throws.
        try {
            FaceBookLogin faceBookLogin = new FaceBookLogin(this);
            faceBookLogin.getLoginManager().logOut();
        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        // Logout runs before super, which finishes the activity.
        FaceBookLoginOut();
        super.onBackPressed();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        Intent intent = getIntent();
        if (intent != null) {
            bindThirdEvent = intent.getParcelableExtra("bindThirdEvent");
            loginType = intent.getStringExtra("loginType");
        }

        etPhone = findViewById(R.id.et_third_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i(TAG, "onTextChanged --- isGetCode = " + isGetCode);
                // Same rule as in sign-up: the first edit after a code request empties the code
                // field and resets the flag.
                if (isGetCode) {
                    isGetCode = false;
                    etCode.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCode = findViewById(R.id.et_third_code);
        tvGetCode = findViewById(R.id.tv_third_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_third_next_step).setOnClickListener(this);

        presenter = new AccountPresenterImpl(this, this);
        // Both presenters take this activity as context and as their view, one for each interface.
        accountPresenter = new ThirdAccountPresenterImpl(this, this);

        final Resources resources = getResources();

        SpannableString protocol = new SpannableString(resources.getString(R.string.protocol));
        protocol.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                AppUtil.toWebViewActivity(ThirdAccountActivity.this, R.string.title_protocol, WebViewActivity.WEB_TYPE_CONDITION);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString policy = new SpannableString(resources.getString(R.string.policy));
        policy.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                AppUtil.toWebViewActivity(ThirdAccountActivity.this, R.string.title_policy, WebViewActivity.WEB_TYPE_PRIVACY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = findViewById(R.id.tv_third_text);
        tv.setText(resources.getString(R.string.agreement2));
        tv.append(protocol);
        tv.append(resources.getString(R.string.and));
        tv.append(policy);
        // Without LinkMovementMethod the appended links would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the code presenter is cancelled; the bind presenter keeps no timer.
        presenter.cancelTimer();
    }

    @Override
    public void startTimer() {
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onTimering(int seconds) {
        tvGetCode.setText(String.format(getResources().getString(R.string.second), seconds));
    }

    @Override
    public void onTimerFinish() {
        tvGetCode.setText(R.string.resend);
        tvGetCode.setEnabled(true);
    }

    /**
     * Left empty because this screen never calls checkPhone; onClick sends the code request
     * directly.
     */
    @Override
    public void checkPhoneSuccess() {

    }

    @Override
    public void checkPhoneFailure() {

    }

    @Override
    public void getCodeSuccess() {
        LogUtil.i(TAG, "getCodeSuccess --- 验证码获取成功");
    }

    @Override
    public void getCodeFailure() {
        // Puts the resend label back on the button when the code request fails.
        tvGetCode.setText(R.string.resend);
        tvGetCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String phone, String code) {
        LogUtil.i(TAG, "checkCodeSuccess --- phone = " + phone);

        // The event from the intent is filled in place and then sent as the bind request.
        // Input containing "@" is stored as email. Anything else is stored as mobile.
        if (phone.contains("@")) {
            bindThirdEvent.setEmail(phone);
        } else {
            bindThirdEvent.setMobile(phone);
        }
        // The verified code travels inside the event together with the contact.
        bindThirdEvent.setCode(code);
        accountPresenter.doBindThird(bindThirdEvent);
    }

    @Override
    public void checkCodeFailure() {
        LogUtil.i(TAG, "checkCodeFailure --- 校验验证码失败");
    }

    @Override
    public void bindThirdSuccess(User user) {
        LogUtil.i(TAG, "bindThirdSuccess --- user = " + user);
        // Hands the bound user, and the login type captured from the intent, to AppUtil.login.
        AppUtil.login(this, user, loginType);
    }

    @Override
    public void bindThirdFailure() {
        LogUtil.i(TAG, "bindThirdFailure --- 绑定第三方失败");
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_third_get_code:
                // Unlike the sign-up screen, there is no empty-number check or checkPhone step
                // here; the flag is set and the code is requested at once with type 1.
                isGetCode = true;
                AppUtil.hideKeyboard(this, tvGetCode.getWindowToken());
                presenter.getCode(phone, 1, AppUtil.getCodeType(phone));
                break;
            case R.id.tv_third_next_step:
                String code = etCode.getText().toString().trim();
                // The check type depends on whether a BindThirdEvent arrived: 2 when one did, 1
                // when it did not.
                if (bindThirdEvent != null) {
                    presenter.checkCode(phone, code, String.valueOf(2), AppUtil.getCodeType(phone));
                } else {
                    presenter.checkCode(phone, code, String.valueOf(1), AppUtil.getCodeType(phone));
                }
                break;
        }
    }
}
