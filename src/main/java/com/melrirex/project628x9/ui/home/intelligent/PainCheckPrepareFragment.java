/*
 * Shows the check-preparation screen; it supplies only its layout, and initView binds nothing.
 */
package com.melrirex.project628x9.ui.home.intelligent;

import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BaseFragment;

/**
 * Describe: 检测准备界面
 */

public class PainCheckPrepareFragment extends BaseFragment {

    @Override
    public void initView(View view) {
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_body_check;
    }

}
