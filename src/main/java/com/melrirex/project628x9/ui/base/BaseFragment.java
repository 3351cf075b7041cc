/*
 * Base fragment that connects each screen to the shared BLE helper and the disconnect observer,
 * caches its inflated root view, and offers toast, loading-dialog and chair-command helpers.
 * onCreate registers for chair data and disconnect events, and onDestroy removes both
 * registrations and dismisses the loading dialog. Chair state arrives through armchairStateChange,
 * which copies the power, pause and reset flags from the MassageArmchair singleton into protected
 * fields that subclasses read. Subclasses supply the layout id and initView.
 */
package com.melrirex.project628x9.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.BleArmchairCallback;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.observer.BleDisconnectObserver;

public abstract class BaseFragment extends Fragment implements IBaseView, BleArmchairCallback, BleDisconnectObserver.onBleDisconnectLister {

    private View mRootView;
    private BleHelper bleHelper;
    private Dialog loadingDialog;

    /**
     * 按摩椅开关机状态
     */
    protected boolean powerState;
    /**
     * 按摩椅暂停状态
     */
    protected boolean mPauseState;
    /**
     * 按摩椅复位状态
     */
    protected boolean resetPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an AppCompatActivity or this cast throws. The registrations
        // made here are undone in onDestroy.
        bleHelper = BleHelper.getInstance((AppCompatActivity) getActivity());
        bleHelper.registerBleDataCallback(this);
        BleDisconnectObserver.getInstance().registerObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept after onDestroyView, so initView runs only on the first inflation
        // for this fragment instance. Later calls return the same view with its state intact.
        if (mRootView != null) {
            // 复用已缓存的根视图
            return mRootView;
        }
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bleHelper.unRegisterBleDataCallback(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int msgId) {
        Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
    }

    public abstract void initView(View view);

    public abstract int setLayoutId();

    /**
     * 蓝牙断开时重置按摩椅状态
     */
    @Override
    public void bleDisConnect(boolean result) {
        // Only power and reset are cleared here; mPauseState keeps its last value until the next
        // armchairStateChange.
        powerState = false;
        resetPosition = false;
    }

    @Override
    public void armchairStateChange() {
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // 开/关机状态
        powerState = massageArmchair.isPowerState();
        // 暂停状态
        mPauseState = massageArmchair.isPauseState();
        // 复位状态
        resetPosition = massageArmchair.isResetState();
    }

    /**
     * 发送单个部位命令
     *
     * @param command：要发送的命令
     */
    public void sendCommand(String command) {
        // A clear command always goes out before a single-part command, while the combined and
        // intelligent senders below send their command alone.
        bleHelper.sendClearCommand();
        bleHelper.sendCommand("7BA003", command);
    }

    /**
     * 发送组合命令
     *
     * @param command：要发送的命令
     */
    public void sendCombinedCommand(String command) {
        bleHelper.sendCommand("7BAF", command);
    }

    /**
     * 发送智能运行命令
     *
     * @param command：要发送的命令
     */
    public void sendIntelligentCommand(String command) {
        bleHelper.sendCommand("7BA903", command);
    }

    /**
     * 开启加载动画
     */
    public void showLoading() {
        // The dialog is created on first use and then reused. cancelLoading only hides it, and
        // only onDestroy dismisses it and drops the reference.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext(), R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            // The dialog is cancelable, so the back key can close it as well as cancelLoading.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * 结束加载动画
     */
    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

}
