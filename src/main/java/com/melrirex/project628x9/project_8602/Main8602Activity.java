/*
 * Main screen for the 8602 device, hosting a home fragment and a settings fragment that the bottom
 * buttons switch between. On init, if Bluetooth is on and this is the first scan, the presenter
 * fetches the device list, and getDeviceListSuccess picks a device, stores its serial number and
 * starts a scan. The connected device's serial number arrives through LiveEventBus and is checked
 * against the stored one. BLE callbacks registered in onStart update the title-bar power icon
 * through BleHandler, cache the current program, and open the program detail screen after a short
 * delay.
 */
package com.melrirex.project628x9.project_8602;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.BleCallback;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.project_8602.home.HomeFragment8602;
import com.melrirex.project628x9.project_8602.home.SettingFragment8602;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.main.IMainView;
import com.melrirex.project628x9.ui.main.MainPresenterImpl;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main8602Activity extends BaseActivity implements IMainView, View.OnClickListener, BleCallback.BleCurrentProgram, BleCallback.BleHomeDetail8602 {
    private static final String TAG = "Main8602Activity";
    /**
     * Message code handled by BleHandler; its obj must be a Boolean power state.
     */
    private static final int POWER = 1;//打开或关闭电源
    private HomeFragment8602 homeFragment;
    private SettingFragment8602 settingFragment;
    private PreferenceUtil preferenceUtil;
    private DataManager dataManager;
    private BleManager bleManager;
    private BleHelper bleHelper;
    private BleHandler bleHandler;
    /**
     * Serial number of the device chosen in getDeviceListSuccess; it stays empty until then, so
     * any non-empty received serial number mismatches.
     */
    private String sn = "";
    /**
     * Device record from the server list, used to store the device id once the serial number
     * arrives.
     */
    private Device currentDevice;

    /**
     * Time of the back press that last showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed activity in memory;
     * messages that arrive after it is gone or finishing are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<Main8602Activity> activity;

        private BleHandler(Main8602Activity activity) {
            this.activity = new WeakReference<Main8602Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Main8602Activity activity = this.activity.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            if (msg.what == POWER) {
                // The cast needs msg.obj to be a Boolean; both senders, bleDisConnect and
                // armchairStateChange, pass one.
                activity.titleBar.setPowerState((boolean) msg.obj);
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.title_home);
        titleBar.setPowerListener(this);
        titleBar.hideWifi();
    }

    @Override
    public void initView(int state) {
        super.initView(state);
        preferenceUtil = PreferenceUtil.newInstance();
        dataManager = DataManager.getInstance();
        bleManager = BleManager.getInstance();
        bleHandler = new BleHandler(this);

        findViewById(R.id.rb_home).setOnClickListener(this);
        findViewById(R.id.rb_mine).setOnClickListener(this);

        // Position 0 shows the home fragment first.
        initMainFragment(0);

        if (bleManager.isBlueEnable()) {
            // The device list is fetched only when Bluetooth is enabled and DataManager reports a
            // first scan; otherwise no automatic scan starts here.
            if (dataManager.isFirstScan()) {
                MainPresenterImpl mainPresenter = new MainPresenterImpl(this, this);
                mainPresenter.getDeviceList();
            }
        }

        // Observation is bound to this activity's lifecycle. The observer field is built when the
        // object is constructed, so it already exists here even though it is declared below.
        LiveEventBus.get().with("bus_serial_number_main8602", String.class).observe(this, serialNumberObserver);
    }

    /**
     * 接收序列号回调
     */
    private Observer<String> serialNumberObserver = serialNumber -> {
        if (TextUtils.isEmpty(serialNumber)) {
            LogUtil.i(TAG, "serialNumberObserver --- serialNumber == null ");
            return;
        }
        // Handles only the first serial number after a connection. Both flags are set before the
        // comparison, so they are true even when the serial numbers differ.
        if (!dataManager.isGetSerialNumber()) {
            LogUtil.i(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
            LogUtil.i(TAG, "serialNumberObserver ---连接成功--- currentDevice = " + currentDevice);
            hideKpProgress();
            cancelThisTimer();
            BleDevice bleDevice = dataManager.getBleDevice();

            dataManager.setGetResult(true);
            dataManager.setGetSerialNumber(true);


            if (currentDevice != null) {
                dataManager.setDeviceId(currentDevice.getId());
            }

            // Calls getDeviceName on the BleDevice that DataManager holds, so a connected device
            // must have been stored there first.
            dataManager.setDeviceName(bleDevice.getDeviceName());//设备名

            if (sn.equals(serialNumber)) {//序列号一致
                gotoMain(bleDevice);
            } else {
                //序列号不一致
                LogUtil.i(TAG, "serialNumberObserver ---序列号不一致--- MainXR");
                showToast(R.string.ble_error_sn);
                // On a mismatch, every BLE connection is dropped and BleHelper's stored device is
                // cleared.
                bleManager.disconnectAllDevice();
                BleHelper.setBleDevice(null);
            }
        }

    };

    private void gotoMain(BleDevice bleDevice) {
        LogUtil.i(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice);
        showToast(R.string.device_success);
        AppUtil.doCenterVersion(sn);
    }

    /**
     * Registration happens in onStart and is undone in onStop, so the EventBus subscription is
     * active only while the activity is visible. Registering twice without unregistering would
     * make EventBus throw.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        bleHelper = BleHelper.getInstance(this);
        // Makes this activity the receiver of BleHelper's current-program and home-detail
        // callbacks; setCurrentProgram and toHomeDetail8602 are called through these.
        bleHelper.setBleCurrentProgram(this);
        bleHelper.setBleHomeDetail8602(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_main_8602;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);//注销
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelThisTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        LogUtil.i(TAG, "onMessageEvent --- messageEvent.getType() = " + messageEvent.getType());
        // Only type 1 events carrying a non-empty command are sent to the device; other types are
        // just logged.
        if (messageEvent.getType() == 1) {
            if (!TextUtils.isEmpty(messageEvent.getCommand())) {
                LogUtil.i(TAG, "TYPE_COMMAND --- messageEvent.getCommand() = " + messageEvent.getCommand());
                sendCommand(messageEvent.getCommand());
            }
        }
    }

    @Override
    public void bleDisConnect(boolean isDisConnect) {
        super.bleDisConnect(isDisConnect);
        // A disconnect always turns the title-bar power icon off.
        bleHandler.obtainMessage(POWER, false).sendToTarget();
    }

    /**
     * Position 0 is home and 3 is settings. Any other value commits an empty transaction. A
     * fragment is first looked up by tag so that one restored by the FragmentManager is reused and
     * not added twice.
     */
    @Override
    public void initMainFragment(int position) {
        LogUtil.i(TAG, "initMainFragment --- position = " + position);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (position) {
            case 0://首页
                LogUtil.i(TAG, "initMainFragment ---首页--- ");
                String homeFragmentTag = Constants.TAG_ARRAY_MAIN2[0];
                if (homeFragment == null) {
                    homeFragment = (HomeFragment8602) manager.findFragmentByTag(homeFragmentTag);
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment8602();
                        transaction.add(R.id.frame_layout_main, homeFragment, homeFragmentTag);
                    }
                }
                hideOtherFragment(manager, transaction, homeFragmentTag);
                transaction.show(homeFragment);
                break;
            case 3://我的
                LogUtil.i(TAG, "initMainFragment ---我的--- ");
                String mineFragmentTag = Constants.TAG_ARRAY_MAIN2[1];
                if (settingFragment == null) {
                    settingFragment = (SettingFragment8602) manager.findFragmentByTag(mineFragmentTag);
                    if (settingFragment == null) {
                        settingFragment = new SettingFragment8602();
                        transaction.add(R.id.frame_layout_main, settingFragment, mineFragmentTag);
                    }
                }
                hideOtherFragment(manager, transaction, mineFragmentTag);
                transaction.show(settingFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Hides every fragment whose tag in Constants.TAG_ARRAY_MAIN differs from the shown one. Tags
     * with no fragment yet are skipped.
     */
    private void hideOtherFragment(FragmentManager manager, FragmentTransaction transaction, String fragmentTag) {
        for (String tag : Constants.TAG_ARRAY_MAIN) {
            if (!tag.equals(fragmentTag)) {
                Fragment fragment = manager.findFragmentByTag(tag);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    @Override
    public void getDeviceListFailure() {
    }

    /**
     * Scans in order for the first device with type code EC-628X9-RES and status "1", and stops
     * there whether or not it has an Android UUID. Example: [X of another type, Y of that type
     * with status "0", Z of that type with status "1" and an empty UUID] stops at Z without
     * scanning. If Z had a UUID, its serial number would be stored and a scan started.
     */
    @Override
    public void getDeviceListSuccess(List<Device> list) {
        if (list == null || list.size() <= 0) return;
        for (Device item : list) {
            if (item.getType_code() != null && item.getType_code().equals("EC-628X9-RES")) {
                if (!TextUtils.isEmpty(item.getStatus())) {
                    if ("1".equals(item.getStatus())) {
                        if (!TextUtils.isEmpty(item.getAndroid_uuid())) {
                            sn = AppUtil.getSerialNumber(item.getSn());
                            currentDevice = item;
                            doScanDevice(item);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * powerState comes from the base class. It is sent to the title bar, and a power-off also
     * clears the program cached under "8602power".
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) return;
        LogUtil.e("mPower", powerState + "===");
        if (bleHandler != null) {
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
        }
        if (!powerState) {
            BleHelper.setCacheProgram("8602power", null);
        }
    }

    @Override
    public void setCurrentProgram(ProgramListBean currentProgram) {
        // Caches the current program under "8602_set" for other screens to read through BleHelper.
        BleHelper.setCacheProgram("8602_set", currentProgram);
    }

    @Override
    public void toHomeDetail8602(ProgramListBean last, ProgramListBean current) {
        LogUtil.e("TypeCode", preferenceUtil.getStringValue("device_type_code", ""));
        // isGetResult is set to true by serialNumberObserver, so no detail screen opens before a
        // serial number has been received.
        boolean isBindDevice = dataManager.isGetResult();
        //设备未绑定直接返回
        if (!isBindDevice) return;
        //两个对象都存在时判断程序名重复，如有重复，不跳转动画页
        if (last != null && current != null) {
            String lastName = last.getName();
            String currentName = current.getName();
            if (lastName != null && currentName != null && lastName.equals(currentName)) {
                return;
            }
        }
        // The no-argument Handler posts to the calling thread's Looper, so this callback must
        // arrive on a thread that has one. The 600 ms delay runs the top-activity check after that
        // wait.
        new Handler().postDelayed(() -> {
            String topActivity = AppUtil.getTopActivity(Main8602Activity.this);
            LogUtil.i(TAG, "toHomeDetail8602 --- topActivity = " + topActivity);
            // Does not jump to the program screen while the user is adding, linking or editing a
            // Bluetooth device.
            if (topActivity.equals("com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity") ||
                    topActivity.equals("com.melrirex.project628x9.ui.setting.device.bluetooth.LinkBluetoothActivity") ||
                    topActivity.equals("com.melrirex.project628x9.ui.setting.device.bluetooth.EditBluetoothActivity")) {
                return;
            }
            if (null != current && !TextUtils.isEmpty(current.getName())) {
                CollectDataUtil dataUtil = CollectDataUtil.getInstance(Main8602Activity.this);
                if (last != null) {
                    // Reports the previous program as ended (false) before reporting the new one
                    // as started (true).
                    dataUtil.startProgramEvent(last, false);
                }
                dataUtil.startProgramEvent(current, true);
                AppUtil.toHomeActivity8602(Main8602Activity.this, current);
            }
        }, 600);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_power:
                // The power button is blocked with a toast while the chair is resetting its
                // position.
                if (resetPosition) {
                    showToast(R.string.reset_position);
                    return;
                }
                // Passes the current state to doPower, which decides whether to switch power on or
                // off.
                bleHelper.doPower(this, powerState);
                break;

            case R.id.rb_home:
                titleBar.hideRightText();
                titleBar.setTitleText(R.string.title_home);
                titleBar.setPowerListener(this);
                showTopDivider(false);
                initMainFragment(0);
                break;

            case R.id.rb_mine:
                titleBar.hideRightText();
                titleBar.setTitleText(R.string.title_mine);
                titleBar.setPowerListener(this);
                showTopDivider(true);
                // The settings tab needs a saved login token; without one the login screen opens
                // and the current fragment stays visible.
                String token = preferenceUtil.getStringValue("user_token", "");
                if (!TextUtils.isEmpty(token)) {
                    initMainFragment(3);
                } else {
                    AppUtil.toActivity(this, LoginActivity.class);
                }
                break;
        }

    }

    /**
     * Intercepts back-key presses (not releases), so the user must press back twice within 2000 ms
     * to exit. Example: firstTime 0, a press at 10000 shows the toast and sets firstTime to 10000;
     * a press at 11500 is 1500 ms later with repeat count 0, so the app exits.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showShortToast(Main8602Activity.this, getResources().getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();
            } else if (event.getRepeatCount() == 0) {
                AppManager.getInstance().appExit();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
