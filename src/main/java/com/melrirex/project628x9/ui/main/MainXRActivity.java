/*
 * Hosts the main screen: a four-tab bottom bar that swaps fragments inside one frame, a title bar
 * with power and Wi-Fi controls, and the link between Bluetooth chair callbacks and those
 * fragments. On creation it builds its helpers, shows the home tab and requests the program list.
 * If Bluetooth is on during the first scan, it also fetches the device list and passes the first
 * matching device to doScanDevice. Results come back through the presenter callbacks, a
 * LiveEventBus serial-number observer that accepts or rejects the connected chair, and EventBus
 * command messages. Power state reaches the title bar through a Handler that holds the activity
 * weakly. EventBus registration and BleHelper callback wiring happen in onStart, and the EventBus
 * registration is undone in onStop.
 */
package com.melrirex.project628x9.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;
import com.melrirex.project628x9.ble.BleCallback;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.IAllProgramView;
import com.melrirex.project628x9.ui.collect.CollectFragment;
import com.melrirex.project628x9.ui.data.DataFragment;
import com.melrirex.project628x9.ui.home.HomeFragment;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：主界面
 *
 */
public class MainXRActivity extends BaseActivity implements IMainView, IAllProgramView, View.OnClickListener, BleCallback.BleCurrentProgram, BleCallback.BleHomeDetail {

    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "MainXRActivity";
    /**
     * Fetches the program list; its answer arrives in getAllProgramListSuccess or
     * getAllProgramListFailure.
     */
    private AllProgramPresenterImpl allPresenter;
    /**
     * Tab fragments are cached in these fields and also looked up by tag in initMainFragment, so
     * an instance the FragmentManager already holds is reused instead of a duplicate being added.
     */
    private HomeFragment homeFragment;
    private PreferenceUtil preferenceUtil;
    private DataManager dataManager;
    private BleManager bleManager;
    private BleHelper bleHelper;
    /**
     * Created in initView and used to post power-state messages to the title bar.
     */
    private BleHandler bleHandler;
    /**
     * Offline banner, shown when the network listener reports -1.
     */
    private ConstraintLayout layoutNetwork;
    private FrameLayout frameLayout;
    private DataFragment dataFragment;
    private CollectFragment collectionFragment;
    private SettingFragment settingFragment;
    /**
     * Serial number expected from the device picked in getDeviceListSuccess; serialNumberObserver
     * compares it with the one the chair reports. It starts empty, so equals can be called on it
     * before any device is picked.
     */
    private String sn = "";
    /**
     * Device whose id is stored in DataManager once its serial is confirmed; stays null if no
     * listed device matched.
     */
    private Device currentDevice = null;
    /**
     * Time in milliseconds of the last back press that showed the exit toast, read and written by
     * dispatchKeyEvent.
     */
    private long firstTime = 0;
    /**
     * Created once, registered in initView and unregistered in onDestroy.
     */
    private CollectBroadcastReceiver collectBroadcastReceiver = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_main_628x;
    }

    /**
     * The left text starts as the edit label and is handled in onClick under tv_left, which
     * toggles delete mode in the collection tab; the power icon also goes to onClick.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.hideRightText();
        titleBar.setLeftText(getString(R.string.edit));
        titleBar.setLeftMargin(15);
        titleBar.setPowerListener(this);
        // With no bound Bluetooth device the user is only prompted. Otherwise wifiState 0 opens
        // the Wi-Fi dialog unless the stored area code is 852, state 1 shows a connected toast,
        // and any other value does nothing.
        titleBar.setWifiListener(view -> {
            if (BleHelper.getBleDevice() == null) {
                AppUtil.prompt(this);
            } else {
                switch (wifiState) {
                    case 0:
                        String areaCode = PreferenceUtil.newInstance().getStringValue("country_areaCode", "");
                        if (!"852".equals(areaCode)) {
                            AppUtil.showWifiDialog(this);
                        }
                        // In state 0 the home fragment's own Wi-Fi dialog is closed whatever the
                        // area code.
                        dismissWifiDialog();
                        break;
                    case 1:
                        showToast(R.string.wifi_connected);
                        break;
                    default:
                        break;
                }
            }
        });

        titleBar.setLeftTextListener(this);
    }

    @Override
    public void initView(int titleId) {
        // Helpers and the presenter are created before initMainFragment and getData, because
        // getData calls allPresenter straight away.
        super.initView(titleId);

        preferenceUtil = PreferenceUtil.newInstance();
        dataManager = DataManager.getInstance();
        bleManager = BleManager.getInstance();
        bleHandler = new BleHandler(this);

        allPresenter = new AllProgramPresenterImpl(this, this);

        layoutNetwork = findViewById(R.id.constraint_layout_network);
        layoutNetwork.setOnClickListener(this);
        frameLayout = findViewById(R.id.frame_layout_main);
        findViewById(R.id.rb_home).setOnClickListener(this);
        findViewById(R.id.rb_data).setOnClickListener(this);
        findViewById(R.id.rb_collection).setOnClickListener(this);
        findViewById(R.id.rb_mine).setOnClickListener(this);

        // Shows the home tab first; program-list results are passed on to homeFragment only when
        // it is non-null.
        initMainFragment(0);

        getData();

        // The device list is fetched only when Bluetooth is on and the first-scan flag is still
        // set. The flag is cleared either way, so a later creation of this activity, or one
        // started with Bluetooth off, does not fetch the list again.
        if (bleManager.isBlueEnable()) {
            if (dataManager.isFirstScan()) {
                MainPresenterImpl presenter = new MainPresenterImpl(this, this);
                presenter.getDeviceList();
            }
        }
        dataManager.setFirstScan(false);

        // A value of -1 means no network: the banner is shown and the frame is pushed down 35 dp
        // so the banner does not cover it. Any other value hides the banner, resets the margin to
        // 0 and reloads the collection or settings tab.
        setNetworkListener(networkInfo -> {
            LogUtil.i(TAG, "networkInfo", networkInfo, "网络状态值");
            if (networkInfo == -1) {
                layoutNetwork.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(this, 35);
                frameLayout.setLayoutParams(layoutParams);
            } else {
                layoutNetwork.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                frameLayout.setLayoutParams(layoutParams);

                // Only a visible tab reloads here; a hidden tab keeps its current data until
                // something else refreshes it.
                if (collectionFragment != null) {
                    if (collectionFragment.isVisible()) {
                        collectionFragment.getData();
                    }
                }

                if (settingFragment != null) {
                    if (settingFragment.isVisible()) {
                        settingFragment.getData();
                    }
                }
            }
        });

        // A "refresh_collect_list" broadcast reloads the collection tab through
        // CollectBroadcastReceiver.
        if (collectBroadcastReceiver == null) {
            collectBroadcastReceiver = new CollectBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_collect_list");
        registerReceiver(collectBroadcastReceiver, filter);

        // Both observers are bound to this activity's lifecycle. Serial numbers go to
        // serialNumberObserver and refresh requests go to centerNumberObserver.
        LiveEventBus.get().with("bus_serial_number_mainxr", String.class).observe(this, serialNumberObserver);
        LiveEventBus.get().with("bus_refresh_data_mainxr", Boolean.class).observe(this, centerNumberObserver);

        // When the launch intent carries startAddDevice set to true, the add-device screen opens
        // on top once setup is done.
        Intent intent = getIntent();
        if (null != intent) {
            boolean startAddDevice = intent.getBooleanExtra("startAddDevice", false);
            if (startAddDevice) {
                AppUtil.toActivity(this, AddDeviceActivity.class);
                LogUtil.i(TAG, "跳转到添加设备列表界面");
            }
        }
    }

    //=====================获取数据==================================
    public void getData() {
        // Results come back asynchronously through the IAllProgramView callbacks below.
        allPresenter.getAllProgramList();
    }

    @Override
    public void getAllProgramListFailure() {
        // The failure is only logged here and passed on to the home tab if that tab exists.
        LogUtil.i(TAG, "获取所有按摩程序列表失败");

        if (null != homeFragment) {
            homeFragment.getAllProgramListFailure();
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the activity subscribes to EventBus again and becomes
        // BleHelper's current-program and home-detail callback each time it returns to the
        // foreground.
        super.onStart();

        EventBus.getDefault().register(this);
        bleHelper = BleHelper.getInstance(this);
        bleHelper.setBleCurrentProgram(this);
        bleHelper.setBleHomeDetail(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initView; the pending timer is cancelled as well.
        if (null != collectBroadcastReceiver) {
            unregisterReceiver(collectBroadcastReceiver);
        }
        cancelThisTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the EventBus registration in onStart, so command messages are handled only
        // while the activity is started.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the collection tab on each matching broadcast, whether or not that tab is visible.
     */
    public class CollectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (collectionFragment != null) {
                collectionFragment.getData();
            }
        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        // On disconnect it stops scanning, drops every connection, and clears progress, loading
        // and the timer. The Wi-Fi icon goes off and the power icon is set to off through the
        // handler.
        super.bleDisConnect(isDisconnect);
        bleManager.cancelScan();
        bleManager.disconnectAllDevice();

        hideKpProgress();
        cancelLoading();
        cancelThisTimer();

        titleBar.setWifiState(false);
        if (null != bleHandler) {
            // Sends a Boolean false as obj, which BleHandler casts to boolean.
            bleHandler.obtainMessage(POWER, false).sendToTarget();
        }
        dismissWifiDialog();
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive. Messages that arrive after it is gone or finishing are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<MainXRActivity> activity;

        private BleHandler(MainXRActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainXRActivity theActivity = activity.get();
            if (theActivity == null) {
                return;
            }

            if (theActivity.isFinishing()) {
                return;
            }

            // Message POWER carries the power state in obj, which is cast to boolean, so senders must
            // put a non-null Boolean there.
            if (msg.what == POWER) {
                theActivity.titleBar.setPowerState((boolean) msg.obj);
            }
        }
    }

    /**
     * Does nothing until the home tab has been created.
     */
    private void dismissWifiDialog() {
        if (null != homeFragment) {
            homeFragment.dismissWifiDialog();
        }
    }

    /**
     * Empty serials are ignored. The observer acts only while isGetSerialNumber is false and then
     * sets it true, so later posts for the same connection do nothing. A serial equal to sn
     * confirms the chair; any other serial disconnects, clears the bound device and opens the
     * add-device screen.
     */
    private Observer<String> serialNumberObserver = serialNumber -> {
        if (TextUtils.isEmpty(serialNumber)) {
            LogUtil.i(TAG, "serialNumber == null ");
            return;
        }
        if (!dataManager.isGetSerialNumber()) {
            LogUtil.i(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
            hideKpProgress();
            cancelThisTimer();
            BleDevice bleDevice = dataManager.getBleDevice();
            LogUtil.i(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice);
            // Sets the result flag that toHomeDetail checks before it opens any detail screen.
            dataManager.setGetResult(true);
            dataManager.setGetSerialNumber(true);
            if (currentDevice != null) {
                dataManager.setDeviceId(currentDevice.getId());
            }
            dataManager.setDeviceName(bleDevice.getDeviceName());
            // If getDeviceListSuccess never picked a device, sn is still empty. A non-empty serial
            // such as "A1" then fails this test and takes the mismatch branch.
            if (sn.equals(serialNumber)) {
                AppUtil.doCenterVersion(sn);
                showToast(R.string.device_success);
                // The home tab shows its Wi-Fi prompt 1000 ms after the success toast.
                new Handler().postDelayed(() -> {
                    if (null != homeFragment) {
                        homeFragment.doShowWifi();
                    }
                }, 1000);
            } else {
                LogUtil.i(TAG, "serialNumberObserver ---序列号不一致--- MainXR");
                showToast(R.string.ble_error_sn);
                bleManager.disconnectAllDevice();
                BleHelper.setBleDevice(null);
                AppUtil.toActivity(this, AddDeviceActivity.class);
            }
        }
    };

    /**
     * The Boolean value is ignored; every post reloads the program list and, if it exists, the
     * collection tab.
     */
    private Observer<Boolean> centerNumberObserver = refresh -> {
        getData();
        if (null != collectionFragment) {
            collectionFragment.getData();
        }
    };

    /**
     * Delivered on the main thread. Only type 1 messages with a non-empty command reach
     * sendCommand; every other message is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        LogUtil.i(TAG, "onMessageEvent --- messageEvent.getType() = " + messageEvent.getType());
        //指令类型
        if (messageEvent.getType() == 1) {
            if (TextUtils.isEmpty(messageEvent.getCommand())) {
                return;
            }
            LogUtil.i(TAG, "TYPE_COMMAND --- messageEvent.getCommand() = " + messageEvent.getCommand());

            sendCommand(messageEvent.getCommand());
        }
    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        LogUtil.i(TAG, "获取所有按摩程序列表成功");
        DaoManager daoManager = DaoManager.getInstance(this);
        String allProTableName = AppUtil.getTableName(4);
        int isNewCommand = AppUtil.getIsNewCommand();
        LogUtil.i(TAG, "allTableName", allProTableName, "程序类型表");
        LogUtil.i(TAG, "isNewCommand", isNewCommand, "新旧椅子的标识（0：旧椅子，1：新椅子）");
        List<ProgramListBean> allProgramList = daoManager.queryAllProgram(allProTableName, isNewCommand);
        dataManager.setDetect(allProgram.isDetect());

        List<ProgramListBean> filterProgramList = new ArrayList<>();
        List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
        if (null != programTypeList && programTypeList.size() > 0) {
            // One counter runs across all types. Type A with 2 programs and type B with 3 get ids
            // 0, 1, 2, 3, 4. Types that are null or have empty names are skipped and use up no
            // ids.
            int i = 0;
            for (ProgramTypeListBean programTypeListBean : programTypeList) {
                if (null != programTypeListBean && !TextUtils.isEmpty(programTypeListBean.getName())) {
                    List<ProgramListBean> programList = programTypeListBean.getProgramList();
                    if (null != programList && programList.size() > 0) {
                        for (ProgramListBean programListBean : programList) {
                            programListBean.setProgramId(i);
                            i++;
                            if (!TextUtils.isEmpty(programListBean.getName())) {
                                // Stores the result of ProgramUtil.getProgramIcon as a string;
                                // programs with empty names keep whatever icon they already have.
                                programListBean.setIcon(String.valueOf(ProgramUtil.getProgramIcon(programListBean.getName())));
                            }
                            programListBean.setIsNewCommand(isNewCommand);
                            filterProgramList.add(programListBean);
                        }
                    }
                }
            }
        }
        if (allProgramList != null) {
            LogUtil.i(TAG, "allProgramList.size() = " + allProgramList.size());
            if (allProgramList.size() > 0) {
                LogUtil.i(TAG, "filterProgramList.size() = " + filterProgramList.size());
                if (filterProgramList.size() > 0) {
                    // Each local row is checked against server entries that have the same name. If
                    // the commands match, for example "01" and "01", the inner loop stops. If they
                    // differ, or either command is empty, the local row is updated from that
                    // server entry and the search goes on, so a later entry with the same name can
                    // update it again.
                    for (int i = 0; i < allProgramList.size(); i++) {
                        ProgramListBean allProgramListBean = allProgramList.get(i);
                        for (int j = 0; j < filterProgramList.size(); j++) {
                            ProgramListBean filterProgramListBean = filterProgramList.get(j);
                            if (!TextUtils.isEmpty(allProgramListBean.getName()) && !TextUtils.isEmpty(filterProgramListBean.getName())) {
                                if (allProgramListBean.getName().equals(filterProgramListBean.getName())) {
                                    if (!TextUtils.isEmpty(allProgramListBean.getCommand()) && !TextUtils.isEmpty(filterProgramListBean.getCommand())) {
                                        if (allProgramListBean.getCommand().equals(filterProgramListBean.getCommand())) {
                                            break;
                                        }
                                    }
                                    daoManager.updateAllProgramByProgramName(allProTableName, allProgramListBean.getName(), filterProgramListBean);
                                }
                            }
                        }
                    }
                }
            } else {
                // An empty local table gets every flattened server entry. A null result from
                // queryAllProgram stores nothing.
                allProgramList.addAll(filterProgramList);
                daoManager.insertAllProgram(allProTableName, allProgramList);
            }
        }

        if (null != homeFragment) {
            homeFragment.getAllProgramListSuccess(allProgram, isNewCommand);
        }
    }

    @Override
    public void initMainFragment(int index) {
        LogUtil.i(TAG, "position", index, "Fragment 的位置");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                LogUtil.i(TAG, "跳转到“首页”界面");
                String tagHome = Constants.TAG_ARRAY_MAIN[0];
                titleBar.setTitleText(R.string.title_home);
                String areaCode = PreferenceUtil.newInstance().getStringValue("country_areaCode", "");
                // For area code 852 the home title bar hides the Wi-Fi icon.
                if ("852".equals(areaCode)) {
                    titleBar.setWifiVisibility(false);
                } else {
                    titleBar.setWifiVisibility(true);
                }
                titleBar.setTabShow(false);
                titleBar.hideLeftText();
                showTopDivider(false);

                if (null == homeFragment) {
                    homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(tagHome);
                    if (null == homeFragment) {
                        homeFragment = new HomeFragment();
                        transaction.add(R.id.frame_layout_main, homeFragment, tagHome);
                    }
                }

                hideOtherFragment(fragmentManager, transaction, tagHome);

                transaction.show(homeFragment);

                break;

            case 1:
                LogUtil.i(TAG, "跳转到“数据”界面");
                String tagData = Constants.TAG_ARRAY_MAIN[1];
                titleBar.setTitleText("");
                titleBar.setWifiVisibility(false);
                titleBar.setTabShow(true);
                titleBar.hideLeftText();
                showTopDivider(false);

                // Leaving the home tab closes its Wi-Fi dialog.
                dismissWifiDialog();

                if (null == dataFragment) {
                    dataFragment = (DataFragment) fragmentManager.findFragmentByTag(tagData);
                    if (null == dataFragment) {
                        dataFragment = new DataFragment();
                        transaction.add(R.id.frame_layout_main, dataFragment, tagData);
                    }
                }
                hideOtherFragment(fragmentManager, transaction, tagData);
                transaction.show(dataFragment);

                break;

            case 2:
                LogUtil.i(TAG, "跳转到“收藏”界面");
                String tagCollection = Constants.TAG_ARRAY_MAIN[2];

                titleBar.setTitleText(R.string.title_collection);
                titleBar.setWifiVisibility(false);
                titleBar.setTabShow(false);
                // Writes the current left text back, so the label shows again with its edit or
                // complete state kept.
                titleBar.setLeftText(titleBar.getLeftText());
                showTopDivider(false);

                dismissWifiDialog();

                if (null == collectionFragment) {
                    collectionFragment = (CollectFragment) fragmentManager.findFragmentByTag(tagCollection);
                    if (null == collectionFragment) {
                        collectionFragment = new CollectFragment();
                        transaction.add(R.id.frame_layout_main, collectionFragment, tagCollection);
                    }
                }
                hideOtherFragment(fragmentManager, transaction, tagCollection);
                transaction.show(collectionFragment);

                break;

            case 3:
                LogUtil.i(TAG, "跳转到“我的”界面");
                String tagMine = Constants.TAG_ARRAY_MAIN[3];

                titleBar.setTitleText(R.string.title_mine);
                titleBar.setWifiVisibility(false);
                titleBar.setTabShow(false);
                titleBar.hideLeftText();
                showTopDivider(true);

                dismissWifiDialog();

                if (null == settingFragment) {
                    settingFragment = (SettingFragment) fragmentManager.findFragmentByTag(tagMine);
                    if (null == settingFragment) {
                        settingFragment = new SettingFragment();
                        transaction.add(R.id.frame_layout_main, settingFragment, tagMine);
                    }
                }
                hideOtherFragment(fragmentManager, transaction, tagMine);
                transaction.show(settingFragment);

                break;
        }
        transaction.commit();
    }

    /**
     * Hides only the fragments the manager can already find under the other tags in
     * TAG_ARRAY_MAIN.
     */
    private void hideOtherFragment(FragmentManager fragmentManager, FragmentTransaction transaction, String showTag) {
        for (String tag : Constants.TAG_ARRAY_MAIN) {
            if (!tag.equals(showTag)) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    @Override
    public void getDeviceListSuccess(List<Device> deviceList) {
        LogUtil.i(TAG, "获取设备列表成功");
        if (deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                Device device = deviceList.get(i);
                if (null != device.getType_code()) {
                    if (device.getType_code().equals("EC-628X9-RES")) {
                        if (!TextUtils.isEmpty(device.getStatus()) && "1".equals(device.getStatus())) {
                            if (TextUtils.isEmpty(device.getAndroid_uuid())) {
                                break;
                            }
                            sn = AppUtil.getSerialNumber(device.getSn());
                            currentDevice = device;
                            doScanDevice(device);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getDeviceListFailure() {
        LogUtil.i(TAG, "获取设备列表失败");
    }

    @Override
    public void armchairStateChange() {
        // Ignored while finishing or before the connection succeeds. Otherwise it pushes
        // powerState to the title bar through the handler, clears the cached program when the
        // power is off, and lights the Wi-Fi icon only when wifiState is 1.
        super.armchairStateChange();

        if (isFinishing()) {
            return;
        }

        if (!dataManager.isConnectSuccess()) {
            return;
        }

        if (null != bleHandler) {
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
        }

        //电动椅断电的时候清除当前按摩程序的缓存
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }

        titleBar.setWifiState(wifiState == 1);
    }

    @Override
    public void setCurrentProgram(ProgramListBean beforeProgram) {
        //缓存一下当前的按摩程序
        BleHelper.setCacheProgram(beforeProgram);
    }

    @Override
    public void toHomeDetail(ProgramListBean beforeProgram, ProgramListBean afterProgram) {
        if (!dataManager.isGetResult()) {
            return;
        }
        LogUtil.i(TAG, "toHomeDetail --- powerState = " + powerState);
        if (!powerState) {
            return;
        }
        String topActivity = AppUtil.getTopActivity(this);
        LogUtil.i(TAG, "toHomeDetail --- topActivity = " + topActivity);
        if (!topActivity.equals("com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity")
                && !topActivity.equals("com.melrirex.project628x9.ui.home.detail.HomeDetailActivity")) {
            LogUtil.i(TAG, "toHomeDetail --- beforeProgram = " + beforeProgram);

            // A missing program or one with an empty name opens nothing.
            if (afterProgram == null || TextUtils.isEmpty(afterProgram.getName())) {
                return;
            }
            LogUtil.i(TAG, "toHomeDetail --- afterProgram = " + afterProgram);
            CollectDataUtil util = CollectDataUtil.getInstance(this);
            util.startProgramEvent(afterProgram, true);
            if (beforeProgram != null) {
                util.startProgramEvent(beforeProgram, false);
            }

            AppUtil.toHomeActivity(this, afterProgram);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity and consumes the key; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // Back pressed twice within 2000 ms exits the app. With firstTime at 0, the first
            // press always shows the toast. For example, presses at t and t+1500 exit, while t and
            // t+2500 toast twice. Only non-UP actions are consumed; key repeats from a held key do
            // not count as a second press.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();
            } else if (event.getRepeatCount() == 0) {
                // Exits the whole app through AppManager, not just this activity.
                AppManager.getInstance().appExit();
            }
            return true;
        }
        // Key-up back events and all other keys go to the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks go through initMainFragment. The mine tab needs a stored user token; without
        // one the login screen opens and the current tab stays.
        switch (v.getId()) {
            case R.id.rb_home:
                //跳转到“首页”界面
                initMainFragment(0);
                break;

            case R.id.rb_data:
                //跳转到“数据”界面
                initMainFragment(1);
                break;

            case R.id.rb_collection:
                //跳转到“收藏”界面
                initMainFragment(2);
                break;

            case R.id.rb_mine:
                //跳转到“我的”界面
                String userToken = preferenceUtil.getStringValue("user_token", "");
                if (TextUtils.isEmpty(userToken)) {
                    AppUtil.toActivity(this, LoginActivity.class);
                } else {
                    initMainFragment(3);
                }
                break;

            case R.id.tv_left:
                String leftTitle = titleBar.getLeftText();
                // The label is compared with the localized edit and complete strings; any other
                // left text is ignored.
                if (leftTitle.equals(getString(R.string.edit))) {
                    titleBar.setLeftTextColor(getString(R.string.complete), R.color.orange_home);
                    if (null != collectionFragment) {
                        collectionFragment.showDeleteIcon(true);
                    }
                } else if (leftTitle.equals(getString(R.string.complete))) {
                    titleBar.setLeftTextColor(getString(R.string.edit), android.R.color.white);
                    if (null != collectionFragment) {
                        collectionFragment.showDeleteIcon(false);
                    }
                }
                break;

            case R.id.iv_power:
                // The power toggle is blocked with a toast while resetPosition is set; otherwise
                // doPower gets the current power state.
                if (resetPosition) {
                    showToast(R.string.reset_position);
                    return;
                }
                bleHelper.doPower(this, powerState);
                break;

            case R.id.constraint_layout_network:
                // The offline banner opens the system settings screen.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
        }
    }

}
