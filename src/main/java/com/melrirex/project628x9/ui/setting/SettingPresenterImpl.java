/*
 * Runs the logout flow for ISettingView. It asks for confirmation in a dialog, optionally sends a
 * chair command, and then calls the logout request through RetrofitManager. The view is told about
 * success or failure depending on the response.
 */
package com.melrirex.project628x9.ui.setting;

import android.util.Log;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.widget.CustomDialogFragment;

import rx.Subscriber;

/**
 * 我的页面-业务逻辑层
 */
public class SettingPresenterImpl {
    private static final String TAG = "SettingPresenterImpl";

    private BaseActivity activity;

    private ISettingView iView;

    public SettingPresenterImpl(BaseActivity activity, ISettingView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    /**
     * 退出登录
     *
     * @param powerState 是否已开机
     */
    public void exitLogin(boolean powerState) {
        // Nothing is sent until the user confirms. Cancelling only logs, so the view gets no
        // callback at all.
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(R.string.dialog_exit_login, new CustomDialogFragment.DialogClickListener() {
            @Override
            public void onSureClick() {
                Log.i(TAG, "onSureClick --- powerState = " + powerState);
                // Command "04" goes out before the network call and only when powerState is true.
                if (powerState) {
                    activity.sendCommand("04");
                }
                doExitLogin();
            }

            @Override
            public void onCancelClick() {
                Log.i(TAG, "onCancelClick --- 取消按钮的点击事件");
            }
        });
        // A non-cancelable dialog can only be closed through its sure or cancel buttons.
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    private void doExitLogin() {
        RetrofitManager.getInstance(activity).doExitLogin(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doExitLogin");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doExitLogin");
                iView.exitLoginFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                Log.i(TAG, "onNext --- doExitLogin");
                if (response != null) {
                    // Only errCode "0" counts as success. Any other code, a null response, or
                    // onError all lead to exitLoginFailure.
                    if ("0".equals(response.getErrCode())) {
                        iView.exitLoginSuccess();
                    } else {
                        iView.exitLoginFailure();
                    }
                } else {
                    iView.exitLoginFailure();
                }
            }
        });
    }
}
