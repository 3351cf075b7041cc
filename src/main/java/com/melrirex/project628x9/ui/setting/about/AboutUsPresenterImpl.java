/*
 * Runs the network calls behind the About Us screen through the shared RetrofitManager: an app
 * update check whose outcome goes to the IAboutUsView, and a device update check keyed on the
 * stored serial number. Each call fills a request event with device and app details. It then hands
 * RetrofitManager an RxJava Subscriber, whose onNext or onError runs when the response arrives.
 */
package com.melrirex.project628x9.ui.setting.about;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.UpdateDeviceCheckBean;
import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.bean.event.UpdateDeviceCheckEvent;
import com.melrirex.project628x9.bean.event.UpdateEvent;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;

import rx.Subscriber;

public class AboutUsPresenterImpl {

    private static final String TAG = "AboutUsPresenterImpl";

    /**
     * Used as the Context for the device ID and version code and for getting the RetrofitManager
     * instance.
     */
    private BaseActivity activity;
    private IAboutUsView iView;

    private RetrofitManager mRetrofitManager;

    public AboutUsPresenterImpl(BaseActivity activity, IAboutUsView iView) {
        this.activity = activity;
        this.iView = iView;
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * App 更新检查
     */
    public void appUpdate() {
        UpdateEvent updateEvent = new UpdateEvent();
        updateEvent.setPhoneid(AppUtil.getAndroidID(activity));
        updateEvent.setAppversion(String.valueOf(AppUtil.getVersionCode(activity)));
        updateEvent.setMac(AppUtil.getMacAddress());
        // The system type goes as the fixed value 2, and the system version as the SDK level, e.g.
        // "30" on API 30.
        updateEvent.setSystype(2);
        updateEvent.setSysversion(String.valueOf(Build.VERSION.SDK_INT));
        updateEvent.setLanguagecode(AppUtil.getLanguageCode());
        mRetrofitManager.appUpdate(updateEvent, new Subscriber<BaseResponse<UpdateInfo>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- appUpdate");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- appUpdate");
                iView.appUpdateFailure();
            }

            @Override
            public void onNext(BaseResponse<UpdateInfo> response) {
                Log.i(TAG, "onNext --- appUpdate");
                // Success needs a non-null response, non-null data and errCode "0". Every other
                // case, like a transport error in onError, calls appUpdateFailure, so each answer
                // produces one of the two view callbacks.
                if (response == null || response.getData() == null) {
                    iView.appUpdateFailure();
                } else {
                    if (response.getErrCode().equals("0")) {
                        iView.appUpdateSuccess(response.getData());
                    } else {
                        iView.appUpdateFailure();
                    }
                }
            }
        });
    }

    /**
     * 设备更新检查
     */
    public void deviceUpdateCheck(Context context) {
        UpdateDeviceCheckEvent updateDeviceCheckEvent = new UpdateDeviceCheckEvent();
        // The serial number comes from DataManager, so it has to be stored there before this check
        // is triggered.
        updateDeviceCheckEvent.setSn(DataManager.getInstance().getSn());
        updateDeviceCheckEvent.setSysType("1");
        updateDeviceCheckEvent.setAppVersion(String.valueOf(AppUtil.getVersionCode(context)));
        mRetrofitManager.deviceUpdateCheck(updateDeviceCheckEvent, new Subscriber<BaseResponse<UpdateDeviceCheckBean>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- appUpdate");
            }

            @Override
            public void onError(Throwable e) {
                // The error is only logged, and nothing is shown to the user.
                Log.i(TAG, "onError --- appUpdate");
            }

            @Override
            public void onNext(BaseResponse<UpdateDeviceCheckBean> response) {
                Log.i(TAG, "onNext --- appUpdate");
                if (response != null && response.getData() != null) {
                    response.getErrCode().equals("0");
                }
            }
        });
    }

}
