/*
 * Shows a screen of three buttons, each of which sends its own fixed command string through
 * BaseActivity.sendCommand. The screen closes itself as soon as the base class reports a Bluetooth
 * disconnect.
 */
package com.melrirex.project628x9.ui.setting;

import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BaseActivity;

/**
 * 工程模式界面
 */
public class EngineeringModeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(true);
        titleBar.setBackListener(this);
        titleBar.setTitleText("工程模式");
    }

    @Override
    public void initView(int id) {
        super.initView(id);

        findViewById(R.id.tv_gcms_zjc).setOnClickListener(this);
        findViewById(R.id.tv_gcms_sjc).setOnClickListener(this);
        findViewById(R.id.tv_gcms_bz).setOnClickListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_engineering_mode;
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        // finish() runs whatever the isDisconnect value is, so this screen never stays open after
        // a disconnect callback.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each listed view id maps to exactly one command, and clicks on any other id send
        // nothing.
        switch (v.getId()) {
            case R.id.tv_gcms_zjc:
                sendCommand("E0");
                break;
            case R.id.tv_gcms_sjc:
                sendCommand("E1");
                break;
            case R.id.tv_gcms_bz:
                sendCommand("E2");
                break;
        }
    }
}
