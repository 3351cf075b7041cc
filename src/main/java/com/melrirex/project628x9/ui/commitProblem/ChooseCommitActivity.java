/*
 * Lets the user pick between two feedback kinds, question (1) and suggestion (2), and hands the
 * choice back to the caller as the "result_type" extra. The starting choice comes from the
 * "default_type" extra. The field type tracks taps on the two rows, and the two check icons are
 * toggled so only one shows. Leaving by the title-bar back, the hardware back key or the confirm
 * text all return RESULT_OK with the current type, so even backing out keeps the selection.
 */
package com.melrirex.project628x9.ui.commitProblem;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BaseActivity;

/**
 * <pre>
 *     desc   : 选择提交问题类型 Activity
 * </pre>
 */

public class ChooseCommitActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvQuestion;
    private ImageView mIvSuggest;
    /**
     * 1 means question and 2 means suggestion; row taps update it, and every exit path sends it
     * back.
     */
    private int type = 1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_choose_question;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(R.string.question_type));
        // Back returns RESULT_OK rather than a cancel, so the caller applies whatever is selected
        // at that moment.
        titleBar.setBackOnListener((v) -> {
            Intent intent = new Intent();
            intent.putExtra("result_type", type);
            setResult(RESULT_OK, intent);
            finish();
        });
        titleBar.setRightText(R.string.dialog_sure);
        titleBar.setRightTextListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mIvQuestion = findViewById(R.id.question_icon);
        mIvSuggest = findViewById(R.id.suggestion_icon);
        // A missing extra falls back to 1. Any value other than 1, not only 2, shows the
        // suggestion icon, while type keeps that value until a row is tapped.
        type = getIntent().getIntExtra("default_type", 1);
        if (type == 1) {
            mIvQuestion.setVisibility(View.VISIBLE);
            mIvSuggest.setVisibility(View.INVISIBLE);
        } else {
            mIvQuestion.setVisibility(View.INVISIBLE);
            mIvSuggest.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.choose_question).setOnClickListener(this);
        findViewById(R.id.choose_suggestion).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("result_type", type);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The confirm text in the title bar uses this activity as its listener, so its click
            // arrives here under the title bar's own id.
            case R.id.tv_right:
                Intent intent = new Intent();
                intent.putExtra("result_type", type);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.choose_question:
                type = 1;
                mIvQuestion.setVisibility(View.VISIBLE);
                mIvSuggest.setVisibility(View.INVISIBLE);
                break;
            case R.id.choose_suggestion:
                type = 2;
                mIvQuestion.setVisibility(View.INVISIBLE);
                mIvSuggest.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
