/*
 * Lays out an inflated EditText and clear icon in a centred horizontal row. Tapping the icon
 * empties the text. Every text change, including that clearing, is passed to the
 * ClearButtonListener, which decides whether to call showClearButton or hideClearButton. The view
 * never toggles the icon on its own.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrirex.project628x9.R;

/**
 * 带清除按钮的输入框。每次文字变化都交给 ClearButtonListener，由页面决定清除按钮的显示。
 */
public class ClearEditText extends LinearLayout {

    public interface ClearButtonListener {
        void setClearButton(CharSequence s);
    }

    private final EditText editText;
    private final ImageView ivClear;
    /**
     * Optional. Text changes made before setListener is called are not reported.
     */
    private ClearButtonListener listener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hw_clear_edit_text, this);
        editText = findViewById(R.id.et_clear_input);
        ivClear = findViewById(R.id.iv_clear);
        // Only the standard android:hint attribute is read from XML, and it is copied onto the
        // inner field.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        ivClear.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.setClearButton(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setListener(ClearButtonListener listener) {
        this.listener = listener;
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Moves the caret to the end, for example after setEditText, so typing continues after
     * prefilled text.
     */
    public void setCursorEnd() {
        editText.setSelection(editText.getText().length());
    }

    public void showClearButton() {
        ivClear.setVisibility(VISIBLE);
    }

    public void hideClearButton() {
        ivClear.setVisibility(GONE);
    }
}
