/*
 * Fetches the user's device list through RetrofitManager and reports the result to the IMainView.
 * Both onNext and onError clear the first-scan flag, so a result of either kind stops later
 * automatic fetches.
 */
package com.melrirex.project628x9.ui.main;

import android.util.Log;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;

import java.util.List;

import rx.Subscriber;

/**
 * 主页面的presenter
 */

public class MainPresenterImpl {

    private static final String TAG = MainPresenterImpl.class.getSimpleName();
    private BaseActivity activity;
    private IMainView iView;

    public MainPresenterImpl(BaseActivity activity, IMainView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    /**
     * 获取我的设备列表
     */
    public void getDeviceList() {
        RetrofitManager.getInstance(activity).getDeviceList(new Subscriber<BaseResponse<List<Device>>>() {

            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getDeviceList");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getDeviceList");
                iView.getDeviceListFailure();

                DataManager.getInstance().setFirstScan(false);
            }

            @Override
            public void onNext(BaseResponse<List<Device>> response) {
                Log.i(TAG, "onNext --- getDeviceList");
                DataManager.getInstance().setFirstScan(false);

                // A null response or null data is reported as a failure, so getDeviceListSuccess
                // never receives a null list from here.
                if (response == null || response.getData() == null) {
                    iView.getDeviceListFailure();
                    return;
                }

                iView.getDeviceListSuccess(response.getData());
            }
        });
    }
}
