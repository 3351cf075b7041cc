/*
 * Shown after sign-up completes. It takes the new user's UserBean from the intent, shows a
 * NoticeFaceDialog at once and offers a button to a questionnaire. The questionnaire opens for a
 * result, and an OK result is passed up while this screen also closes. Any back action, from the
 * system or the title bar, sends the user to LoginActivity instead.
 */
package com.melrirex.project628x9.ui.account.register;

import android.content.Intent;
import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.NoticeFaceDialog;

public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = RegisterSuccessActivity.class.getSimpleName();

    private static final int REQUEST_CODE_QUESTION = 1;

    /**
     * Null when the intent lacks the extra; the go button then does nothing.
     */
    private UserBean userBean = null; //用户信息

    @Override
    public int setLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Back clicks from the title bar arrive in onClick and are handled by the iv_back case.
        titleBar.setBackOnListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        findViewById(R.id.tv_register_go).setOnClickListener(this);

        NoticeFaceDialog commonDialog = new NoticeFaceDialog(this);
        commonDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already finishes the activity; onBack then starts LoginActivity, so back leads to
        // login rather than to the previous screen.
        onBack();
    }

    private void onBack() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is forwarded to whoever started this screen, and this screen closes; any other
        // result leaves it open.
        if (requestCode == REQUEST_CODE_QUESTION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.tv_register_go:
                if (userBean != null) {
                    LogUtil.i(TAG, "onClick --- userBean = " + userBean);
                    Intent intent = new Intent(RegisterSuccessActivity.this, QuestionnaireActivity.class);
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("fromRegister", true);
                    startActivityForResult(intent, REQUEST_CODE_QUESTION);
                }
                break;
        }
    }
}
