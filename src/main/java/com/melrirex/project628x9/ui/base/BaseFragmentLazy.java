/*
 * Base fragment with the same BLE wiring, cached root view, toast, loading-dialog and
 * chair-command helpers as BaseFragment, plus a one-time lazy data load. loadData runs once both
 * the view has been created and setUserVisibleHint(true) has arrived, in either order. lazyLoad
 * then clears both flags, so repeated visibility changes do not reload. Unlike BaseFragment, the
 * loading dialog is dismissed in onDestroyView, while the BLE registrations are removed in
 * onDestroy.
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
import com.melrirex.project628x9.util.LogUtil;

public abstract class BaseFragmentLazy extends Fragment implements IBaseView, BleArmchairCallback, BleDisconnectObserver.onBleDisconnectLister {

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

    /**
     * 标志位，标志已经初始化完成，Fragments控件是否初始化完成
     */
    private boolean isViewCreated;
    /**
     * 是否对用户可见，Fragments当前状态是否可见
     */
    private boolean isUIVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AppCompatActivity for this cast. These registrations are removed in
        // onDestroy, which comes after the view has been torn down.
        bleHelper = BleHelper.getInstance((AppCompatActivity) getActivity());
        bleHelper.registerBleDataCallback(this);
        BleDisconnectObserver.getInstance().registerObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached root skips initView, so the views keep their state across
        // onDestroyView.
        if (mRootView != null) {
            // 复用已缓存的根视图
            return mRootView;
        }
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    /**
     * This runs again each time the cached root is handed back after onDestroyView. The flag is
     * set anew, so loadData can run again once the fragment next becomes visible.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Fragment已经布局初始化完成，把该标志位置为true
        isViewCreated = true;
        //调用懒加载数据请求的方法
        lazyLoad();
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a hint of true before the view exists sets only isUIVisible, and onViewCreated
        // later sets isViewCreated and loads. A hint of true after the view exists loads at once.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * 只有视图已创建且对用户可见时才加载数据
     */
    private void lazyLoad() {
        LogUtil.e("BaseFragmentLazy", "isViewCreated==" + isViewCreated + "====isUIVisible==" + isUIVisible);
        // After a load both flags are false. A later hint of true sets only isUIVisible, so
        // nothing loads until onViewCreated runs again.
        if (isViewCreated && isUIVisible) {
            loadData();
            //Fragment数据的加载只进行一次，防止用户多次切到该页面，重复加载
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void loadData();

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
        LogUtil.e("BaseFragmentLazy", "onDestroyView");
        // Clearing both flags means a recreated view needs both onViewCreated and a fresh visible
        // hint before loadData runs again.
        isViewCreated = false;
        isUIVisible = false;
        // Here the dialog lives only as long as the view. A showLoading call after this point
        // builds a new dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bleHelper.unRegisterBleDataCallback(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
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
        // A clear command goes out before every single-part command, while the combined and
        // intelligent senders skip it.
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
        // The dialog is built once per view and reused; cancelLoading only hides it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext(), R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            // The dialog is cancelable, so the back key can close it as well as cancelLoading.
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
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
