/*
 * Hosts the main screen: it swaps four tab fragments inside one container, keeps the stored
 * massage-program table in step with the server list, and reflects the chair's Bluetooth
 * connection in the title bar. On start-up it loads all programs through the shared program
 * presenter. When Bluetooth is on and this is the first scan, it also asks MainPresenterImpl for
 * the user's devices, so that a bound device can be scanned for and connected. Power-state changes
 * from any thread are passed to the UI through BleHandler. Broadcasts, EventBus events and
 * LiveEventBus keys let other screens ask this activity to send commands, refresh data or confirm
 * the connected device's serial number.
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
import com.melrirex.project628x9.ui.home.HomeFragment;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.ui.user.UserFragment;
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
 * 主页（Model、628D）
 */

public class MainDActivity extends BaseActivity implements IMainView, IAllProgramView, View.OnClickListener,
    BleCallback.BleCurrentProgram, BleCallback.BleHomeDetail {

    private static final String TAG = MainDActivity.class.getSimpleName();
    private ConstraintLayout layoutNetwork;
    private FrameLayout frameLayout;
    private HomeFragment homeFragment; //首页
    private UserFragment userFragment; //用户
    private CollectFragment collectionFragment; //收藏
    private SettingFragment settingFragment; //设置
    private DataManager dataManager;

    private PreferenceUtil preferenceUtil;
    private AllProgramPresenterImpl allPresenter;

    private BleHelper bleHelper;
    private Device currentDevice;
    /**
     * Serial number of the bound device picked in getDeviceListSuccess. It stays empty when no
     * device matched, so any non-empty serial reported later counts as a mismatch.
     */
    private String sn = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_main_628d;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.title_home);
        titleBar.setPowerListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        dataManager = DataManager.getInstance();
        preferenceUtil = PreferenceUtil.newInstance();

        layoutNetwork = findViewById(R.id.constraint_layout_network);
        layoutNetwork.setOnClickListener(this);
        frameLayout = findViewById(R.id.frame_layout_main);
        //底部按钮
        findViewById(R.id.rb_home).setOnClickListener(this); //首页
        findViewById(R.id.rb_data).setOnClickListener(this); //用户
        findViewById(R.id.rb_collection).setOnClickListener(this); //收藏
        findViewById(R.id.rb_mine).setOnClickListener(this); //设置

        // The handler must exist before any Bluetooth callback posts a POWER message; both
        // bleDisConnect and armchairStateChange skip posting while it is null.
        bleHandler = new BleHandler(this);

        // Opens on the home tab; initMainFragment(0) creates or restores the home fragment and
        // hides the others.
        initMainFragment(0);

        // getAllProgramListSuccess forwards to homeFragment, so the home tab is set up before the
        // program list is requested.
        allPresenter = new AllProgramPresenterImpl(this, this);
        getData();

        // Fetches the device list only when Bluetooth is on and no scan has run yet. The flag is
        // cleared straight after, so later creations of this activity skip it even if the request
        // has not returned.
        if (BleManager.getInstance().isBlueEnable() && dataManager.isFirstScan()) {
            MainPresenterImpl presenter = new MainPresenterImpl(this, this);
            presenter.getDeviceList();
        }
        dataManager.setFirstScan(false);

        // netState -1 means no network. In that case the banner is shown and the fragment
        // container is pushed down 35dp so the banner does not cover it. Any other value hides the
        // banner, resets the margin, and reloads the collect or user tab if it is currently
        // visible.
        setNetworkListener(netState -> {
            if (netState == -1) { //无网络
                layoutNetwork.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(MainDActivity.this, 35.0F);
                frameLayout.setLayoutParams(layoutParams);
            } else { //有网络
                layoutNetwork.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                frameLayout.setLayoutParams(layoutParams);

                if (collectionFragment != null && collectionFragment.isVisible()) {
                    collectionFragment.getData();
                }
                if (userFragment != null && userFragment.isVisible()) {
                    userFragment.getData();
                }
            }
        });

        // The receiver is registered here and unregistered in onDestroy, so each registration is
        // paired with one teardown over the activity's life.
        if (collectBroadcastReceiver == null) {
            collectBroadcastReceiver = new CollectBroadcastReceiver();
        }
        IntentFilter broadIntentFilter = new IntentFilter();
        broadIntentFilter.addAction("refresh_collect_list");
        registerReceiver(collectBroadcastReceiver, broadIntentFilter);

        // Both observers are bound to this activity's lifecycle, so LiveEventBus stops delivering
        // to them once the activity is destroyed.
        LiveEventBus.get().with("bus_serial_number_maind", String.class).observe(this, serialNumberObserver);
        LiveEventBus.get().with("bus_refresh_data_maind", Boolean.class).observe(this, centerNumberObserver);
    }

    /**
     * Asks the program presenter for the full list; the result comes back in
     * getAllProgramListSuccess or getAllProgramListFailure.
     */
    public void getData() {
        allPresenter.getAllProgramList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册EventBus
        EventBus.getDefault().register(this);
        bleHelper = BleHelper.getInstance(this);
        bleHelper.setBleCurrentProgram(this);
        // The helper is fetched again on every start so that this activity is set as the
        // current-program and home-detail callback again after another screen replaced it.
        bleHelper.setBleHomeDetail(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collectBroadcastReceiver != null) {
            unregisterReceiver(collectBroadcastReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        LogUtil.i(TAG, "onMessageEvent --- messageEvent.getType() = " + messageEvent.getType());

        //执行命令
        if (messageEvent.getType() == 1) {
            if (TextUtils.isEmpty(messageEvent.getCommand())) {
                return;
            }
            LogUtil.i(TAG, "TYPE_COMMAND --- messageEvent.getCommand() = " + messageEvent.getCommand());
            //向蓝牙发送数据
            sendCommand(messageEvent.getCommand());
        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        //蓝牙断开连接
        if (bleHandler != null) {
            // Message POWER carries the power state for the title bar; a disconnect always shows it
            // as off.
            Message message = bleHandler.obtainMessage();
            message.what = POWER;
            message.obj = false;
            bleHandler.sendMessage(message);
        }
    }

    // -------------------------------------全部Presenter 回调----------------------------------------

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        LogUtil.i(TAG, "获取所有按摩程序列表成功");
        if (allProgram == null) {
            return;
        }

        //查询所有按摩功能
        DaoManager daoManager = DaoManager.getInstance(this);
        //获取表名
        String allTableName = AppUtil.getTableName(4);
        //标识
        int isNewCommand = AppUtil.getIsNewCommand();
        LogUtil.i(TAG, "getAllProgramListSuccess --- allTableName = " + allTableName);
        LogUtil.i(TAG, "getAllProgramListSuccess --- isNewCommand = " + isNewCommand);
        // Reads the stored programs before the fetched list is numbered, so the comparison below
        // runs against what was saved last time.
        List<ProgramListBean> allProgramList = daoManager.queryAllProgram(allTableName, isNewCommand);
        dataManager.setDetect(allProgram.isDetect());

        //为每个程序依次编号programId
        int programPrimaryKey = 0;
        List<ProgramListBean> allList = new ArrayList<ProgramListBean>();
        List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
        if (programTypeList != null && programTypeList.size() > 0) {
            for (ProgramTypeListBean bean : programTypeList) {
                if (bean == null) {
                    continue;
                }
                if (TextUtils.isEmpty(bean.getName())) {
                    continue;
                }

                // The type named "默认" is left out of the list, so its programs are neither
                // numbered nor stored.
                if ("默认".equals(bean.getName())) { //默认程序不显示
                    continue;
                }

                //多个程序
                List<ProgramListBean> programList = bean.getProgramList();
                if (programList != null && programList.size() > 0) {
                    for (ProgramListBean programBean : programList) {
                        programBean.setProgramId(programPrimaryKey++);

                        if (!TextUtils.isEmpty(programBean.getName())) {
                            // The icon is stored as the decimal string of ProgramUtil's value for
                            // that program name.
                            programBean.setIcon(ProgramUtil.getProgramIcon(programBean.getName()) + "");
                        }

                        //标识
                        programBean.setIsNewCommand(isNewCommand);
                        allList.add(programBean);
                    }
                }
            }
        }

        if (allProgramList != null) {
            LogUtil.i(TAG, "getAllProgramListSuccess --- allProgramList.size() = " + allProgramList.size());
            // A non-empty table is compared row by row: for each stored program, the fetched list
            // is scanned for the same name. An equal non-empty command ends the scan for that row.
            // A differing command rewrites the row from the fetched program, and the scan
            // continues, so a later duplicate name can overwrite the same row again. Fetched
            // programs with no stored name are never added here.
            if (allProgramList.size() > 0) {
                if (allList.size() > 0) {
                    //比较数据库中的数据
                    for (ProgramListBean daoBean : allProgramList) {
                        for (ProgramListBean modelBean : allList) {
                            if (!TextUtils.isEmpty(daoBean.getName()) && !TextUtils.isEmpty(modelBean.getName())) {
                                if (daoBean.getName().equals(modelBean.getName())) {
                                    //比较command字段，相同则不处理
                                    if (!TextUtils.isEmpty(daoBean.getCommand()) && !TextUtils.isEmpty(modelBean.getCommand())
                                        && daoBean.getCommand().equals(modelBean.getCommand())) {
                                        break;
                                    }
                                    //命令不同，更新数据库里面数据
                                    daoManager.updateAllProgramByProgramName(allTableName, daoBean.getName(), modelBean);
                                }
                            }
                        }
                    }
                }
            } else {
                allProgramList.addAll(allList);
                //首次获取接口添加数据库
                daoManager.insertAllProgram(allTableName, allProgramList);
            }
        }

        if (homeFragment != null) {
            homeFragment.getAllProgramListSuccess(allProgram, isNewCommand);
        }
    }

    @Override
    public void getAllProgramListFailure() {
        LogUtil.i(TAG, "getAllProgramListFailure --- 获取所有按摩程序列表失败");
        if (homeFragment != null) {
            homeFragment.getAllProgramListFailure();
        }
    }

    /**
     * 初始化Fragment
     *
     * @param type
     */
    @Override
    public void initMainFragment(int type) {
        LogUtil.i(TAG, "initMainFragment --- position = " + type);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        switch (type) {
            case 0:
                LogUtil.i(TAG, "initMainFragment ---首页--- ");
                String homeTag = Constants.TAG_ARRAY_MAIN[0];
                if (homeFragment == null) {
                    //内存重启时fragment还在
                    homeFragment = (HomeFragment) fm.findFragmentByTag(homeTag);
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                        transaction.add(R.id.frame_layout_main, homeFragment, homeTag);
                    }
                }
                hideOtherFragment(fm, transaction, homeTag);
                transaction.show(homeFragment);
                break;
            case 1:
                LogUtil.i(TAG, "initMainFragment ---用户--- ");
                String userTag = Constants.TAG_ARRAY_MAIN[1];
                if (userFragment == null) {
                    userFragment = (UserFragment) fm.findFragmentByTag(userTag);
                    if (userFragment == null) {
                        userFragment = new UserFragment();
                        transaction.add(R.id.frame_layout_main, userFragment, userTag);
                    }
                }
                hideOtherFragment(fm, transaction, userTag);
                transaction.show(userFragment);
                break;
            case 2:
                LogUtil.i(TAG, "initMainFragment ---收藏--- ");
                String collectionTag = Constants.TAG_ARRAY_MAIN[2];
                if (collectionFragment == null) {
                    collectionFragment = (CollectFragment) fm.findFragmentByTag(collectionTag);
                    if (collectionFragment == null) {
                        collectionFragment = new CollectFragment();
                        transaction.add(R.id.frame_layout_main, collectionFragment, collectionTag);
                    }
                }
                hideOtherFragment(fm, transaction, collectionTag);
                transaction.show(collectionFragment);
                break;
            case 3:
                LogUtil.i(TAG, "initMainFragment ---设置--- ");
                String settingTag = Constants.TAG_ARRAY_MAIN[3];
                if (settingFragment == null) {
                    settingFragment = (SettingFragment) fm.findFragmentByTag(settingTag);
                    if (settingFragment == null) {
                        settingFragment = new SettingFragment();
                        transaction.add(R.id.frame_layout_main, settingFragment, settingTag);
                    }
                }
                hideOtherFragment(fm, transaction, settingTag);
                transaction.show(settingFragment);
                break;
            default:
                break;
        }

        transaction.commit();
    }

    /**
     * 隐藏其它的Fragment
     * @param fm
     * @param transaction
     * @param tag
     */
    private void hideOtherFragment(FragmentManager fm, FragmentTransaction transaction, String tag) {
        for (String tags : Constants.TAG_ARRAY_MAIN) {
            if (!tags.equals(tag)) {
                Fragment fragment = fm.findFragmentByTag(tags);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    /**
     * 获取Device成功
     *
     * @param deviceList
     */
    @Override
    public void getDeviceListSuccess(List<Device> deviceList) {
        if (deviceList != null) {
            if (deviceList.size() <= 0) {
                return;
            }

            for (Device device : deviceList) {
                if (device.getType_code() != null) {
                    if (device.getType_code().equals("EC-628X9-RES")) {
                        //设备已经连接
                        if (!TextUtils.isEmpty(device.getStatus())) {
                            if ("1".equals(device.getStatus())) {
                                //绑定UUID不为空
                                if (!TextUtils.isEmpty(device.getAndroid_uuid())) {
                                    sn = AppUtil.getSerialNumber(device.getSn());

                                    currentDevice = device;
                                    doScanDevice(device);
                                }

                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取Device失败
     */
    @Override
    public void getDeviceListFailure() {

    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        //防止闪退
        if (isFinishing()) {
            return;
        }

        if (!dataManager.isConnectSuccess()) {
            return;
        }

        //更新标题栏电源状态
        if (bleHandler != null) {
            Message message = bleHandler.obtainMessage();
            message.what = POWER;
            message.obj = powerState;
            bleHandler.sendMessage(message);
        }

        //关机时清除缓存程序
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public void setCurrentProgram(ProgramListBean bean) {
        //记录当前程序
        BleHelper.setCacheProgram(bean);
    }

    @Override
    public void toHomeDetail(ProgramListBean beforeBean, ProgramListBean afterBean) {
        if (!dataManager.isGetResult()) {
            return;
        }

        String topActivity = AppUtil.getTopActivity(this); //最上层activity
        LogUtil.i(TAG, "toHomeDetail --- topActivity = " + topActivity);
        if (!topActivity.equals("com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity")
            && !topActivity.equals("com.melrirex.project628x9.ui.setting.device.bluetooth.LinkBluetoothActivity")
            && !topActivity.equals("com.melrirex.project628x9.ui.setting.device.bluetooth.EditBluetoothActivity")) {
            LogUtil.i(TAG, "toHomeDetail --- beforeProgram = " + beforeBean);
            LogUtil.i(TAG, "toHomeDetail --- afterProgram = " + afterBean);

            if (afterBean == null || TextUtils.isEmpty(afterBean.getName())) {
                return;
            }

            //统计点击进入详情，自动预览开始
            CollectDataUtil instance = CollectDataUtil.getInstance(this);
            // The new program's preview-start event is recorded before the previous program's end
            // event, and both happen before the detail screen opens.
            instance.startProgramEvent(afterBean, true);
            if (beforeBean != null) { //自动预览结束
                instance.startProgramEvent(beforeBean, false);
            }

            //跳转首页详情
            AppUtil.toHomeActivity(this, afterBean);
        }
    }

// -------------------------------------退出应用----------------------------------------

    /**
     * 返回时关闭当前页面
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 按下返回键时关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拦截返回键：两次按下间隔超过2秒时提示，否则退出应用
     */
    private long firstTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every non-up back event, so the back handling below this method in the chain
        // does not run for the back key. A press more than 2000 ms after the last recorded one
        // shows the exit toast and restarts the window. A first press within the window exits the
        // app. For example: a press at 0 ms shows the toast, a press at 1500 ms exits, but a press
        // at 2500 ms would show the toast again.
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() != KeyEvent.ACTION_UP) {
            if(System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();
            } else if (event.getRepeatCount() == 0) {
                AppManager.getInstance().appExit();
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.constraint_layout_network: //网络设置
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;

            case R.id.iv_power:
                // Sends a power toggle using the current powerState; the title bar changes later,
                // when the chair reports its new state.
                bleHelper.doPower(this, powerState);
                break;

            case R.id.rb_home: //首页
                titleBar.hideRightText();
                titleBar.setTitleText(R.string.title_home);
                titleBar.setPowerListener(this);
                showTopDivider(false);

                initMainFragment(0);
                break;

            // The title switches to the user tab before the login check, so a user who is not
            // logged in goes to the login screen while the previous fragment stays shown.
            case R.id.rb_data: //用户
                titleBar.setTitleText(R.string.title_user);
                showTopDivider(true);
                String token = preferenceUtil.getStringValue("user_token", "");
                if (TextUtils.isEmpty(token)) { //未登录，跳转登录
                    AppUtil.toActivity(this, LoginActivity.class);
                } else { //已登录
                    initMainFragment(1);
                }
                break;

            case R.id.rb_collection: //收藏
                titleBar.hideRightText();
                titleBar.setTitleText(R.string.title_collection);
                titleBar.setPowerListener(this);
                showTopDivider(false);
                initMainFragment(2);
                break;

            case R.id.rb_mine: //设置
                titleBar.hideRightText();
                titleBar.setTitleText(R.string.title_setting);
                titleBar.setPowerListener(this);
                showTopDivider(true);
                initMainFragment(3);
                break;

            default:
                break;
        }
    }

    /**
     * Triggered by the "refresh_collect_list" action; it reloads the collect tab only if that
     * fragment has been created.
     */
    public class CollectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (collectionFragment != null) {
                collectionFragment.getData();
            }
        }
    }
    private CollectBroadcastReceiver collectBroadcastReceiver;

    //订阅蓝牙返回值
    private MainDActivity.BleHandler bleHandler;

    /**
     * 静态内部类加弱引用持有Activity，避免Handler导致Activity无法被回收
     */
    private static class BleHandler extends Handler {
        private WeakReference<MainDActivity> activity;

        /**
         *
         * @param activity 要弱引用的实例
         */
        private BleHandler(MainDActivity activity) {
            this.activity = new WeakReference<MainDActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainDActivity mainActivity = this.activity.get();
            if (mainActivity != null) {
                if (mainActivity.isFinishing()) {
                    return;
                }

                switch (msg.what) {
                    case POWER:
                        // For what POWER, msg.obj must be a Boolean; any other type fails the cast.
                        mainActivity.titleBar.setPowerState((boolean)msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 监听连接后返回的序列号
     */
    private Observer<String> serialNumberObserver = serialNumber -> {
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }

        if (!dataManager.isGetSerialNumber()) {
            LogUtil.i(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
            LogUtil.i(TAG, "serialNumberObserver ---连接成功--- currentDevice = " + currentDevice);
            //关闭加载中
            hideKpProgress();
            //取消定时器
            cancelThisTimer();

            BleDevice bleDevice = dataManager.getBleDevice();
            LogUtil.i(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice);
            dataManager.setGetResult(true); //是否获得结果
            dataManager.setGetSerialNumber(true); //是否获取了SN

            if (currentDevice != null) {
                dataManager.setDeviceId(currentDevice.getId());
            }
            dataManager.setDeviceName(bleDevice.getDeviceName());

            if (sn.equals(serialNumber)) {
                AppUtil.doCenterVersion(sn);

                showToast(R.string.device_success);
                LogUtil.i(TAG, "serialNumberObserver --- bleDevice.getMac() = " + bleDevice.getMac());
            } else {
                //提示错误
                showToast(R.string.ble_error_sn);

                //断开连接
                BleManager.getInstance().disconnectAllDevice();

                BleHelper.setBleDevice(null);
            }
        }
    };

    /**
     * A true value from the refresh key reloads the full program list; false is ignored.
     */
    private Observer<Boolean> centerNumberObserver = isRefresh -> {
        if (isRefresh) {
            getData();
        }
    };
}
