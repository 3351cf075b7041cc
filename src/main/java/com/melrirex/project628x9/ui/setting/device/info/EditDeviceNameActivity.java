/*
 * Lets the user edit a device's name and submit it, then returns the saved name to the caller. The
 * confirm text in the title bar is enabled only while the input is non-empty. sureNoClick and
 * sureYesClick toggle it, first for the initial name and then on every text change. Tapping it
 * sends the id and text to EditDeviceNamePresenterImpl. On success the activity finishes with
 * result code 3 and resultDeviceName, which DeviceInfoActivity expects for its request code 3.
 */
package com.melrirex.project628x9.ui.setting.device.info;

import android.content.Intent;
import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.ClearEditText;

public class EditDeviceNameActivity extends BaseActivity implements IEditDeviceNameView, View.OnClickListener {
	private static final String TAG = "EditDeviceNameActivity";

	private int deviceId;
	private ClearEditText etClear;

	private EditDeviceNamePresenterImpl presenter;

	@Override
	public int setLayoutId() {
		return R.layout.activity_edit_devicename;
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setTitleText(R.string.title_device_name);
		titleBar.setBackListener(this);
		// Starts disabled; initView enables it once it sees a non-empty name.
		titleBar.setRightClick(false);
		titleBar.setRightText(R.string.dialog_sure,R.color.color_transparent_blue);
	}

	@Override
	public void initView(int viewMode) {
		super.initView(viewMode);
		showTopDivider(true);
		//获取传递过来的参数
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent and is sent unchanged with the rename request.
		deviceId = intent.getIntExtra("deviceId", 0);
		String deviceName = intent.getStringExtra("deviceName");
		if (deviceName == null) {
			// A missing name becomes empty, so the equals check below cannot fail on null and the
			// confirm button starts disabled.
			deviceName = "";
		}

		//输入框
		etClear = findViewById(R.id.et_clear);
		etClear.setEditText(deviceName);
		if (deviceName.equals("")) {
			sureNoClick();
		} else {
			sureYesClick();
		}
		etClear.setCursorEnd();

		etClear.setListener(new ClearEditText.ClearButtonListener() {
			@Override
			public void setClearButton(CharSequence s) {
				if (s.length() == 0) {
					sureNoClick();
				} else {
					sureYesClick();
				}
			}
		});

		presenter = new EditDeviceNamePresenterImpl(this, this);
	}

	/**
	 * 保存不可点击
	 */
	private void sureNoClick() {
		etClear.hideClearButton();
		titleBar.setRightClick(false);
		titleBar.setRightText(R.string.dialog_sure,R.color.color_transparent_blue);
	}

	/**
	 * 保存可点击
	 */
	private void sureYesClick() {
		etClear.showClearButton();
		titleBar.setRightClick(true);
		titleBar.setRightText(R.string.dialog_sure,R.color.color_blue);
		// Registers this activity for taps on the confirm text, which onClick handles as tv_right.
		titleBar.setRightTextListener(this);
	}

	@Override
	public void editDeviceNameSuccess(String deviceName) {
		Intent intent = new Intent();
		//数据：设备名称
		intent.putExtra("resultDeviceName", deviceName);
		// Result code 3 must match the check in DeviceInfoActivity.onActivityResult, or the new
		// name is ignored there.
		setResult(3, intent);
		finish();
	}

	@Override
	public void editDeviceNameFailure() {
		// On failure the screen stays open with the text intact, so the user can tap confirm
		// again.
		LogUtil.i(TAG, "editDeviceNameFailure --- 修改设备名称失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				presenter.editDeviceName(deviceId, etClear.getEditText());
				break;
			default:
				break;
		}
	}
}
