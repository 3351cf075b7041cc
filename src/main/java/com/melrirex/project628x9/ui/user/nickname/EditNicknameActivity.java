/*
 * Screen for editing a nickname. The confirm button starts disabled. Every text change from the
 * ClearEditText enables it, together with the clear button, when the text is non-empty, and
 * disables both when it is empty. Confirming sends back the trimmed text.
 */
package com.melrirex.project628x9.ui.user.nickname;

import android.content.Intent;
import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.ClearEditText;

/**
 * Lets the user edit the nickname passed as "nickname". Confirming returns result code 2 with
 * "resultNickname"; the caller sends the change to the server.
 */
public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditNicknameActivity";

    private ClearEditText etClear;

    @Override
    public int setLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.nickname);
        titleBar.setBackListener(this);
        titleBar.setRightClick(false);
        titleBar.setRightText(R.string.dialog_sure, R.color.color_transparent_blue);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        showTopDivider(true);
        String nickname = getIntent().getStringExtra("nickname");
        // A missing extra is treated as an empty nickname, which leaves confirm disabled.
        if (nickname == null) {
            nickname = "";
        }
        LogUtil.i(TAG, "initView --- nickname = " + nickname);

        etClear = findViewById(R.id.et_clear);
        etClear.setEditText(nickname);
        setSureClick(nickname.length() > 0);
        // Called after setting the text so that the cursor sits after the existing nickname.
        etClear.setCursorEnd();
        etClear.setListener(s -> setSureClick(s.length() > 0));
    }

    /**
     * 确定按钮是否可点击：昵称为空时不可点击
     */
    private void setSureClick(boolean clickable) {
        if (clickable) {
            etClear.showClearButton();
            titleBar.setRightClick(true);
            titleBar.setRightText(R.string.dialog_sure, R.color.color_blue);
            // The click listener is attached whenever confirm becomes enabled, not in
            // initTitleBar.
            titleBar.setRightTextListener(this);
        } else {
            etClear.hideClearButton();
            titleBar.setRightClick(false);
            titleBar.setRightText(R.string.dialog_sure, R.color.color_transparent_blue);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            // Trimming happens only here, so text made only of spaces enables the button; for
            // example, "  " has length 2 but trims to empty and gets the toast instead of a
            // result.
            String nickname = etClear.getEditText().trim();
            if (nickname.isEmpty()) {
                showToast(R.string.toast_input_nickname);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("resultNickname", nickname);
            setResult(2, intent);
            finish();
        }
    }
}
