/*
 * A message dialog with the anti-pinch text that back press and outside taps cannot close.
 * setOnConfirmClick replaces the parent's dismiss-on-confirm, so the dialog stays open unless the
 * given listener closes it.
 */
package com.melrirex.project628x9.widget.dialogView;

import android.content.Context;
import android.view.View;

import com.melrirex.project628x9.R;

/**
 * 防夹提示：腿部动作期间一直显示（由页面关闭），不能取消；确定键交给页面处理。
 */
public class AntiPinchDialog extends MessageDialog {

    public AntiPinchDialog(Context context) {
        super(context, R.string.hw_anti_pinch);
        setCancelable(false);
    }

    public void setOnConfirmClick(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
