/*
 * Lets the user find a BLE device, connect to it, and accept it only if the serial number it
 * reports matches the `sn` passed in through the intent. Tapping the open button runs `beginScan`,
 * which checks Bluetooth, location permission and, on Android M and later, GPS before `scanDevice`
 * fills `deviceAdapter` inside `alertView`. Confirming a selected device calls `connect`. On
 * success, `DataManager` stores the device and a 10-second `CountDownTimer` starts, while
 * `serialNumberObserver` waits for a serial number from `LiveEventBus`. `DataManager`'s
 * serial-number flag is reset when each scan starts and set by the observer, so only the first
 * non-empty serial is handled, and the timer gives up only if none has come.
 */
package com.melrirex.project628x9.ui.setting.device.bluetooth;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.melrirex.project628x9.widget.alertview.AlertView;

import java.util.ArrayList;
import java.util.List;

public class LinkBluetoothActivity extends BaseActivity
        implements IBluetoothView, View.OnClickListener {

    private static final String TAG = "LinkBluetoothActivity";

    /**
     * 打开GPS 请求码
     */
    private static final int REQUEST_CODE_OPEN_GPS = 0x01;
    /**
     * 权限请求码
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 0x02;

    /**
     * Stays -1 unless the intent carries a `bleDevice` extra; it is later passed to
     * `presenter.bindBluetooth` and stored in `DataManager`.
     */
    private int deviceId = -1;

    /**
     * May be null after `cancelThisTimer` dismisses it; `showProgress` re-creates it on demand.
     */
    private KProgressHUD kProgressHUD;
    private BluetoothDeviceAdapter deviceAdapter;
    private AlertView alertView;
    private BluetoothPresenterImpl presenter;
    /**
     * Expected serial number, replaced by the intent's `sn` extra and compared with the serial the
     * connected device reports.
     */
    private String sn = "";
    /**
     * Only forwarded to `AppUtil.toEditBluetooth`.
     */
    private String typeCode;
    private String bluetoothName;

    /**
     * Non-null only while a serial number is being awaited after a connection; the null check in
     * `onConnectSuccess` keeps a second timer from starting.
     */
    private CountDownTimer countDownTimer = null;

    private BleHelper bleHelper;
    private BleManager bleManager;
    private DataManager dataManager;

    @Override
    public int setLayoutId() {
        return R.layout.activity_link_bluetooth;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        this.titleBar.setBackListener(this);
        this.titleBar.setTitleText(R.string.title_link_bluetooth, 15f);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        dataManager = DataManager.getInstance();
        bleHelper = BleHelper.getInstance(this);
        bleManager = BleManager.getInstance();

        Intent intent = getIntent();
        if (null != intent) {
            // Only the id of this extra is used; the device itself is chosen from the scan list.
            BleDevice currentDevice = intent.getParcelableExtra("bleDevice");
            if (currentDevice != null) {
                deviceId = currentDevice.getId();
                Log.i(TAG, "initView --- currentDevice.getId() = " + currentDevice.getId());
            }
            sn = intent.getStringExtra("sn");
            typeCode = intent.getStringExtra("typeCode");
        }

        findViewById(R.id.tv_device_open).setOnClickListener(this);

        presenter = new BluetoothPresenterImpl(this, this);
        deviceAdapter = new BluetoothDeviceAdapter(this);

        //创建一个进度对话框
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        Resources resources = getResources();
        // Built once per activity. Its button callback handles cancel and refresh, and treats any
        // other position as confirm.
        if (alertView == null) {
            alertView = new AlertView(resources.getString(R.string.device_list),
                    null, resources.getString(R.string.dialog_cancel),
                    new String[]{resources.getString(R.string.dialog_sure)},
                    null, this, AlertView.Style.Alert,
                    resources.getString(R.string.refresh), (object, position) -> {
                // Cancel stops the scan, empties the list and hides the spinner before closing the
                // dialog.
                if (position == AlertView.CANCEL_POSITION) {      // 解散
                    bleManager.cancelScan();
                    deviceAdapter.clearScanDevice();
                    hideProgress();
                    alertView.dismiss();
                } else if (position == AlertView.REFRESH_POSITION) {       // 刷新，重新扫描
                    deviceAdapter.clearScanDevice();
                    bleManager.cancelScan();
                    scanDevice(true);
                } else {
                    // Confirm connects the first selected device that is not already connected and
                    // then stops. For example, with A selected and connected and B selected, A is
                    // skipped but counts as a selection, and B is connected.
                    boolean hasSelected = false;
                    for(BleDevice bleDevice : deviceAdapter.getDeviceList()){
                        if (bleDevice.isSelected()) {
                            if (bleManager.isConnected(bleDevice)) {
                                hasSelected = true;
                                continue;
                            }

                            showProgress(R.string.device_linking);
                            bleManager.cancelScan();
                            alertView.dismiss();

                            // Every existing link, including a selected device skipped above, is
                            // dropped before the new connection starts.
                            bleManager.disconnectAllDevice();


                            connect(bleDevice);
                            hasSelected = true;
                            break;
                        }
                    }
                    // The toast appears only when no device in the list is selected.
                    if (!hasSelected) {
                        showToast(R.string.please_select);
                    }
                }
            });
            ListView listView = new ListView(this);
            listView.setAdapter(deviceAdapter);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // -1 is `MATCH_PARENT` width; the height is fixed at 200 dp, converted to pixels for
            // this screen.
            listView.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this, 200)));
            alertView.addExtView(listView);
        }

        // Bound to this activity's lifecycle, so the observer stops receiving once the activity is
        // destroyed.
        LiveEventBus.get().with("bus_serial_number_link", String.class)
                .observe(this, serialNumberObserver);

    }

    /**
     * Handles a serial number posted under `bus_serial_number_link`. Empty strings are ignored,
     * and the `DataManager` flag limits handling to the first value after a scan starts.
     */
    private Observer<String> serialNumberObserver = serialNumber -> {
        if (TextUtils.isEmpty(serialNumber)) return;

        if (!dataManager.isGetSerialNumber()) {
            hideProgress();
            Log.i(TAG, "serialNumberObserver --- serialNumber = " + serialNumber);
            // Marks the attempt as answered and sets the flag, so later serials and the timeout
            // branch are skipped.
            dataManager.setGetResult(true);
            dataManager.setGetSerialNumber(true);
            // Stops the 10-second timeout and dismisses the spinner.
            cancelThisTimer();

            BleDevice bleDevice = dataManager.getBleDevice();

            // For example, with `sn` "A1": a reported "A1" binds the device and opens the edit
            // screen, while "B2" disconnects it and clears `BleHelper`'s device.
            if (sn.equals(serialNumber)) {
                Log.i(TAG, "serialNumberObserver --- 连接成功 --- LinkBle");
                bleDevice.setSelected(false);

                this.bluetoothName = bleDevice.getDeviceName();
                // The connected device takes the id of the entry being linked before it is bound
                // and handed to the edit screen.
                bleDevice.setId(deviceId);
                presenter.bindBluetooth(deviceId, bleDevice.getDevice().getAddress());
                showToast(R.string.device_success);

                AppUtil.doCenterVersion(sn);
                AppUtil.toEditBluetooth(this, bleDevice, bluetoothName, sn, typeCode);

                finish();
            } else {
                Log.i(TAG, "serialNumberObserver --- 序列号不一致 --- LinkBle");
                showToast(R.string.ble_error_sn);
                bleManager.disconnectAllDevice();

                // With `BleHelper`'s device cleared, the next `scanDevice` scans straight away
                // instead of asking to reselect.
                BleHelper.setBleDevice(null);
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timeout's `onFinish` from disconnecting and toasting after the
        // activity is gone.
        cancelThisTimer();
    }

    @Override
    public void cancelThisTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // This also nulls kProgressHUD; showProgress builds a new one.
        if (null != kProgressHUD && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
            kProgressHUD = null;
        }
    }

    /**
     * Connects through `BleManager`. Only a successful connection starts the serial-number wait,
     * and the disconnect callback removes the device from the list.
     */
    private void connect(BleDevice bleDevice) {
        Log.i(TAG, "connect --- bleDevice = " + bleDevice);
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.i(TAG, "onStartConnect --- ");
                // If the spinner is already showing, its label is left unchanged.
                showProgress(R.string.device_linking);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.i(TAG, "onConnectFail --- bleDevice = " + bleDevice);
                showToast(R.string.device_link_fail);

                hideProgress();//连接失败后隐藏进度条
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onConnectSuccess --- bleDevice = " + bleDevice);
                Log.i(TAG, "onConnectSuccess --- status = " + status);
                Log.i(TAG, "onConnectSuccess --- sn = " + sn);

                // Indications are turned on only after a successful connection; the serial number
                // is expected through them, and BleHelper asks for it while none is stored.
                PreferenceUtil.newInstance().setStringValueAndApply("serial_number", ""); //清空当前设备序列号
                bleHelper.openBleIndicate();//连接成功才开启这个监听

                // `serialNumberObserver` later reads the device back through
                // `dataManager.getBleDevice()`.
                dataManager.setDeviceId(deviceId);
                dataManager.setDeviceName(bleDevice.getDeviceName());
                dataManager.setBleDevice(bleDevice);

                if (null == countDownTimer) {
                    // 10 秒内未收到序列号则视为超时
                    countDownTimer = new CountDownTimer(10000L, 500L) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // Acts only if no serial number was handled during the 10 seconds.
                            if (!dataManager.isGetSerialNumber()) {
                                Log.i(TAG, "超时 --- ble_error_sn --- LinkBle");
                                hideProgress();
                                showToast(R.string.ble_error_sn);
                                bleManager.disconnectAllDevice();

                                BleHelper.setBleDevice(null);

                                dataManager.setGetResult(true);
                                // Cleared so the next successful connection can start a fresh
                                // timer.
                                countDownTimer = null;
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onDisConnected --- isActiveDisConnected = " + isActiveDisConnected);
                Log.i(TAG, "onDisConnected --- bleDevice = " + bleDevice);
                Log.i(TAG, "onDisConnected --- status = " + status);

                // On any disconnect the spinner hides and the device leaves the list. Both
                // branches reset the stored device id to -1 and the name to empty, and only an
                // unrequested disconnect shows a toast.
                hideProgress();
                deviceAdapter.removeDevice(bleDevice);
                deviceAdapter.notifyDataSetChanged();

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
     * Entry point from the open button. It returns early with a toast when Bluetooth is off.
     */
    public void beginScan() {
        dataManager.setFirstScan(false);
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            showToast(R.string.please_open_blue);
            return;
        }
        String[] permission = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };

        // 未授予的权限
        List<String> mPermissionList = new ArrayList<>();

        // Granted permissions go straight to `onPermissionGranted`. Missing ones are collected and
        // requested together, and their answer arrives in `onRequestPermissionsResult`.
        for (String value : permission) {
            boolean isCheck = ContextCompat.checkSelfPermission(this, value) == PackageManager.PERMISSION_GRANTED;
            if (isCheck) {
                onPermissionGranted(value);
                Log.i(TAG, "beginScan --- 111");
            } else {
                mPermissionList.add(value);
                Log.i(TAG, "beginScan --- 222");
            }
        }

        // 有未授予的权限时才申请
        if (!mPermissionList.isEmpty()) {
            // 申请权限
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]),
                    REQUEST_CODE_PERMISSION_LOCATION);
            Log.i(TAG, "beginScan --- 333");
        }
    }

    /**
     * 成功获取权限
     *
     * @param permission
     */
    private void onPermissionGranted(String permission) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            // Android M 以上需打开GPS
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.checkGPSIsOpen(this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.notifyTitle)
                        .setMessage(R.string.gpsNotifyMsg)
                        .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                            finish();
                        })
                        .setPositiveButton(R.string.setting, (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                        })
                        .setCancelable(false)
                        .show();
            } else {
                scanDevice(false);
            }
        }
    }

    /**
     * With a device already held by `BleHelper`, asks whether to reselect instead of scanning.
     * `isRefresh` only controls whether the scanning spinner is shown.
     */
    public void scanDevice(boolean isRefresh) {

        BleDevice bleDevice = BleHelper.getBleDevice();
        if (bleDevice != null) {
            CustomDialogFragment sureCustomDialogFragment = CustomDialogFragment.newInstance(R.string.ble_reselect,
                    new CustomDialogFragment.DialogClickListener() {
                        @Override
                        public void onSureClick() {
                            // Clearing the held device first makes this recursive call reach the
                            // scan branch.
                            BleHelper.setBleDevice(null);
                            bleManager.disconnectAllDevice();
                            scanDevice(false);
                        }

                        @Override
                        public void onCancelClick() {
                            // Keeps the current device and opens its edit screen; this activity is
                            // not finished.
                            dataManager.setDeviceId(deviceId);
                            AppUtil.toEditBluetooth(LinkBluetoothActivity.this, bleDevice, bleDevice.getDeviceName(), sn, typeCode);
                        }
                    });
            sureCustomDialogFragment.setCancelable(false);
            sureCustomDialogFragment.show(getSupportFragmentManager(), TAG);
        } else {
            bleManager.scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    Log.i(TAG, "onScanStarted --- success = " + success);
                    if (!isRefresh) {
                        showProgress(R.string.bluetooth_scanning);
                    }

                    deviceAdapter.clearScanDevice();
                    deviceAdapter.notifyDataSetChanged();

                    // Resetting both flags arms `serialNumberObserver` and the timeout for this
                    // new attempt.
                    dataManager.setGetResult(false);
                    dataManager.setGetSerialNumber(false);
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    // Devices without a name are never listed.
                    if (TextUtils.isEmpty(bleDevice.getDeviceName())) return;
                    Log.i(TAG, "onScanning --- bleDevice.getDeviceName() = " + bleDevice.getDeviceName() +
                            " , bleDevice.getMac() = " + bleDevice.getMac());

                    // The scanning spinner is hidden when the first named result is about to open
                    // the dialog.
                    if (!alertView.isShowing()) {
                        hideProgress();
                    }

                    deviceAdapter.addDevice(bleDevice);
                    alertView.show();
                    deviceAdapter.notifyDataSetChanged();
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    Log.i(TAG, "onScanFinished --- deviceAdapter.getItemCount() = " + deviceAdapter.getCount());
                    Log.i(TAG, "onScanFinished --- deviceAdapter.getDeviceList().size() = " + deviceAdapter.getDeviceList().size());
                    // An empty list at scan end hides the spinner and asks the user to search
                    // again.
                    if (0 == deviceAdapter.getCount()) {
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

    }

    @Override
    public void showProgress(int message) {
        Log.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }
        if (null == kProgressHUD) {
            kProgressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        if (null != kProgressHUD) {
            if (!kProgressHUD.isShowing()) {
                kProgressHUD.setLabel(this.getString(message));
                kProgressHUD.show();
            }
        }
    }

    @Override
    public void hideProgress() {
        Log.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }
        if (null != kProgressHUD && kProgressHUD.isShowing()) {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            Log.i(TAG, "onRequestPermissionsResult --- grantResults.length = " + grantResults.length);
            if (grantResults.length > 0) {
                Log.i(TAG, "onRequestPermissionsResult --- 111");
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "onRequestPermissionsResult --- 222");
                        onPermissionGranted(permissions[i]);
                    } else {//用户拒绝了权限

                        Log.i(TAG, "onRequestPermissionsResult --- 333");
                        String tip = "使用蓝牙需要获取位置信息的权限，请到 “设置 -> 应用信息 -> 权限” 中授予";
                        showToast(tip);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS://打开GPS
                if (AppUtil.checkGPSIsOpen(this)) {
                    scanDevice(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.tv_device_open) {
            Log.i(TAG, "onClick --- isFinishing() = " + isFinishing());
            if (AppUtil.isNormalClick()) {
                beginScan();
            }
        }
    }
}
