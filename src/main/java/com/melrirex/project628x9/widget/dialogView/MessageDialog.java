/*
 * A title-less Dialog that shows one string resource and a confirm view. The constructor wires
 * confirm to dismiss. Subclasses pass their own text and can replace that listener through the
 * protected tvConfirm.
 */
package com.melrirex.project628x9.widget.dialogView;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import android.app.Dialog;

import com.melrirex.project628x9.R;

/**
 * 一段说明文字加一个确定键的对话框；确定键默认关闭对话框。
 */
public class MessageDialog extends Dialog {
    protected final TextView tvConfirm;

    public MessageDialog(Context context, int messageRes) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hw_dialog_message);
        TextView tvMessage = findViewById(R.id.tv_dialog_message);
        tvMessage.setText(messageRes);
        tvConfirm = findViewById(R.id.tv_dialog_confirm);
        tvConfirm.setOnClickListener(v -> dismiss());
    }
}
