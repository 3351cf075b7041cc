/*
 * Shows one Bluetooth device's icon, name, status and SN, and lets the user rename or delete it.
 * Renaming opens EditDeviceNameActivity with request code 3. Its reply updates both the held
 * BleDevice and the name label. Deleting goes through DeviceInfoPresenterImpl, which calls back
 * deleteDeviceSuccess or deleteDeviceFailure. Leaving the screen returns result code 5 with the
 * device, including any edited name or status. A successful delete returns result code 6 with only
 * the list position.
 */
package com.melrirex.project628x9.ui.setting.device.info;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.CustomDialogFragment;

/**
 * 设备信息界面
 */
public class DeviceInfoActivity extends BaseActivity implements IDeviceInfoView, View.OnClickListener {
	private static final String TAG = "DeviceInfoActivity";

	/**
	 * Position of the device in the calling screen, sent back as resultPosition in both results;
	 * it is -1 when the extra is absent.
	 */
	private int position;
	/**
	 * Device passed in by the caller; rename and status replies change this object, and it is
	 * returned to the caller on back.
	 */
	private BleDevice bleDevice;
	/**
	 * Its text decides whether deletion is allowed, so it must show exactly the not_connected
	 * string for a delete to proceed.
	 */
	private TextView tvDeviceStatus;
	private TextView tvDeviceName;

	private DeviceInfoPresenterImpl presenter;

	@Override
	public int setLayoutId() {
		return R.layout.activity_device_info;
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setTitleText(R.string.title_device_info);
		titleBar.setBackOnListener(this);
	}

	@Override
	public void initView(int viewMode) {
		super.initView(viewMode);
		//获取传递过来的参数
		Intent intent = getIntent();
		position = intent.getIntExtra("position", -1);
		// The caller must supply a bleDevice extra, since every label below reads from it.
		bleDevice = intent.getParcelableExtra("bleDevice");
		LogUtil.i(TAG, "initView --- position = " + position);
		LogUtil.i(TAG, "initView --- bleDevice = " + bleDevice);

		DataManager dataManager = DataManager.getInstance();

		//设备图标
		SimpleDraweeView ivDeviceIcon = findViewById(R.id.iv_device_icon);
		ivDeviceIcon.setImageURI(bleDevice.getImage_src());

		//设备名称
		tvDeviceName = findViewById(R.id.tv_bluetooth_name);
		tvDeviceName.setText(bleDevice.getName());
		tvDeviceName.setOnClickListener(this);

		//设备状态
		tvDeviceStatus = findViewById(R.id.tv_device_bluetooth);
		//如果与DataManager中保存的设备相同，显示其保存的名称
		if (bleDevice.getId() == dataManager.getDeviceId()) {
			// The label is replaced with the stored name only when the ids match; otherwise it
			// keeps the text the layout gives it.
			tvDeviceStatus.setText(dataManager.getDeviceName());
		}

		//设备SN码
		TextView tvDeviceSN = findViewById(R.id.tv_device_sn);
		tvDeviceSN.setText(bleDevice.getSn());

		//删除设备
		findViewById(R.id.tv_device_delete).setOnClickListener(this);

		// The activity serves as both the Context and the IDeviceInfoView for the presenter.
		presenter = new DeviceInfoPresenterImpl(this, this);
	}

	@Override
	public void onBackPressed() {
		// Sets result code 5 before the default back handling, so the caller gets the device on a
		// hardware back press as well.
		onBack();
		super.onBackPressed();
	}

	/**
	 * 返回
	 */
	private void onBack() {
		LogUtil.i(TAG, "onBack --- position = " + position);
		LogUtil.i(TAG, "onBack --- bleDevice = " + bleDevice);

		Intent intent = new Intent();
		//数据：位置和设备实体类
		intent.putExtra("resultPosition", position);
		intent.putExtra("resultDevice", bleDevice);

		// Result code 5 means the screen was left normally; it carries the device with any renamed
		// name or changed status.
		setResult(5, intent);
		finish();
	}

	@Override
	public void deleteDeviceSuccess() {
		LogUtil.i(TAG, "deleteDeviceSuccess --- 删除设备成功");
		Intent intent = new Intent();
		//数据：位置
		intent.putExtra("resultPosition", position);

		// Result code 6 marks a deletion and, unlike code 5, carries only the position.
		setResult(6, intent);
		finish();
	}

	@Override
	public void deleteDeviceFailure() {
		LogUtil.i(TAG, "deleteDeviceFailure --- 删除设备失败");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply without data, such as leaving the edit screen without saving, is ignored and
		// leaves the name and status unchanged.
		if (data == null) {
			return;
		}
		switch (requestCode) {
			//编辑设备名称界面回调
			case 3:
				// Both the request code and the result code must be 3, which
				// EditDeviceNameActivity sets on a saved rename. The object is updated as well, so
				// the new name reaches the caller on back.
				if (3 == resultCode) {
					String resultDeviceName = data.getStringExtra("resultDeviceName");
					//修改实体类里面的设备名称
					bleDevice.setName(resultDeviceName);
					//更改TextView显示内容
					tvDeviceName.setText(resultDeviceName);
				}
				break;

			//设备状态回调
			case 4:
				// Status replies need request code 4 and result code 4. The new status is stored
				// in the device and shown in the label that decides whether deletion is allowed.
				if (4 == resultCode) {
					String resultDeviceStatus = data.getStringExtra("resultDeviceStatus");
					//修改实体类里面的设备状态
					bleDevice.setStatus(resultDeviceStatus);
					//更改TextView显示内容
					tvDeviceStatus.setText(resultDeviceStatus);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBack();
				break;

			case R.id.tv_bluetooth_name:
				Intent intent = new Intent(this, EditDeviceNameActivity.class);
				intent.putExtra("deviceId", bleDevice.getId());
				intent.putExtra("deviceName", bleDevice.getName());
				// The reply arrives in onActivityResult under request code 3.
				startActivityForResult(intent, 3);
				break;

			case R.id.tv_device_delete:
				CustomDialogFragment fragment = CustomDialogFragment.newInstance(R.string.dialog_delete_device,
						new CustomDialogFragment.DialogClickListener() {
							// Delete proceeds only when the status label reads exactly the
							// not_connected string. Any other text, including a connected status,
							// shows the device_unable_delete toast instead.
							@Override
							public void onSureClick() {
								//判断设备是否已连接
								if (tvDeviceStatus.getText().toString()
										.equals(getResources().getString(R.string.not_connected))) {
									//未连接，删除设备
									presenter.deleteDevice(bleDevice.getId());
								} else {
									showToast(R.string.device_unable_delete);
								}
							}

							@Override
							public void onCancelClick() {

							}
						});
				// Not cancelable, so the dialog closes only through its sure or cancel buttons.
				fragment.setCancelable(false);
				fragment.show(getSupportFragmentManager(), TAG);
				break;

			default:
				break;
		}
	}

}
