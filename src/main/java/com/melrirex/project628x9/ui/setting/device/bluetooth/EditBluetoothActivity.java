/*
 * Lets the user confirm or replace the Bluetooth device tied to an entry, then opens the main
 * screen that matches its type code. initView reads the device, serial number, type code and name
 * from the intent, builds a scan dialog whose list is backed by deviceAdapter, and subscribes
 * serialNumberObserver to the "bus_serial_number_edit" event. Reselecting disconnects everything
 * and scans, and confirming a selected device in the dialog connects to it, opens indications and
 * starts a ten-second timer. The serial number the device reports arrives through the event bus: a
 * match with sn binds the device through the presenter, while a mismatch or a timeout disconnects
 * it. The observer and the timer share the DataManager flags isGetSerialNumber and getResult, and
 * both check isGetSerialNumber before acting.
 */
package com.melrirex.project628x9.ui.setting.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.BluetoothDeviceAdapter;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.melrirex.project628x9.widget.alertview.AlertView;

import java.util.List;

/**
 * Acts as the presenter's view as well as the click handler for the reselect and next-step buttons
 * and for the title bar's back listener.
 */
public class EditBluetoothActivity extends BaseActivity implements IBluetoothView
        , View.OnClickListener {

    private static final String TAG = "EditDeviceStatus";

    private BleHelper bleHelper;
    private BluetoothDeviceAdapter deviceAdapter;
    private BluetoothPresenterImpl presenter;
    private KProgressHUD kProgressHUD;
    /**
     * Device passed in the intent; reselecting is refused while this is null, and it supplies
     * deviceId.
     */
    private BleDevice bleDevice = null;
    private BleManager bleManager;
    private DataManager dataManager;
    private PreferenceUtil preferenceUtil;
    /**
     * Stays -1 when the intent carries no device, and that value is then what bindBluetooth and
     * DataManager receive.
     */
    private int deviceId = -1;
    /**
     * Serial number the connected device must report for the binding to be accepted; it is also
     * saved as "device_serial_no" on next step.
     */
    private String sn = "";
    private String bluetoothName;
    private AlertView alertView;
    private TextView tvBluetoothName;
    /**
     * Decides which language_mode change applies and which main activity next step opens.
     */
    private String typeCode;
    /**
     * Non-null only while a connection is waiting for the serial number.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Empty values are ignored, so only a non-empty serial can settle a connection attempt.
     */
    private Observer<String> serialNumberObserver = serialNumber -> {
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        // Handles a serial only while none has been recorded; it then sets both flags and cancels
        // the timeout, so the timer's onFinish will not disconnect this device.
        if (!dataManager.isGetSerialNumber()) {
            hideProgress();
            Log.i(TAG, "serialNumberObserver --- serialNumber = "
                    + serialNumber);
            dataManager.setGetResult(true);
            dataManager.setGetSerialNumber(true);
            // cancelThisTimer also dismisses and discards the progress HUD, and showProgress
            // builds a new one on its next call.
            cancelThisTimer();
            // This is the device that onConnectSuccess stored, not the one from the intent.
            BleDevice bleDevice = dataManager.getBleDevice();
            if (sn.equals(serialNumber)) {
                Log.i(TAG, "serialNumberObserver --- " +
                        "连接成功 --- EditBle");

                bleDevice.setSelected(false);
                // Here the bluetoothName field takes the connected device's name. initView sets it
                // from the intent, and onConnectSuccess stores whatever this field
                // holds at that point.
                bluetoothName = bleDevice.getDeviceName();
                // Binds with deviceId from the intent's device; the presenter reports back through
                // bindBluetoothSuccess or bindBluetoothFailure, which only log.
                presenter.bindBluetooth(deviceId);
                showToast(R.string.device_success);
                AppUtil.doCenterVersion(sn);

                tvBluetoothName.setText(bluetoothName);
            } else {
                Log.i(TAG, "serialNumberObserver --- " +
                        "序列号不一致 --- EditBle");
                showToast(R.string.ble_error_sn);
                // On a mismatch the link is dropped and BleHelper's device cleared, so a wrong
                // unit is never kept connected.
                bleManager.disconnectAllDevice();
                BleHelper.setBleDevice(null);
            }
        }
    };
    /**
     * Time of the last back-key press that showed the exit toast; 0 makes the first press always
     * show it.
     */
    private long firstTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout so onFinish cannot disconnect devices or show toasts after the
        // activity is gone.
        cancelThisTimer();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_edit_devicestatus;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        // The back arrow is hidden, so leaving works only through the double-press handling in
        // dispatchKeyEvent.
        titleBar.hideBack();
        titleBar.setTitleText(R.string.title_device_status);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        dataManager = DataManager.getInstance();
        bleHelper = BleHelper.getInstance(this);
        bleManager = BleManager.getInstance();
        preferenceUtil = PreferenceUtil.newInstance();
        // The bluetoothName field starts empty and takes the intent's name when one is passed.
        bluetoothName = "";
        Intent intent = getIntent();
        if (intent != null) {
            bleDevice = intent.getParcelableExtra("bleDevice");
            sn = intent.getStringExtra("sn");
            typeCode = intent.getStringExtra("typeCode");
            bluetoothName = intent.getStringExtra("bluetoothName");
        }
        // deviceId is filled only when a device was passed in the intent.
        if (bleDevice != null) {
            Log.i(TAG, "initView --- bleDevice = " + bleDevice);
            deviceId = bleDevice.getId();
        }
        tvBluetoothName = findViewById(R.id.tv_bluetooth_name);
        tvBluetoothName.setText(bluetoothName);
        findViewById(R.id.tv_bluetooth_reselect).setOnClickListener(this);
        findViewById(R.id.tv_bluetooth_next_step).setOnClickListener(this);
        presenter = new BluetoothPresenterImpl(this, this);
        deviceAdapter = new BluetoothDeviceAdapter(EditBluetoothActivity.this);
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        Resources resources = getResources();
        // The dialog and its list are built once per activity instance, and every scan reuses
        // deviceAdapter.
        if (alertView == null) {
            alertView = new AlertView(resources.getString(R.string.device_list),
                    null,
                    resources.getString(R.string.dialog_cancel),
                    new String[]{resources.getString(R.string.dialog_sure)},
                    null, this, AlertView.Style.Alert,
                    resources.getString(R.string.refresh), (source, position) -> {
                // Cancel stops the scan and empties the list so that a later scan starts clean.
                if (position == AlertView.CANCEL_POSITION) {
                    bleManager.cancelScan();
                    deviceAdapter.clearScanDevice();
                    hideProgress();
                    alertView.dismiss();
                } else if (position == AlertView.REFRESH_POSITION) {
                    deviceAdapter.clearScanDevice();
                    scanDevice(true);
                } else {
                    // Every selected row counts, and each selected device that is not already
                    // connected is connected only after all others have been disconnected. A
                    // selected device that is already connected still counts as a choice, so no
                    // "please select" toast appears.
                    boolean isSelectedDevice = false;
                    for (BleDevice device : deviceAdapter.getDeviceList()) {
                        if (device.isSelected()) {
                            if (!bleManager.isConnected(device)) {
                                showProgress(R.string.device_linking);
                                bleManager.cancelScan();
                                alertView.dismiss();
                                bleManager.disconnectAllDevice();
                                connect(device);
                            }
                            isSelectedDevice = true;
                        }
                    }
                    if (!isSelectedDevice) {
                        showToast(R.string.please_select);
                    }
                }
            });

            ListView listView = new ListView(this);
            listView.setAdapter(deviceAdapter);
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , DensityUtil.dip2px(this, 200.0F));
            listView.setLayoutParams(layoutParams);

            alertView.addExtView(listView);
        }
        // 序列号观察者
        LiveEventBus.get()
                .with("bus_serial_number_edit", String.class)
                .observe(this, serialNumberObserver);
    }

    /**
     * Besides stopping the timer, it dismisses the HUD and drops it.
     */
    @Override
    public void cancelThisTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
            kProgressHUD = null;
        }
    }

    private void connect(BleDevice bleDevice) {
        Log.i(TAG, "connect --- bleDevice = " + bleDevice);
        // The callbacks run in order start, then success or fail, and later disconnect; the timer
        // is armed only on success.
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.i(TAG, "onStartConnect --- ");
                showProgress(R.string.device_linking);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.i(TAG, "onConnectFail --- bleDevice = " + bleDevice);
                showToast(R.string.device_link_fail);
                hideProgress();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onConnectSuccess --- bleDevice = " + bleDevice);
                Log.i(TAG, "onConnectSuccess --- status = " + status);

                Log.i(TAG, "onConnectSuccess --- sn = " + sn);

                // Indications are opened right after connecting so the device's serial number can
                // reach serialNumberObserver; BleHelper asks for it while none is stored.
                preferenceUtil.setStringValueAndApply("serial_number", "");
                bleHelper.openBleIndicate();
                // Stores the deviceId, name and device that serialNumberObserver and the rest of
                // the app read. The name is the intent's until the observer replaces it.
                dataManager.setDeviceId(deviceId);
                dataManager.setDeviceName(bluetoothName);
                dataManager.setBleDevice(bleDevice);
                // Only one timer is armed at a time: 10000 ms in total, with 500 ms ticks that do
                // nothing. If no serial has arrived after 10 s, onFinish gives up.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(10000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // If the observer already handled a serial, the timer does nothing
                            // here. Otherwise it disconnects, marks a result and clears the timer
                            // field so that the next connection can create a new one.
                            if (!dataManager.isGetSerialNumber()) {
                                Log.i(TAG, "超时 --- ble_error_sn --- EditBle");
                                hideProgress();
                                showToast(R.string.ble_error_sn);
                                bleManager.disconnectAllDevice();
                                BleHelper.setBleDevice(null);
                                dataManager.setGetResult(true);
                                countDownTimer = null;
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice,
                                       BluetoothGatt gatt, int status) {
                Log.i(TAG, "onDisConnected --- isActiveDisConnected = " + isActiveDisConnected);
                Log.i(TAG, "onDisConnected --- bleDevice = " + bleDevice);
                Log.i(TAG, "onDisConnected --- status = " + status);
                hideProgress();
                // The dropped device leaves the dialog list in both branches, and both reset the
                // stored id to -1 and the name to empty. Only an unrequested disconnect tells the
                // user.
                deviceAdapter.removeDevice(bleDevice);
                deviceAdapter.notifyDataSetChanged();
                DataManager dataManager = DataManager.getInstance();
                if (isActiveDisConnected) {
                    Log.i(TAG, "onDisConnected --- 断开了");
                    dataManager.setDeviceId(-1);
                    dataManager.setDeviceName("");
                } else {
                    Log.i(TAG, "onDisConnected --- 连接断开");
                    showToast(R.string.device_disconnected);
                    dataManager.setDeviceId(-1);
                    dataManager.setDeviceName("");
                }
            }

        });
    }

    /**
     * isRefresh true means the dialog is already open, so no scanning spinner is shown.
     */
    public void scanDevice(boolean isRefresh) {
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG, "onScanStarted --- success = " + success);
                if (!isRefresh) {
                    showProgress(R.string.bluetooth_scanning);
                }
                // Each scan starts from an empty list, so devices from earlier scans don't linger.
                deviceAdapter.clearScanDevice();
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Devices without a name are never listed.
                if (TextUtils.isEmpty(bleDevice.getDeviceName())) {
                    return;
                }
                Log.i(TAG, "onScanning --- bleDevice.getDeviceName() = " + bleDevice.getDeviceName()
                        + " , bleDevice.getMac() = " + bleDevice.getMac());
                // The first named result replaces the scanning spinner with the dialog. show() is
                // called again for each result, and the dialog stays up once it is showing.
                if (!alertView.isShowing()) {
                    hideProgress();
                }
                deviceAdapter.addDevice(bleDevice);
                alertView.show();
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.i(TAG, "onScanFinished --- deviceAdapter.getItemCount() = "
                        + deviceAdapter.getCount());
                Log.i(TAG, "onScanFinished --- deviceAdapter.getDeviceList().size() = "
                        + deviceAdapter.getDeviceList().size());
                // An empty result just tells the user to retry. Otherwise the open dialog is left
                // for the user to choose from.
                if (deviceAdapter.getCount() == 0) {
                    hideProgress();
                    showToast(R.string.retry_search);
                } else {
                    for (BleDevice bleDevice : deviceAdapter.getDeviceList()) {
                        Log.i(TAG, "onScanFinished --- bleDevice = " + bleDevice);
                    }
                }
            }
        });
    }

    @Override
    public void showProgress(int resId) {
        Log.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        // Does nothing once the activity is finishing, so no HUD is attached to a closing window.
        if (isFinishing()) {
            return;
        }
        // Rebuilds the HUD that cancelThisTimer discarded.
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        // A call made while the HUD is already showing keeps the earlier label.
        if (kProgressHUD != null && !kProgressHUD.isShowing()) {
            kProgressHUD.setLabel(getString(resId));
            kProgressHUD.show();
        }
    }

    @Override
    public void hideProgress() {
        Log.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        // No-op while finishing; a HUD that is already hidden or discarded is left alone.
        if (isFinishing()) {
            return;
        }
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void bindBluetoothSuccess() {
        Log.i(TAG, "bindBluetoothSuccess --- 绑定蓝牙成功");
    }

    @Override
    public void bindBluetoothFailure() {
        Log.i(TAG, "bindBluetoothFailure --- 绑定蓝牙失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bluetooth_reselect:
                // Bluetooth must be switched on before the reselect dialog appears.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    showToast(R.string.please_open_blue);
                    return;
                }
                if (null == bleDevice) {
                    Log.i(TAG, "onClick --- null ==  bleDevice");
                    return;
                }
                Log.i(TAG, "onClick --- bleDevice = " + bleDevice);
                CustomDialogFragment dialogFragment;
                dialogFragment = CustomDialogFragment.newInstance(
                        R.string.ble_reselect,
                        new CustomDialogFragment.DialogClickListener() {
                            @Override
                            public void onSureClick() {
                                // Clears the helper's device and drops every connection before the
                                // new scan, so the fresh list is chosen from scratch.
                                BleHelper.setBleDevice(null);
                                bleManager.disconnectAllDevice();
                                scanDevice(false);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        }
                );
                // The dialog can only be closed with its buttons.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.tv_bluetooth_next_step: {
                Log.i(TAG, "onClick --- typeCode = " + typeCode);
                // The old type code is read before being overwritten, because the language_mode
                // rules below compare the old code with the new one.
                String oldTypeCode = preferenceUtil.getStringValue("device_type_code", "");
                preferenceUtil.setStringValue("device_serial_no", sn);
                preferenceUtil.setStringValue("device_type_code", typeCode);
                preferenceUtil.apply();
                // Closes the setup flow, this activity and both main screens, so the target screen
                // opened below starts fresh.
                AppManager appManager = AppManager.getInstance();
                appManager.finishActivity(AddDeviceActivity.class);
                appManager.finishActivity(LinkBluetoothActivity.class);
                appManager.finishActivity(EditBluetoothActivity.class);
                appManager.finishActivity(MainXRActivity.class);
                appManager.finishActivity(MainDActivity.class);
                // Read once, so every rule below tests the original value. For example, old
                // "628R", new "628D" and mode 3 change it to 2, while mode 4 is left alone.
                final int modelId = preferenceUtil.getIntValue("language_mode", 0);
                if (oldTypeCode.equals("EC-628X-04")) {
                    // 原来是 628X-04
                    if (typeCode.equals("628R")) {
                        // 新设备是  628R
                        if (modelId == 4) {
                            preferenceUtil.setIntValue("language_mode", 2);
                            preferenceUtil.apply();
                        }
                    } else if (typeCode.equals("628D")) {
                        // 628D
                        if (modelId == 3 || modelId == 4) {
                            preferenceUtil.setIntValue("language_mode", 2);
                            preferenceUtil.apply();
                        }
                    }
                } else if (oldTypeCode.equals("628R")) {
                    // 原来是 628R
                    if (typeCode.equals("628D")) {
                        // 新设备是  628D
                        if (modelId == 3) {
                            preferenceUtil.setIntValue("language_mode", 2);
                            preferenceUtil.apply();
                        }
                    }
                }
                // Applies whenever the device switches to "EI-8602C-OGA-01" from any other type.
                // With the original mode 1 or 3 the mode becomes 2.
                if (!oldTypeCode.equals("EI-8602C-OGA-01")
                        && typeCode.equals("EI-8602C-OGA-01")) {
                    if (modelId == 3
                            || modelId == 1) {
                        preferenceUtil.setIntValue("language_mode", 2);
                        preferenceUtil.apply();
                    }
                }

                // Matching is exact. An unlisted code opens no screen, even though the main
                // activities were already finished.
                switch (typeCode) {
                    case "EI-8602C-OGA-01":
                        AppUtil.toActivity(this, Main8602Activity.class);
                        break;
                    case "EC-628X-OGJ":
                    case "OG-8598":
                    case "628X":
                    case "EC-628X9-RES":
                    case "628R":
                    case "EC-628X-04":
                        AppUtil.toActivity(this, MainXRActivity.class);
                        break;
                    case "628D":
                        AppUtil.toActivity(this, MainDActivity.class);
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if ((System.currentTimeMillis() - firstTime) > 2000) {
                    String message = "再按一次退出程序";
                    ToastUtils.showShortToast(this, message);
                    firstTime = System.currentTimeMillis();
                } else {
                    AppManager.getInstance().finishAllActivity();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
