/*
 * A MessageDialog bound to the hw_notice_face string; everything else comes from MessageDialog.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.widget.dialogView.MessageDialog;

/**
 * 注册成功后提示可以录入人脸
 */
public class NoticeFaceDialog extends MessageDialog {

    public NoticeFaceDialog(Context context) {
        super(context, R.string.hw_notice_face);
    }
}
