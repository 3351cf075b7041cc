/*
 * A message dialog showing the data explanation string, whose confirm view keeps the parent's
 * default of dismissing.
 */
package com.melrirex.project628x9.widget.dialogView;

import android.content.Context;

import com.melrirex.project628x9.R;

/**
 * 健康数据各项说明
 */
public class DataIntroduceDialog extends MessageDialog {

    public DataIntroduceDialog(Context context) {
        super(context, R.string.hw_data_introduce);
    }
}
