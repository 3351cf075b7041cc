/*
 * Lets the user choose a registered device or add one by QR code, then finds it over Bluetooth LE,
 * connects to it and opens the main screen that fits its type code. The device list comes from the
 * add-device presenter and is rebuilt with a blank placeholder entry at its end: tapping the
 * placeholder opens the QR scanner, and tapping a real entry starts a scan. The scan either
 * connects by itself when the chosen entry has a stored Android UUID that matches a scanned
 * device, or fills a picker dialog that the user confirms. After connection the serial number
 * arrives later on an event-bus channel. Only then is the address bound, the type code and
 * language mode saved, and the main activity opened. The fields currentDevice, sn, deviceId and
 * isAutoConnect carry the chosen entry from the click through scan, connect and serial check, so
 * they must be set before a scan starts.
 */
package com.melrirex.project628x9.ui.setting.device.add;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.QRCodeScanActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.AddDeviceAdapter;
import com.melrirex.project628x9.adapter.BluetoothDeviceAdapter;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.DeviceType;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.cache.GlobalCacheKt;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.ISettingView;
import com.melrirex.project628x9.ui.setting.SettingPresenterImpl;
import com.melrirex.project628x9.ui.setting.device.bluetooth.BluetoothPresenterImpl;
import com.melrirex.project628x9.ui.setting.device.bluetooth.IBluetoothView;
import com.melrirex.project628x9.ui.setting.device.info.DeviceInfoActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.NetworkUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.melrirex.project628x9.widget.alertview.AlertView;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class AddDeviceActivity extends BaseActivity implements IAddDeviceView, IBluetoothView, ISettingView, View.OnClickListener {

    /**
     * Request code for the system location-settings screen; that screen returns no data, and
     * onActivityResult lets this code through anyway.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Request code for the runtime fine-location request made in beginScan and handled in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    private AddDevicePresenterImpl addDevicePresenter = null;
    private BleManager bleManager = null;
    private BleHelper bleHelper = null;
    /**
     * Backing list for the main RecyclerView: registered devices followed by one blank BleDevice
     * that acts as the add entry, so an account with no devices still shows one row.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();
    private AddDeviceAdapter adapter = null;
    private DataManager dataManager = null;
    private AlertView alertView = null;
    private BluetoothDeviceAdapter deviceAdapter = null;
    private Resources mResources = null;
    private Handler myHandler = null;
    private PreferenceUtil preferenceUtil = null;
    private SettingPresenterImpl settingPresenter = null;
    private CountDownTimer countDownTimer = null;
    private KProgressHUD kProgressHUD = null;
    /**
     * Serial of the entry being connected, in the form AppUtil.getSerialNumber returns; compared
     * with the serial reported after connection and saved on success.
     */
    private String sn = "";
    /**
     * Type code of the chosen entry; it decides the language-mode change and which main activity
     * opens.
     */
    private String newTypeCode;
    private CustomDialogFragment dialogFragment = null;
    /**
     * Server id of the chosen entry, -1 until one is clicked; passed to bindBluetooth and stored
     * in DataManager on connect.
     */
    private int deviceId = -1;
    /**
     * Entry last clicked in the list; the scan callbacks and the serial check read it, so it must
     * be set before toScanDevice runs in auto-connect mode.
     */
    private BleDevice currentDevice = null;
    /**
     * True when the chosen entry has a stored Android UUID, so the scan connects to the matching
     * device itself instead of filling the picker.
     */
    private boolean isAutoConnect = false;
    /**
     * Set when an auto-connect scan finds the expected device; onScanFinished shows the error
     * dialog while it is still false.
     */
    private boolean isFindDevice = false;
    private BluetoothPresenterImpl bluetoothPresenter = null;
    /**
     * Shared by the camera permission request and the QR scanner activity, so the PermissionGen
     * callbacks and onActivityResult both key on it.
     */
    private static final int SCAN_REQUEST_CODE = 100;
    private static final String TAG = "AddDeviceActivity";

    /**
     * Registers this activity for back-icon clicks, which arrive in onClick.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackOnListener(this);
        titleBar.setTitleColor(R.color.color_white);
    }

    /**
     * Sets up helpers, the list, the picker dialog and the click handlers, then requests the
     * device list; the picker is built once and reused by every scan.
     */
    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);

        // These shared helpers must exist before the list click handlers and the presenters below
        // can fire.
        bleManager = BleManager.getInstance();
        bleHelper = BleHelper.getInstance(this);
        dataManager = DataManager.getInstance();
        preferenceUtil = PreferenceUtil.newInstance();
        deviceAdapter = new BluetoothDeviceAdapter(this);
        // One spinner HUD reused by showProgress and hideProgress; cancelThisTimer can null it,
        // after which those two do nothing.
        kProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        mResources = getResources();
        myHandler = new Handler();

        adapter = new AddDeviceAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recycle_view_add_device);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        if (alertView == null) {
            // Picker dialog holding a ListView of scan results, with three buttons. Cancel stops
            // the scan and empties the list, the confirm button connects the selected device, and
            // refresh restarts the scan without the progress HUD.
            alertView = new AlertView(mResources.getString(R.string.device_list), null, mResources.getString(R.string.dialog_cancel), new String[]{mResources.getString(R.string.dialog_sure)}, null, this, AlertView.Style.Alert, mResources.getString(R.string.refresh), (o, position) -> {
                if (position == AlertView.CANCEL_POSITION) {
                    bleManager.cancelScan();
                    deviceAdapter.clearScanDevice();
                    hideProgress();
                    alertView.dismiss();
                } else if (position != AlertView.REFRESH_POSITION) {
                    // flag records whether any entry is selected, so the toast below only appears
                    // when none is.
                    boolean flag = false;
                    List<BleDevice> listBluetooth = deviceAdapter.getDeviceList();
                    for (BleDevice device : listBluetooth) {
                        if (device.isSelected()) {
                            flag = true;
                            // A selected device that is already connected is skipped and the loop
                            // moves on; only the first selected device that is not connected gets
                            // a connection.
                            if (bleManager.isConnected(device)) {
                                flag = true;
                                continue;
                            }
                            //进行蓝牙连接
                            bleManager.cancelScan();
                            // Other links are dropped before connecting so only this one stays
                            // connected, and the list adapter is told so its rows stop showing a
                            // connection.
                            showProgress(R.string.device_linking);
                            alertView.dismiss();
                            bleManager.disconnectAllDevice();
                            adapter.disconnectAllDevice();
                            connect(device);
                            break;
                        }
                    }
                    if (!flag) {
                        showToast(R.string.please_select);
                    }
                } else {
                    deviceAdapter.clearScanDevice();
                    bleManager.cancelScan();
                    // Refresh always falls back to picker mode, even after an auto-connect scan,
                    // and passes true so no progress HUD covers the dialog.
                    isAutoConnect = false;
                    toScanDevice(true);
                }
            });
            // The result list is fixed at 200 dp high and added only once, because alertView is
            // created only when null.
            ListView listView = new ListView(this);
            listView.setAdapter(deviceAdapter);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 200)));
            alertView.addExtView(listView);
        }

        adapter.setListener(new AddDeviceAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick(int position) {
                // Camera permission is requested only when Constants.isM holds and the permission
                // is not yet granted; the grant returns to onPermissionSuccess because it uses
                // SCAN_REQUEST_CODE.
                if (Constants.isM && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(AddDeviceActivity.this, Manifest.permission.CAMERA)) {
                    PermissionGen.with(AddDeviceActivity.this).addRequestCode(SCAN_REQUEST_CODE).permissions(Manifest.permission.CAMERA).request();
                } else {
                    startScanActivity();
                }
            }

            @Override
            public void onDeviceItemClick(int position, BleDevice device) {
                // Set ahead of the AppUtil.isNormalClick check below, so a click that this check
                // filters out still replaces currentDevice.
                currentDevice = device;
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                // The stored serial passes through AppUtil.getSerialNumber, and that form is what
                // serialNumberObserver compares and toMainActivity saves.
                sn = AppUtil.getSerialNumber(device.getSn());
                newTypeCode = device.getType_code();
                deviceId = device.getId();

                LogUtil.i(TAG, "onDeviceItemClick --- bleDevice = " + device);
                LogUtil.i(TAG, "onDeviceItemClick --- sn = " + sn);
                LogUtil.i(TAG, "onDeviceItemClick --- newTypeCode = " + newTypeCode);
                LogUtil.i(TAG, "onDeviceItemClick --- deviceId = " + deviceId);

                // The entry counts as already connected only when a link exists, the entry has a
                // stored UUID, and both its UUID equals the connected device's string form and its
                // id equals DataManager's id. Any missing piece falls through to a new connection.
                if (null != BleHelper.getBleDevice() //蓝牙已连接
                        && !TextUtils.isEmpty(device.getAndroid_uuid())
                        && null != dataManager.getBleDevice()
                        && null != dataManager.getBleDevice().getDevice()) {
                    LogUtil.i(TAG, "onDeviceItemClick --- dataManager.getBleDevice().getDevice().toString() = " + dataManager.getBleDevice().getDevice().toString());
                    LogUtil.i(TAG, "onDeviceItemClick --- dataManager.getDeviceId() = " + dataManager.getDeviceId());
                    if (device.getAndroid_uuid().equals(dataManager.getBleDevice().getDevice().toString()) && deviceId == dataManager.getDeviceId()) {
                        showToast(mResources.getString(R.string.has_connected));
                        return;
                    }
                }

                LogUtil.i(TAG, "onDeviceItemClick --- bleDevice.getAndroid_uuid() = " + device.getAndroid_uuid());
                // An entry with a stored UUID is connected automatically during the scan; one
                // without it makes the scan fill the picker dialog.
                isAutoConnect = !TextUtils.isEmpty(device.getAndroid_uuid());
                // With no link the scan starts at once. Otherwise every device is dropped and
                // mRunnable checks every 200 ms until BleHelper reports no device, then scans.
                if (null == BleHelper.getBleDevice()) {
                    beginScan();
                } else {
                    showLoading();
                    bleManager.disconnectAllDevice();
                    myHandler.postDelayed(mRunnable, 200);
                }
            }

            @Override
            public void onDeviceSettingClick(int position, BleDevice device) {
                currentDevice = device;
                LogUtil.i(TAG, "onDeviceSettingClick --- position = " + position);
                LogUtil.i(TAG, "onDeviceSettingClick --- device = " + device);
                LogUtil.i(TAG, "onDeviceSettingClick --- dataManager.getDeviceName() = " + dataManager.getDeviceName());
                // DeviceInfoActivity gets the row position and the entry and answers under request
                // code 5; onActivityResult uses the returned position to remove or replace the
                // row.
                Intent intent = new Intent(AddDeviceActivity.this, DeviceInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelable("bleDevice", device);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
            }
        });

        // The list request goes out at once; getDeviceListSuccess or getDeviceListFailure later
        // rebuilds bleDeviceList.
        addDevicePresenter = new AddDevicePresenterImpl(this, this);
        addDevicePresenter.getDeviceList();

        bluetoothPresenter = new BluetoothPresenterImpl(this, this);
        settingPresenter = new SettingPresenterImpl(this, this);

        // Serial numbers reported after a connection arrive on this channel; with this activity as
        // lifecycle owner, delivery follows its lifecycle.
        LiveEventBus.get().with("bus_serial_number_add_device", String.class).observe(this, serialNumberObserver);

        // When NetworkUtil reports -1, the list shows only the placeholder right away instead of
        // waiting for the server.
        if (-1 == NetworkUtil.getNetworkState(this)) {
            titleBar.setTitleText(R.string.title_add_device);
            bleDeviceList.add(new BleDevice());
            adapter.setData(bleDeviceList);
        }
    }

    private void startScanActivity() {
        Intent intent = new Intent(this, QRCodeScanActivity.class);
        // The saved language mode is handed to the scanner; the scan result returns under
        // SCAN_REQUEST_CODE.
        int languageMode = preferenceUtil.getIntValue("language_mode", 0);
        intent.putExtra("languageMode", languageMode);
        startActivityForResult(intent, SCAN_REQUEST_CODE);
    }

    /**
     * Entry point for a scan, which needs Bluetooth on and fine location granted. A granted
     * permission goes straight to onPermissionGranted; denied ones are requested together and
     * resumed in onRequestPermissionsResult.
     */
    public void beginScan() {
        dataManager.setFirstScan(false);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off only a toast appears and the scan does not start; the user must tap
        // again after enabling it.
        if (!mBluetoothAdapter.isEnabled()) {
            showToast(R.string.please_open_blue);
            return;
        }
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission); //用户同意
                LogUtil.i(TAG, "beginScan --- 111");
            } else {
                permissionDeniedList.add(permission);
                LogUtil.i(TAG, "beginScan --- 222");
            }
        }
        // Only the missing permissions are requested, under REQUEST_CODE_PERMISSION_LOCATION.
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION); //权限申请
            LogUtil.i(TAG, "beginScan --- 333");
        }
    }

    /**
     * Continues once fine location is granted. From Android M on, a BLE scan also needs location
     * services on, so with GPS off a blocking dialog offers the settings screen or closes the
     * activity.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.checkGPSIsOpen(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.dialog_cancel,
                                    (dialog, which) -> finish())
                            .setPositiveButton(R.string.setting,
                                    (dialog, which) -> {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Returning from settings lands in onActivityResult, which
                                        // scans only if GPS is now on.
                                        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    // Scans with the progress HUD, because this is not a picker refresh.
                    toScanDevice(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    @PermissionSuccess(requestCode = SCAN_REQUEST_CODE)
    public void onPermissionSuccess() {
        LogUtil.i(TAG, TAG + " --- onPermissionSuccess --- ");
        startScanActivity();
    }

    @PermissionFail(requestCode = SCAN_REQUEST_CODE)
    public void onPermissionFail() {
        // A denied camera request is only logged, and the scanner stays closed.
        LogUtil.i(TAG, TAG + " --- onPermissionFail --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen handles its own camera request first; the switch below then handles the
        // location request, which went through ActivityCompat directly.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                LogUtil.i(TAG, "onRequestPermissionsResult --- grantResults.length = " + grantResults.length);
                if (grantResults.length > 0) {
                    LogUtil.i(TAG, "onRequestPermissionsResult --- 111");
                    // Each result is checked on its own: a grant continues through
                    // onPermissionGranted, and a denial shows a toast. An empty result array, as
                    // from a cancelled request, does nothing.
                    for (int index = 0; index < grantResults.length; index++) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            LogUtil.i(TAG, "onRequestPermissionsResult --- 222");
                            onPermissionGranted(permissions[index]);
                        } else {
                            LogUtil.i(TAG, "onRequestPermissionsResult --- 333");
                            showToast(R.string.need_location_permission);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs one BLE scan through BleManager. isRefresh is true only for the picker's refresh button
     * and suppresses the progress HUD. The callbacks either connect to currentDevice's stored UUID
     * or feed every named device into the picker.
     */
    public void toScanDevice(final boolean isRefresh) {
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.i(TAG, "onScanStarted ---开始扫描--- success = " + success);
                if (!isRefresh) {
                    showProgress(R.string.bluetooth_scanning);
                }
                // Each scan starts with an empty picker and clears the DataManager flags, so
                // serialNumberObserver will process the serial reported by the next connection.
                deviceAdapter.clearScanDevice();
                deviceAdapter.notifyDataSetChanged();
                dataManager.setGetResult(false);
                dataManager.setGetSerialNumber(false);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Devices without an advertised name are ignored for both auto-connect and the
                // picker.
                if (TextUtils.isEmpty(bleDevice.getDeviceName())) {
                    return;
                }
                if (!isRefresh) {
                    // A visible HUD is closed once named devices appear. Otherwise the loading
                    // view follows isAutoConnect: it is shown while waiting for the target and
                    // hidden when the picker will appear.
                    if (null == kProgressHUD) {
                        showLoading();
                    } else {
                        LogUtil.i(TAG, "onScanning ---扫描中--- kProgressHUD.isShowing() = " + kProgressHUD.isShowing());
                        if (kProgressHUD.isShowing()) {
                            //dialog已经show
                            cancelLoading();
                        } else {
                            LogUtil.i(TAG, "onScanning ---扫描中--- isAutoConnect = " + isAutoConnect);
                            if (isAutoConnect) {
                                showLoading();
                            } else {
                                cancelLoading();
                            }
                        }
                    }
                }
                LogUtil.i(TAG, "onScanning ---扫描中--- bleDevice = " + bleDevice);
                LogUtil.i(TAG, "onScanning ---扫描中--- isAutoConnect = " + isAutoConnect);
                // Matching compares the scanned device's string form with the stored Android UUID;
                // on a match the scan is cancelled and the connection starts.
                if (isAutoConnect && !TextUtils.isEmpty(currentDevice.getAndroid_uuid())) {
                    LogUtil.i(TAG, "onScanning ---扫描中---自动连接--- currentDevice = " + currentDevice);
                    if (bleDevice.getDevice().toString().equals(currentDevice.getAndroid_uuid())) {
                        isFindDevice = true;
                        bleManager.cancelScan();
                        showProgress(R.string.device_linking);
                        connect(bleDevice);
                    }
                } else {
                    // Picker mode: each named device is added to the dialog list and the dialog is
                    // shown, with the HUD hidden first if the dialog is not up yet.
                    if (!alertView.isShowing()) {
                        hideProgress();
                    }
                    deviceAdapter.addDevice(bleDevice);
                    alertView.show();
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.i(TAG, "onScanFinished ---扫描结束--- isAutoConnect = " + isAutoConnect);
                LogUtil.i(TAG, "onScanFinished ---扫描结束--- deviceAdapter.getItemCount() = " + deviceAdapter.getCount());
                LogUtil.i(TAG, "onScanFinished ---扫描结束--- deviceAdapter.getDeviceList().size() = " + deviceAdapter.getDeviceList().size());
                // Auto-connect without a match shows the serial-error dialog, whose confirm button
                // retries as a picker scan; in picker mode an empty result shows a retry toast.
                if (isAutoConnect) {
                    LogUtil.i(TAG, "onScanFinished ---扫描结束---自动连接---  isFindDevice = " + isFindDevice);
                    if (!isFindDevice) {
                        LogUtil.i(TAG, "onScanFinished ---扫描结束---自动连接--- 未搜索到正确的椅子");
                        disConnectedDialog();
                    }
                } else {
                    if (deviceAdapter.getCount() == 0) {
                        hideProgress();
                        showToast(R.string.retry_search);
                        LogUtil.i(TAG, "onScanFinished ---扫描结束--- 未搜索到设备！请重试");
                    } else {
                        List<BleDevice> listBluetooth = deviceAdapter.getDeviceList();
                        for (BleDevice bluetoothDevice : listBluetooth) {
                            LogUtil.i(TAG, "onScanFinished ---扫描结束--- bleDevice = " + bluetoothDevice);
                        }
                    }
                }
            }
        });
    }

    /**
     * Connects, and on success wakes the device and records it in DataManager. The serial check
     * happens later in serialNumberObserver, not here.
     */
    private void connect(BleDevice bleDevice) {
        LogUtil.i(TAG, "connect ---连接设备--- currentDevice = " + currentDevice);
        LogUtil.i(TAG, "connect ---连接设备--- bleDevice = " + bleDevice);
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtil.i(TAG, "onStartConnect ---连接设备---开始连接");
                // Shows the linking HUD unless one is already visible.
                showProgress(R.string.device_linking);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtil.i(TAG, "onConnectFail ---连接设备---连接失败--- bleDevice = " + exception.getDescription());
                // Failure resets everything: toast, HUD and loading view closed, scan stopped,
                // links dropped, then the error dialog offers a retry.
                showToast(R.string.device_link_fail);
                hideProgress();
                cancelLoading();
                bleManager.cancelScan();
                bleManager.disconnectAllDevice();
                disConnectedDialog();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
                LogUtil.i(TAG, "onConnectSuccess ---连接设备---连接成功--- currentDevice = " + currentDevice);
                LogUtil.i(TAG, "onConnectSuccess ---连接设备---连接成功--- bleDevice = " + bleDevice);
                LogUtil.i(TAG, "onConnectSuccess ---连接设备---连接成功--- status = " + status);
                LogUtil.i(TAG, "onConnectSuccess ---连接设备---连接成功--- sn = " + sn);
                LogUtil.i(TAG, "onConnectSuccess ---连接设备---连接成功--- deviceId = " + deviceId);
                // The stored serial and version are blanked first, so values kept from an earlier
                // device are not read as the new one's.
                preferenceUtil.setStringValue("serial_number", ""); //清空当前设备序列号
                preferenceUtil.setStringValue("central_version", ""); //清空当前设备版本号
                preferenceUtil.apply();
                bleHelper.sendCommand("7BA200", ""); //centralOnlineOK
                bleHelper.sendCommand("7BA600", ""); //在线命令
                bleHelper.openBleIndicate(); //发送在线命令再开启
                // serialNumberObserver reads this device back to bind its address and shows the
                // error dialog when it is null.
                dataManager.setDeviceId(deviceId);
                dataManager.setBleDevice(bleDevice);
                hideProgress();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }
        });
    }

    //获取SN
    private Observer<String> serialNumberObserver = serialNumber -> {
        // Skips empty values and any value after the first one per scan, since isGetSerialNumber
        // is set below and cleared only in onScanStarted.
        if (!TextUtils.isEmpty(serialNumber)) {
            if (!dataManager.isGetSerialNumber()) {
                LogUtil.i(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
                hideProgress();
                cancelThisTimer();
                // Without a device stored by onConnectSuccess there is nothing to bind, so the
                // error dialog appears.
                BleDevice bleDevice = dataManager.getBleDevice();
                if (null == bleDevice) {
                    disConnectedDialog();
                } else {
                    LogUtil.i(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice.toString());
                    dataManager.setGetResult(true); //是否已经获得结果
                    dataManager.setGetSerialNumber(true); //是否已经取得序列号，防止重复返回回调
                    try {
                        //获取蓝牙昵称
                        dataManager.setDeviceName(bleDevice.getDeviceName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Type codes outside this list must report a serial equal to sn before
                    // binding, while listed codes bind without the comparison. Example: a "628D"
                    // entry with sn "A1" binds even if "B2" is reported; an unlisted code with
                    // that mismatch gets the error dialog.
                    if (!currentDevice.getType_code().equals("628X")
                            && !currentDevice.getType_code().equals("OG-8598")
                            && !currentDevice.getType_code().equals("EC-628X-04")
                            && !currentDevice.getType_code().equals("EC-628X-OGJ")
                            && !currentDevice.getType_code().equals("628R")
                            && !currentDevice.getType_code().equals("628D")
                            && !currentDevice.getType_code().equals("EI-8602C-OGA-01")
                            && !currentDevice.getType_code().equals("EC-628X9-RES")) {
                        if (sn.equals(serialNumber)) {
                            bleDevice.setSelected(false);
                            // Binds the device's hardware address to the server id of the chosen
                            // entry; the outcome only reaches the logging callbacks
                            // bindBluetoothSuccess and bindBluetoothFailure.
                            bluetoothPresenter.bindBluetooth(deviceId, bleDevice.getDevice().getAddress());
                            showToast(R.string.device_success);
                            AppUtil.doCenterVersion(sn);
                            toMainActivity();
                        } else {
                            LogUtil.i(TAG, "serialNumberObserver ---序列号不一致--- LinkBle");
                            disConnectedDialog();
                        }
                    } else {
                        bleDevice.setSelected(false);
                        bluetoothPresenter.bindBluetooth(deviceId, bleDevice.getDevice().getAddress());
                        showToast(R.string.device_success);
                        AppUtil.doCenterVersion(sn);
                        toMainActivity();
                    }
                }
            }
        } else {
            LogUtil.i(TAG, "serialNumberObserver --- serialNumber == null ");
        }
    };

    /**
     * Saves the serial and the new type code and moves the saved language mode to one the new type
     * accepts. After 3 s it opens the main screen for that type and finishes. The old type code
     * has to be read before it is overwritten, because the mode rules compare old and new.
     */
    private void toMainActivity() {
        showLoading();
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        preferenceUtil.setStringValue("device_serial_no", sn);
        preferenceUtil.setStringValue("device_type_code", newTypeCode); //保存最新的 TypeCode
        preferenceUtil.apply();

        int languageMode = preferenceUtil.getIntValue("language_mode", 0);
        // First pass, keyed on the old type. Example: old "EC-628X-04" with new "628D" turns mode
        // 3 into 2; old "628R" with new "628D" leaves mode 4 as it is.
        if (typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X-OGJ") || typeCode.equals("EC-628X9-RES")) {
            if (newTypeCode.equals("628R")) {
                if (languageMode == 4) {
                    languageMode = 2;
                    preferenceUtil.setIntValueAndApply("language_mode", languageMode); //language mode
                }
            } else if (newTypeCode.equals("628D")) {
                if (languageMode == 3 || languageMode == 4) {
                    languageMode = 2;
                    preferenceUtil.setIntValueAndApply("language_mode", languageMode); //language mode
                }
            }
        } else if (typeCode.equals("628R")) {
            if (newTypeCode.equals("628D")) {
                if (languageMode == 3) {
                    languageMode = 2;
                    preferenceUtil.setIntValueAndApply("language_mode", languageMode); //language mode
                }
            }
        }
        //更换语言
        if (!typeCode.equals("EI-8602C-OGA-01") && newTypeCode.equals("EI-8602C-OGA-01")) {
            // Runs after the first pass when switching into EI-8602C-OGA-01 from any other type;
            // mode 3 or 1 becomes 2.
            if (languageMode == 3 || languageMode == 1) {
                languageMode = 2;
                preferenceUtil.setIntValueAndApply("language_mode", languageMode); //language mode
            }
        } else if (!typeCode.equals("EC-628X9-RES") && newTypeCode.equals("EC-628X9-RES")) {
            // Runs when switching into EC-628X9-RES from another type; modes 0, 1 and 2 become 5.
            // Example: old "628R", new "EC-628X9-RES", mode 2 passes the first pass unchanged and
            // ends here as 5.
            if (languageMode == 2 || languageMode == 0 || languageMode == 1) {
                languageMode = 5;
                preferenceUtil.setIntValueAndApply("language_mode", languageMode); //language mode
            }
        }
        // Saved right away, before the 3-second delay below.
        preferenceUtil.setBooleanValueAndApply("link_ble_success", true);
        // Posts to the calling thread's looper after 3000 ms while the loading view stays up. Each
        // case first closes the other main activity family so only one remains. A type code that
        // matches no case opens nothing, and the activity still finishes.
        new Handler().postDelayed(() -> {
            cancelLoading();
            switch (newTypeCode) {
                case "628X":
                case "EC-628X-04":
                case "EC-628X-OGJ":
                case "EC-628X9-RES":
                case "628R":
                case "OG-8598":
                    AppManager.getInstance().finishActivity(Main8602Activity.class);
                    AppUtil.toActivity(this, MainXRActivity.class);
                    break;
                case "EI-8602C-OGA-01":
                    AppManager.getInstance().finishActivity(MainXRActivity.class);
                    AppUtil.toActivity(this, Main8602Activity.class);
                    break;
                case "628D":
                    AppUtil.toActivity(this, MainDActivity.class);
                    break;
            }
            finish();
        }, 3000);
    }

    /**
     * Checks every 200 ms after disconnectAllDevice until BleHelper reports no connected device,
     * then starts the scan; removeCallbacks drops any copy still queued.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == BleHelper.getBleDevice()) { //蓝牙未连接
                beginScan();
                myHandler.removeCallbacks(mRunnable);
            } else {
                myHandler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void addDeviceSuccess(String serialNo, DeviceType deviceType) {
        LogUtil.i(TAG, "添加设备成功");
        LogUtil.i(TAG, "serialNo", serialNo, "设备序列号");
        LogUtil.i(TAG, "addDeviceSuccess --- deviceType = " + deviceType);
        String code = deviceType.getCode();
        LogUtil.i(TAG, "addDeviceSuccess --- code = " + code);
        if (code.equals("EC-628X-04") || code.equals("EC-628X-OGJ") || code.equals("EC-628X9-RES") || code.equals("628R") || code.equals("628D") || code.equals("EI-8602C-OGA-01")) {
            for (int i = 0; i < bleDeviceList.size(); i++) {
                if (serialNo.equals(bleDeviceList.get(i).getSn())) {
                    showToast(R.string.device_has_exists);
                    break;
                }
                if (i == (bleDeviceList.size() - 1)) {
                    addDevicePresenter.doBindDevice(serialNo, deviceType);
                }
            }
        } else {
            LogUtil.i(TAG, "海外版--- 无效二维码");
            showToast(R.string.invalid_qr_code);
        }
    }

    @Override
    public void addDeviceFailure() {
        LogUtil.i(TAG, "添加设备失败");
    }

    @Override
    public void bindDeviceSuccess() {
        LogUtil.i(TAG, "绑定设备成功");
        addDevicePresenter.getDeviceList();
        showToast(R.string.toast_add_success);
    }

    @Override
    public void bindDeviceFailure() {
        LogUtil.i(TAG, "绑定设备失败");
    }

    @Override
    public void getDeviceListSuccess(List<Device> deviceList) {
        LogUtil.i(TAG, "获取设备列表成功");
        bleDeviceList.clear();
        if (deviceList != null && deviceList.size() > 0) {
            LogUtil.i(TAG, "deviceList.size()", deviceList.size(), "设备列表 size");
            for (int i = 0; i < deviceList.size(); i++) {
                try {
                    Device device = deviceList.get(i);
                    if (device.getType_code() != null) {
                        if (!device.getType_code().equals("EC-628X9-RES"))
                            continue;
                        LogUtil.i(TAG, "device", device, "设备[" + i + "]");
                        BleDevice bleDevice = new BleDevice();
                        bleDevice.setRead_uuid(device.getRead_uuid());
                        bleDevice.setPeripheral_uuid(device.getPeripheral_uuid());
                        bleDevice.setAndroid_uuid(device.getAndroid_uuid());
                        bleDevice.setName(device.getName());
                        bleDevice.setId(device.getId());
                        bleDevice.setSn(device.getSn());
                        bleDevice.setWriter_uuid(device.getWriter_uuid());
                        bleDevice.setImage_src(device.getImage_src());
                        bleDevice.setType_code(device.getType_code());
                        bleDevice.setStatus(device.getStatus());
                        LogUtil.i(TAG, "bleDevice", bleDevice, "转换后的设备[" + i + "]");
                        String typeCode = bleDevice.getType_code();
                        if (typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X-OGJ") ||
                                typeCode.equals("628R") || typeCode.equals("628D") || typeCode.equals("EC-628X9-RES") || typeCode.equals("EI-8602C-OGA-01")) {
                            bleDeviceList.add(bleDevice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        bleDeviceList.add(new BleDevice());
        // Size 1 means only the placeholder is present, so the title asks to add a device;
        // otherwise it asks the user to pick one.
        titleBar.setTitleText(1 == bleDeviceList.size() ? R.string.title_add_device : R.string.title_select_device);
        adapter.setData(bleDeviceList);
    }

    @Override
    public void getDeviceListFailure() {
        LogUtil.i(TAG, "获取设备列表失败");
        titleBar.setTitleText(R.string.title_add_device);
        bleDeviceList.clear();
        bleDeviceList.add(new BleDevice());
        adapter.setData(bleDeviceList);
    }

    @Override
    public void exitLoginSuccess() {
        LogUtil.i(TAG, "退出登录成功");
        preferenceUtil.setStringValue("user_token", "");
        preferenceUtil.setIntValue("user_id", -1);
        preferenceUtil.setIntValue("update_not_yet", 2);
        preferenceUtil.apply();
        CollectDataUtil.getInstance(this).logoutEvent();
        BleManager.getInstance().disconnectAllDevice();
        AppManager.getInstance().finishAllActivity();
        AppUtil.toActivity(this, LoginActivity.class);
    }

    @Override
    public void exitLoginFailure() {
        LogUtil.i(TAG, "退出登录失败");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBack();
        }
    }

    @Override
    public void showProgress(int resId) {
        LogUtil.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }
        if (null != kProgressHUD && !kProgressHUD.isShowing()) {
            kProgressHUD.setLabel(getString(resId));
            kProgressHUD.show();
        }
    }

    @Override
    public void hideProgress() {
        LogUtil.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }
        if (null != kProgressHUD && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * Drops all links and shows one serial-error dialog that cannot be cancelled; while
     * dialogFragment is non-null a second call shows nothing. Confirm restarts as a picker scan,
     * and either button clears the reference so the dialog can appear again.
     */
    private void disConnectedDialog() {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        bleManager.disconnectAllDevice();
        if (null == dialogFragment) {
            dialogFragment = CustomDialogFragment.newInstance(R.string.ble_error_sn,
                    new CustomDialogFragment.DialogClickListener() {
                        @Override
                        public void onSureClick() {
                            dialogFragment = null;
                            isAutoConnect = false;
                            beginScan();
                        }

                        @Override
                        public void onCancelClick() {
                            dialogFragment = null;
                        }
                    });
            dialogFragment.setCancelable(false); //设置用户不能点任何键盘
            dialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown goes through cancelThisTimer, which stops the timer and closes the HUD.
        super.onDestroy();
        cancelThisTimer();
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        LogUtil.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        LogUtil.i(TAG, "bleDisConnect --- 蓝牙开关 = " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        bleManager.cancelScan(); //断开蓝牙扫描
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (null != dialogFragment) {
                if (dialogFragment.isAdded()) {
                    dialogFragment.dismiss();
                }
            }
        }
        hideProgress();
        cancelThisTimer();
        adapter.disconnectAllDevice();
    }

    @Override
    public void cancelThisTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel(); //取消定时器
            countDownTimer = null;
        }
        if (null != kProgressHUD && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
            kProgressHUD = null;
        }
    }

    @Override
    public void bindBluetoothSuccess() {
        LogUtil.i(TAG, "bindBluetoothSuccess --- 绑定蓝牙成功");
    }

    @Override
    public void bindBluetoothFailure() {
        LogUtil.i(TAG, "bindBluetoothFailure --- 绑定蓝牙失败");
    }

    @Override
    public void onBackPressed() {
        // super runs first, and onBack then closes the screen or logs out.
        super.onBackPressed();
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBack, so the default handling does not run
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回键
    private void onBack() {
        //判断首页数据是否加载完成
        LogUtil.i(TAG, "HOME_HAS_DATA", GlobalCacheKt.HOME_HAS_DATA, "首页数据是否加载完成");
        // Closes only when the home screen has loaded its data; otherwise it asks the settings
        // presenter to log out, passing powerState.
        if (GlobalCacheKt.HOME_HAS_DATA) {
            finish();
        } else {
            settingPresenter.exitLogin(powerState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult --- requestCode = " + requestCode + " , resultCode = " + resultCode);
        if (null == data && REQUEST_CODE_OPEN_GPS != requestCode) {
            LogUtil.i(TAG, "onActivityResult --- null == data");
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                if (AppUtil.checkGPSIsOpen(this)) {
                    toScanDevice(false);
                }
                break;
            case 5:
                // A position of -1 means no row came back, and both branches then leave the list
                // unchanged.
                int position = data.getIntExtra("resultPosition", -1);
                LogUtil.i(TAG, "onActivityResult --- position = " + position);
                switch (resultCode) {
                    // Result 6 removes the row at the returned position. Result 5 replaces it with
                    // the returned device, but only when currentDevice has a name and that name
                    // differs from the returned one.
                    case 6: //删除设备
                        if (-1 != position) {
                            bleDeviceList.remove(position);
                            adapter.setData(bleDeviceList);
                        }
                        break;
                    case 5:
                        BleDevice device = data.getParcelableExtra("resultDevice");
                        LogUtil.i(TAG, "onActivityResult --- device = " + device);
                        if (-1 != position) {
                            try {
                                if (null != currentDevice && null != currentDevice.getName()) {
                                    if (currentDevice.getName().compareTo(device.getName()) != 0) {
                                        bleDeviceList.set(position, device);
                                        adapter.setData(bleDeviceList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
            case SCAN_REQUEST_CODE:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The scanned text under "CaptureIsbn" goes to the presenter for decoding;
                        // an exception here is printed and ignored.
                        addDevicePresenter.doQRCode(data.getStringExtra("CaptureIsbn"));
                    } else {
                        LogUtil.i(TAG, "onActivityResult --- resultCode = " + resultCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
