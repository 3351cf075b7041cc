/*
 * Serves as the shared base for the app's screens: it inflates each subclass layout under a common
 * title bar and routes chair data, Bluetooth and network events into dialogs, progress indicators
 * and outgoing chair commands. onCreate registers the BleHelper data callback and the disconnect
 * observer, and onDestroy removes both; onStart registers two broadcast receivers, which onDestroy
 * unregisters. Chair state arrives through armchairStateChange, which copies power, pause, reset,
 * language and wifi values into protected fields for subclasses. It may also start an intelligent
 * recommendation request, whose answer returns through getIntelligentSuccess or
 * getIntelligentFailure. A connection runs scan, then connect, then a ten-second wait for a serial
 * number, and doDisconnect resets the shared DataManager, MassageArmchair and BleHelper state.
 */
package com.melrirex.project628x9.ui.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.app.ProjectApplication;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.Recommend;
import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.ble.BleArmchairCallback;
import com.melrirex.project628x9.ble.BleCallback;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.observer.BleDisconnectObserver;
import com.melrirex.project628x9.ui.home.IRecommendView;
import com.melrirex.project628x9.ui.home.RecommendPresenterImpl;
import com.melrirex.project628x9.ui.setting.about.AboutUsPresenterImpl;
import com.melrirex.project628x9.ui.setting.about.IAboutUsView;
import com.melrirex.project628x9.util.AppUpdateUtil;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.HexUtil;
import com.melrirex.project628x9.util.LanguageUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.NetworkUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.util.statusbar.SystemStatusBarUtil;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;
import com.melrirex.project628x9.widget.TitleBar;
import com.melrirex.project628x9.widget.dialogView.AntiPinchDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Subclasses supply only a layout through setLayoutId. The class itself is the view for the
 * about-us and recommend presenters and the listener for chair data, voice wake-up and disconnect
 * notices, so every screen built on it reacts to these events while it is alive.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView, IAboutUsView, IRecommendView, BleCallback.BleVoiceWakeUp, BleArmchairCallback, BleDisconnectObserver.onBleDisconnectLister {

    private static final String TAG = "BaseActivity";

    protected static final int POWER = 99;

    protected TitleBar titleBar;
    private FrameLayout frameLayout;
    private NetworkBroadcastReceiver networkBroadcastReceiver;
    private BleDisConnectBroadcastReceiver bleDisConnectBroadcastReceiver;
    private AboutUsPresenterImpl aboutUsPresenter;
    private KProgressHUD kProgressHUD;

    private RecommendPresenterImpl recommendPresenter;

    private DataManager dataManager;

    private FragmentManager fragmentManager;

    private CustomViewDialogFragment dialogFragmentXiaojia = null;

    private PreferenceUtil preferenceUtil;
    private AntiPinchDialog antiPinchDialog;

    /**
     * Set true once the scan finds the bound address, so onScanFinished leaves the progress HUD up
     * while connect runs; each doScanDevice call resets it to false.
     */
    private boolean isConnecting;

    /**
     * Holds a single listener that hears every network change; setNetworkListener replaces any
     * earlier one.
     */
    private onNetworkListener listener;

    /**
     * Stays -1 until armchairStateChange decodes a wifi byte, then becomes 1 or 0; doDisconnect
     * puts it back to -1.
     */
    protected int wifiState = -1;

    /**
     * These flags and languageIndex are copied from MassageArmchair on each armchairStateChange
     * while connected, so subclasses can read them without querying the chair.
     */
    protected boolean powerState;

    protected boolean pauseState;

    protected boolean resetPosition;

    protected int languageIndex;

    /**
     * Non-null while the post-connect serial number wait is pending; the null check in
     * onConnectSuccess keeps a second timer from starting alongside it.
     */
    private CountDownTimer countDownTimer = null;

    private BleHelper bleHelper;

    /**
     * Built on the first showLoading call and reused afterwards.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "BaseActivity --- onCreate");
        // The base layout has to be set first, because initTitleBar looks up the title bar and the
        // content frame inside it.
        setContentView(R.layout.activity_base);
        SystemStatusBarUtil.setStatusBar(this);

        bleHelper = BleHelper.getInstance(this);
        dataManager = DataManager.getInstance();
        preferenceUtil = PreferenceUtil.newInstance();
        fragmentManager = getSupportFragmentManager();

        // initTitleBar must run before initView, because initView adds the subclass layout into
        // the frameLayout found here; in the other order frameLayout would still be null.
        initTitleBar();
        initView(setLayoutId());
        // Paired with removeActivity in onDestroy.
        AppManager.getInstance().addActivity(this);
        // One HUD per activity, reused by every showKpProgress call.
        kProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        // Both presenters report back through this activity's IAboutUsView and IRecommendView
        // methods: appUpdateSuccess and appUpdateFailure, and getIntelligentSuccess and
        // getIntelligentFailure.
        aboutUsPresenter = new AboutUsPresenterImpl(this, this);
        recommendPresenter = new RecommendPresenterImpl(this, this);
        //注册接收MCU信息的回调 需要在onDestroy中取消注册
        bleHelper.registerBleDataCallback(this);
        //注册监听蓝牙连接的回调 需要在onDestroy中取消注册
        BleDisconnectObserver.getInstance().registerObserver(this);
    }

    /**
     * Returns the layout resource of the subclass content, read once in onCreate and inflated into
     * the content frame.
     */
    public abstract int setLayoutId();

    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        frameLayout = findViewById(R.id.frame_layout_content);
    }

    public void initView(int layoutId) {
        // Inflating with a null root drops the root's XML layout_ attributes, so the view takes
        // the frame's default params. Index 0 puts it first among the frame's children, so any
        // views already there draw on top of it.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        frameLayout.addView(view, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before any resources are loaded, makes strings and layouts
        // resolve in the locale chosen by LanguageUtil.
        super.attachBaseContext(LanguageUtil.setLocale(newBase));
        LogUtil.i(TAG, "BaseActivity --- attachBaseContext");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "BaseActivity --- onStart");

        // Runs on every start, not only the first, so BleHelper gets this activity as its voice
        // wake-up callback each time the screen comes back.
        bleHelper.setBleVoiceWakeUp(this);

        // The null checks register each receiver only once, even though onStart runs again after
        // every stop. The receivers stay registered until onDestroy, so events still arrive while
        // the screen is stopped.
        if (networkBroadcastReceiver == null) {
            networkBroadcastReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkBroadcastReceiver, intentFilter);
        }

        if (bleDisConnectBroadcastReceiver == null) {
            bleDisConnectBroadcastReceiver = new BleDisConnectBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            //BluetoothAdapter.ACTION_STATE_CHANGED: 蓝牙断开连接，BluetoothAdapter.STATE_OFF
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            //BluetoothDevice.ACTION_ACL_DISCONNECTED: 蓝牙断开连接
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            registerReceiver(bleDisConnectBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "BaseActivity --- onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "BaseActivity --- onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "BaseActivity --- onDestroy");

        // Each receiver is non-null only if onStart ran, so these checks skip unregistering when
        // it never did.
        if (networkBroadcastReceiver != null)
            unregisterReceiver(networkBroadcastReceiver);

        if (bleDisConnectBroadcastReceiver != null)
            unregisterReceiver(bleDisConnectBroadcastReceiver);

        if (titleBar != null) {
            titleBar.onDestroy();
        }

        // Cancels a pending serial-number timeout so it cannot act after this activity is
        // destroyed.
        cancelThisTimer();
        AppManager.getInstance().removeActivity(this);
        // Undoes the two registrations made in onCreate, so the singletons stop calling into this
        // activity.
        bleHelper.unRegisterBleDataCallback(this);
        BleDisconnectObserver.getInstance().removeObserver(this);

        // The HUD is dismissed and dropped only when it is showing; a hidden HUD keeps its
        // reference.
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
            kProgressHUD = null;
        }
    }

    /**
     * PermissionGen calls this for request code 100 on success; it only logs.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        LogUtil.i(TAG, "onPermissionSuccess --- 写入 SD 卡权限请求成功");
    }

    /**
     * PermissionGen calls this for request code 100 on refusal, and the handling is left to
     * AppUtil.permissionFailure.
     */
    @PermissionFail(requestCode = 100)
    public void onPermissionFailure() {
        LogUtil.i(TAG, "onPermissionFailure --- 写入 SD 卡权限请求失败");
        AppUtil.permissionFailure(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the annotated method whose request code matches;
        // super hands results of requests made by fragments on to those fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void showTopDivider(boolean isShow) {
        // INVISIBLE rather than GONE keeps the divider's space in the layout while it is hidden.
        findViewById(R.id.iv_divider).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void showTitleBar(boolean isShow) {
        // The cast relies on the content frame sitting directly in the ConstraintLayout of
        // activity_base. The margin of 67 is in raw pixels, as LayoutParams margins always are,
        // and it is written only when hiding; a true call leaves whatever margin was set before.
        if (!isShow) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.topMargin = 67;
            frameLayout.setLayoutParams(layoutParams);
        }
        titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(this, message);
    }

    @Override
    public void showToast(@StringRes int stringId) {
        ToastUtils.showShortToast(this, stringId);
    }

    public void setNetworkListener(onNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭――小甲Dialog
     */
    private void dismissDialogXiaoJia() {
        // Any exception thrown by the dismiss, such as a state error after the activity has saved
        // its state, is printed and swallowed.
        try {
            // isAdded skips a fragment that is not attached. The field is cleared only after a
            // dismiss call, which lets showXiaoJia build a new dialog later.
            if (dialogFragmentXiaojia != null && dialogFragmentXiaojia.isAdded()) {
                dialogFragmentXiaojia.dismiss();
                dialogFragmentXiaojia = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate() {
        // Posts the update request 500 ms later on a Handler tied to the calling thread's Looper;
        // the result arrives in appUpdateSuccess or appUpdateFailure.
        new Handler().postDelayed(() -> aboutUsPresenter.appUpdate(), 500);
    }

    public void showKpProgress(@StringRes int stringId) {
        LogUtil.i(TAG, "showKpProgress --- isFinishing() = " + isFinishing());
        // Nothing happens while finishing, and a HUD that is already showing keeps its old label.
        // The String overload below behaves the same way and differs only in how the label is
        // given.
        if (isFinishing()) return;
        if (kProgressHUD != null && !kProgressHUD.isShowing()) {
            kProgressHUD.setLabel(getString(stringId));
            kProgressHUD.show();
        }
    }

    public void showKpProgress(String label) {
        LogUtil.i(TAG, "showKpProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) return;
        if (kProgressHUD != null && !kProgressHUD.isShowing()) {
            kProgressHUD.setLabel(label);
            kProgressHUD.show();
        }
    }

    public void hideKpProgress() {
        LogUtil.i(TAG, "hideKpProgress --- isFinishing() = " + isFinishing());
        // Also skipped while finishing, which leaves a HUD that is still up at that point to
        // onDestroy.
        if (isFinishing()) return;
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            // Cancelable, so the back key can close it; repeated calls show the same cached dialog
            // again.
            loadingDialog.setCancelable(true);

        }
        loadingDialog.show();
    }

    public void cancelLoading() {
        if (loadingDialog != null) {
            // cancel also fires any cancel listener, unlike dismiss; the dialog stays cached for
            // the next showLoading.
            loadingDialog.cancel();
        }
    }

    @Override
    public void showXiaoJia(boolean isShow) {
        if (isFinishing()) return;
        // A stored true for xiaojia_not_yet blocks both showing and resetting. Below it, the
        // DataManager flag works as a latch: a true call shows the dialog only while the flag is
        // false, and a false call clears the flag. For example, the calls true, true, false, true
        // can show the dialog on the first and the fourth call only.
        boolean xiaojia_not_yet = preferenceUtil.getBooleanValue("xiaojia_not_yet", false);
        if (xiaojia_not_yet) return;
        if (!isShow) dataManager.setShowXiaoJia(false);
        else if (!dataManager.isShowXiaoJia()) {
            dataManager.setShowXiaoJia(true);
            if (dialogFragmentXiaojia == null) {
                dialogFragmentXiaojia = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_XIAOJIA);
                dialogFragmentXiaojia.setCancelable(false);
                dialogFragmentXiaojia.show(fragmentManager, TAG);
                // The listener nulls the field when the dialog reports back, so a later true call
                // can create a fresh dialog.
                dialogFragmentXiaojia.setXiaoJiaListener(() -> dialogFragmentXiaojia = null);
            }
        }
    }

    @Override
    public void showVoiceHelp(boolean isShow) {
        if (isFinishing()) return;
        ProgramListBean programListBean = MassageArmchair.getInstance().getProgram();
        // No action while the current program has type 3 and remarks exactly "2"; a null or empty
        // remarks value never matches.
        if (programListBean != null && programListBean.getType() == 3 && !TextUtils.isEmpty(programListBean.getRemarks()) && programListBean.getRemarks().equals("2"))
            return;
        // After this check, the voice-help flag follows the same latch pattern as showXiaoJia,
        // except that a rising edge opens the introduce screen through AppUtil instead of a
        // dialog.
        if (dataManager.isVoice()) return;
        if (!isShow) {
            dataManager.setShowVoiceHelp(false);
        } else if (!dataManager.isShowVoiceHelp()) {
            dataManager.setShowVoiceHelp(true);
            AppUtil.toIntroduceActivity(this, true);
        }
    }

    /**
     * 展示——防夹手Dialog
     */
    private void showAntiPinchDialog() {
        // Built once and reused. Its confirm button sends "86" under the "7BA003" prefix directly
        // through BleHelper, without the clear command that sendCommand sends first.
        if (antiPinchDialog == null) {
            antiPinchDialog = new AntiPinchDialog(this);
            antiPinchDialog.setOnConfirmClick(view -> BleHelper.getInstance(BaseActivity.this).sendCommand("7BA003", "86"));
        }
        // The isShowing check means repeated state updates with a leg flag set do not show the
        // dialog again.
        if (!antiPinchDialog.isShowing()) {
            antiPinchDialog.show();
        }
    }

    /**
     * 关闭——防夹手Dialog
     */
    private void dismissAntiPinchDialog() {
        if (antiPinchDialog != null && antiPinchDialog.isShowing()) {
            antiPinchDialog.dismiss();
        }
    }

    @Override
    public void armchairStateChange() {
        if (isFinishing()) return;
        // Ignored until DataManager reports a successful connection, so while disconnected the
        // protected fields keep whatever doDisconnect left in them.
        if (!dataManager.isConnectSuccess()) return;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        powerState = massageArmchair.isPowerState();
        pauseState = massageArmchair.isPauseState();
        resetPosition = massageArmchair.isResetState();
        languageIndex = massageArmchair.getLanguageIndex();

        // The anti-pinch dialog follows the leg flags on every update: it is shown while either
        // flag is set and dismissed once both are clear.
        if (massageArmchair.isLegUpDownFlag() || massageArmchair.isLegSpreadShrinkFlag()) {
            showAntiPinchDialog();
        } else {
            dismissAntiPinchDialog();
        }

        // Only the first byte of the hex wifi string is used, and the bit that counts depends on
        // power: 0x08 when powered and 0x02 when not. For example, "0A" gives 0x0A, so wifiState
        // is 1 either way, while "08" gives 1 when powered and 0 when not.
        String wifiIndex = massageArmchair.getWifiIndex();
        if (!TextUtils.isEmpty(wifiIndex)) {
            byte[] bytes = HexUtil.hexToByte(wifiIndex);
            byte wifiByte = bytes[0];
            if (powerState) {
                wifiState = (wifiByte & 0x08) == 0x08 ? 1 : 0;
            } else {
                wifiState = (wifiByte & 0x02) == 0x02 ? 1 : 0;
            }
        }

        // Same latch pattern as showXiaoJia. On a rising edge the chair is sent the default
        // program if the questions are not complete or detection is off; otherwise an intelligent
        // recommendation is requested from the presenter.
        boolean intelligent = massageArmchair.isWantToMassage();
        if (!intelligent) {
            dataManager.setShowWantToMassage(false);
        } else if (!dataManager.isShowWantToMassage()) {
            dataManager.setShowWantToMassage(true);
            //历史数据
            if (!dataManager.isCompleteQuestion()) {
                sendDefaultCommand();
                // Without this return, the detection branch below would also run and send a second
                // command or request a recommendation.
                return;
            }
            //实时检测
            if (!dataManager.isDetect()) {
                sendDefaultCommand();
            } else {
                //智能检测 调用接口获取智能推荐
                recommendPresenter.getIntelligentRecommend();
            }
        }
    }

    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        LogUtil.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + updateInfo);
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil(BaseActivity.this, updateInfo);
        String appVersion = preferenceUtil.getStringValue("app_version", "");
        LogUtil.i(TAG, "appUpdateSuccess --- appVersion = " + appVersion);
        // An update runs only when isupgrade is 1 and the stored app_version is empty or differs
        // from the offered appversion; the test is exact string equality, so an equal stored value
        // skips the update.
        if (1 == updateInfo.getIsupgrade()) {
            //升级
            if (TextUtils.isEmpty(appVersion)) {
                appUpdateUtil.doUpdate();
            } else if (!appVersion.equals(updateInfo.getAppversion())) {
                appUpdateUtil.doUpdate();
            }
        }
    }

    @Override
    public void appUpdateFailure() {
        LogUtil.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    @Override
    public void getIntelligentSuccess(Recommend recommend) {
        LogUtil.i(TAG, "getIntelligentSuccess --- recommend = " + recommend);
        ProgramListBean programListBean = MassageArmchair.getInstance().getProgram();
        // The empty checks mean two empty commands never count as a match. On a match, "50" goes
        // out through sendCommand instead of sending the same program again.
        if (programListBean != null && !TextUtils.isEmpty(programListBean.getCommand()) && !TextUtils.isEmpty(recommend.getCommand()) && programListBean.getCommand().equals(recommend.getCommand())) {
            sendCommand("50");
        } else {
            sendRecommendCommand(recommend);
        }
    }

    @Override
    public void getIntelligentFailure() {
        LogUtil.i(TAG, "getIntelligentFailure --- 获取智能推荐按摩程序失败");
        // 默认程序
        sendDefaultCommand();
    }

    /**
     * 智能推荐，特殊处理
     */
    public void sendRecommendCommand(Recommend recommend) {
        LogUtil.i(TAG, "sendRecommendCommand --- recommend = " + recommend);
        // A null or empty name becomes "", so the title given to ProgramListBean and
        // getProgramIcon is never null.
        String title = TextUtils.isEmpty(recommend.getName()) ? "" : recommend.getName();
        // The bean is local and used only to choose the send path below; -1L fills its first
        // argument.
        ProgramListBean programListBean = new ProgramListBean(-1L, recommend.getId(), title, recommend.getStatus(), recommend.getRemarks(), recommend.getCommand(), recommend.getBluetooth(), recommend.getIntensity(), recommend.getType(), ProgramUtil.getProgramIcon(title), AppUtil.getIsNewCommand());
        LogUtil.i(TAG, "sendRecommendCommand --- program = " + programListBean);
        LogUtil.i(TAG, "sendRecommendCommand --- program.getType() = " + programListBean.getType());
        if (!TextUtils.isEmpty(programListBean.getCommand()))
            LogUtil.i(TAG, "sendRecommendCommand --- program.getCommand() = " + programListBean.getCommand());
        // The type picks the sender: 1 sends a single command with a clear first, 2 sends a
        // combined command, and 3 sends an intelligent command; any other type sends nothing.
        switch (programListBean.getType()) {
            case 1:
                //主体动作
                sendCommand(programListBean.getCommand());
                break;
            case 2:
                //组合按摩
                sendCombinedCommand(programListBean.getCommand());
                break;
            case 3:
                // For example, a command "1A" becomes "1A00"; the name and this extended command
                // are stored on BleHelper after sending.
                String command = programListBean.getCommand() + "00";
                LogUtil.i(TAG, "sendRecommendCommand --- newCommand = " + command);
                sendIntelligentCommand(command);
                BleHelper.setIntelligentName(title);
                BleHelper.setIntelligentCommand(command);
                break;
        }
    }

    public void sendDefaultCommand() {
        sendCommand("07");
    }

    public void sendClearCommand() {
        // Goes straight through bleHelper.sendCommand with an empty payload; it is a different
        // call from bleHelper.sendClearCommand, which sendCommand uses.
        bleHelper.sendCommand("7BA300", "");
    }

    public void sendCommand(String command) {
        // Each single command is preceded by BleHelper's clear command, in this order. The senders
        // below send only their own prefix and payload.
        bleHelper.sendClearCommand();
        bleHelper.sendCommand("7BA003", command);
    }

    public void sendCombinedCommand(String command) {
        bleHelper.sendCommand("7BAF", command);
    }

    public void sendIntelligentCommand(String command) {
        bleHelper.sendCommand("7BA903", command);
    }

    public void sendWifiCommand(String command) {
        bleHelper.sendCommand("7BA1", command);
    }

    public void sendHeartRateCommand(String command) {
        bleHelper.sendCommand("7BAA06", command);
    }

    public void doScanDevice(Device device) {
        // The device's android_uuid field holds the bound Bluetooth address, and a connection
        // starts on the first scan result whose address equals it.
        final String bindBleAddress = device.getAndroid_uuid();
        LogUtil.i(TAG, "doScanDevice ---自动连接--- device = " + device);
        LogUtil.i(TAG, "doScanDevice ---自动连接--- bindBleAddress = " + bindBleAddress);

        isConnecting = false;
        // The start time is taken once. The 10 s limit is checked only when a result arrives, so
        // if no results come the scan runs until the library ends it.
        long time = System.currentTimeMillis();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.i(TAG, "doScanDevice ---自动连接---开始扫描--- success = " + success);
                showKpProgress(R.string.bluetooth_scanning);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                BleManager bleManager = BleManager.getInstance();
                //扫描超过10秒后停止扫描
                if ((System.currentTimeMillis() - time) > 10000) {
                    bleManager.cancelScan();
                    return;
                }
                String bleAddress = bleDevice.getDevice().getAddress();
                if (TextUtils.isEmpty(bleAddress)) return;
                LogUtil.i(TAG, "doScanDevice ---自动连接---扫描中--- bleAddress = " + bleAddress);
                LogUtil.i(TAG, "doScanDevice ---自动连接---扫描中--- bleDevice = " + bleDevice);
                // equals is case-sensitive, so the stored address must match the format the
                // platform reports, character for character.
                if (bleAddress.equals(bindBleAddress)) {
                    // Set before cancelling so that onScanFinished, whenever it runs, sees a
                    // connection in progress and leaves the HUD up.
                    isConnecting = true;
                    bleManager.cancelScan();
                    showKpProgress(R.string.device_linking);
                    connect(bleAddress);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (!isConnecting) {
                    hideKpProgress();
                }
            }
        });
    }

    // 连接设备
    private void connect(String address) {
        LogUtil.i(TAG, "connect ---连接设备--- address = " + address);
        BleManager.getInstance().connect(address, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtil.i(TAG, "onStartConnect ---连接设备---开始连接--- ");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtil.i(TAG, "onConnectFail ---连接设备---连接失败--- bleDevice = " + bleDevice);
                showToast(R.string.device_link_fail);
                hideKpProgress();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtil.i(TAG, "onConnectSuccess ---连接设备---连接成功--- bleDevice = " + bleDevice);
                // Blanking these means the values read later, such as serial_number in
                // doDisconnect, can only come from this connection.
                preferenceUtil.setStringValue("serial_number", "");
                preferenceUtil.setStringValue("central_version", "");
                preferenceUtil.apply();
                // Two query commands go out, then indications are opened and the device is stored
                // in DataManager, before the serial timer starts.
                bleHelper.sendCommand("7BA200", "");
                bleHelper.sendCommand("7BA600", "");
                bleHelper.openBleIndicate();
                dataManager.setBleDevice(bleDevice);

                // If a timer is already set, it is kept rather than restarted.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(10000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // The timeout acts only when no serial number arrived within the 10 s.
                            // It hides the HUD, disconnects every device, clears the helper's
                            // device and nulls the field.
                            if (!dataManager.isGetSerialNumber()) {
                                LogUtil.i(TAG, "onConnectSuccess ---连接设备---超时了--- ble_error_sn --- BaseActivity");
                                hideKpProgress();
                                showToast(R.string.ble_error_sn);
                                BleManager.getInstance().disconnectAllDevice();
                                BleHelper.setBleDevice(null);
                                dataManager.setGetResult(true);
                                countDownTimer = null;
                            }
                        }
                    }.start();
                }
            }

            // Left empty; the ACL broadcast receiver below calls doDisconnect when the link drops.
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
    }

    /**
     * A second call finds the field null and does nothing; onDestroy also calls it.
     */
    public void cancelThisTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void doDisconnect(BleDevice bleDevice, boolean isOff) {
        // Clears the chair state held by this activity, MassageArmchair, DataManager and
        // BleHelper. isOff true skips the explicit disconnect and the scan cancel: the STATE_OFF
        // branch passes true and the ACL branch passes false.
        hideKpProgress();

        powerState = false;
        resetPosition = false;
        wifiState = -1;

        // Observers are notified before the shared state below is cleared.
        BleDisconnectObserver.getInstance().noticeState(true);

        MassageArmchair.getInstance().doClear();
        dataManager.setBleDevice(null);
        dataManager.setGetResult(true);
        dataManager.setGetSerialNumber(false);
        dataManager.setConnectSuccess(false);
        dataManager.setPutPainData(false);
        dataManager.setDeviceId(-1);
        dataManager.setDeviceName("");
        dataManager.setShowWifi(false);
        if (bleDevice != null && !isOff) {
            //断开连接后操作
            BleManager bleManager = BleManager.getInstance();
            String sn = preferenceUtil.getStringValue("serial_number", "");
            // connect blanks the serial first, so an empty value here means no serial arrived for
            // this connection; the user then gets a failure toast.
            if (TextUtils.isEmpty(sn)) {
                showToast(R.string.device_link_fail);
                bleManager.cancelScan();
            }
            bleManager.disconnect(bleDevice);
        }
        // These static BleHelper resets run whether or not a device was passed.
        BleHelper.setBleDevice(null);
        BleHelper.setCacheProgram(null);
        BleHelper.setGotoWifi(false);

        dismissDialogXiaoJia();
    }

    public class BleDisConnectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---onReceive---");
            if (null == intent) {
                LogUtil.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " null == intent");
                return;
            }
            String action = intent.getAction();
            if (null == action) {
                LogUtil.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " null == intent.getAction()");
                return;
            }
            BleDevice bleDevice = dataManager.getBleDevice();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    LogUtil.i(TAG, "onReceive --- ACTION_STATE_CHANGED");
                    // A missing extra reads as 0, which matches neither case, so nothing happens.
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    String bluetoothState_msg = "";
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothState_msg = "BleManager.STATE_OFF（连接断开）";
                            LogUtil.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " " + bluetoothState_msg);
                            showToast(R.string.device_disconnected);
                            // doDisconnect with isOff true clears state without calling
                            // disconnect, and the BleManager is cleared afterwards; the STATE_ON
                            // case reinitialises it through ProjectApplication.initFastBLE.
                            doDisconnect(bleDevice, true);
                            BleManager.getInstance().clearBleManager();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            ProjectApplication.initFastBLE();
                            bluetoothState_msg = "BleManager.BLE_ON（蓝牙连接正常）";
                            LogUtil.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " " + bluetoothState_msg);
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    LogUtil.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " ACTION_ACL_CONNECTED");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    LogUtil.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " ACTION_ACL_DISCONNECTED");
                    BluetoothDevice aclDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Disconnects of other devices are ignored. When either device is unknown, the
                    // event is treated as this chair's and all state is reset.
                    if (bleDevice != null && aclDevice != null && !aclDevice.getAddress().equals(bleDevice.getMac()))
                        break;
                    doDisconnect(bleDevice, false);
                    break;
            }
        }
    }

    /**
     * Empty here; subclasses can override it to react to disconnect notices from
     * BleDisconnectObserver.
     */
    @Override
    public void bleDisConnect(boolean isDisconnect) {

    }

    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive --- 监听网络状态的广播接收器");
            int networkInfo = NetworkUtil.getNetworkState(context);
            LogUtil.i(TAG, "onReceive --- networkInfo = " + networkInfo);
            // -1 from NetworkUtil counts as no network and skips the update rules; the listener
            // below is still told, with -1 included.
            if (networkInfo != -1) {
                String topActivity = AppUtil.getTopActivity(BaseActivity.this);
                LogUtil.i(TAG, "onReceive --- topActivity = " + topActivity);
                int updateNotYet = preferenceUtil.getIntValue("update_not_yet", -1);
                LogUtil.i(TAG, "onReceive --- updateNotYet = " + updateNotYet);
                // The top activity is compared by full class name. On the three main screens an
                // update_not_yet of 1 or 2 triggers checkUpdate, on the add-device screen only 1
                // does, and other screens never check.
                if (topActivity.equals("com.melrirex.project628x9.ui.main.MainXRActivity")
                        || topActivity.equals("com.melrirex.project628x9.ui.main.MainDActivity")
                        || topActivity.equals("com.melrirex.project628x9.project_8602.Main8602Activity")
                ) {
                    if (updateNotYet == 1 || updateNotYet == 2) {
                        checkUpdate();
                    }
                } else if (topActivity.equals("com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity")) {
                    if (updateNotYet == 1) {
                        checkUpdate();
                        LogUtil.i(TAG, "onReceive --- checkUpdate");
                    }
                }
            }
            if (listener != null)
                listener.onNetworkChange(networkInfo);
        }
    }

    /**
     * Receives the raw NetworkUtil state on every connectivity broadcast, -1 included.
     */
    public interface onNetworkListener {
        void onNetworkChange(int networkInfo);
    }
}
