/*
 * Fetches the full program list for the stored device type code and reports the outcome to an
 * IAllProgramView. getAllProgramList reads the type code and, for some types, the central version
 * from preferences. It then starts an asynchronous request through RetrofitManager, and the
 * subscriber routes the result to the view's success or failure callback. The presenter keeps the
 * context and view it was built with for as long as a request is pending.
 */
package com.melrirex.project628x9.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class AllProgramPresenterImpl {

    private static final String TAG = "AllProgramPresenterImpl";
    private IAllProgramView iView;
    private Context mContext;

    public AllProgramPresenterImpl(Context context, IAllProgramView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * 获取所有程序列表
     */
    public void getAllProgramList() {

        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        // 设备类型码
        String type_code = preferenceUtil.getStringValue("device_type_code", "");
        LogUtil.i(TAG, "getAllProgramList --- typeCode = " + type_code);
        // An empty or missing type code ends the call with only a log line. Neither view callback
        // fires, so a view waiting on this call gets no failure signal.
        if (TextUtils.isEmpty(type_code)) {
            LogUtil.i(TAG, "getAllProgramList --- 设备类型码为空");
            return;
        }

        String centerVersion = "";
        // Only the type codes listed here send the stored central version; every other code sends
        // an empty string. If a listed type has no stored version, the request still goes out with
        // an empty string, the same as an unlisted type.
        if (type_code.equals("628X") || type_code.equals("OG-8598") || type_code.equals("EC-628X-04") || type_code.equals("EC-628X9-RES") || type_code.equals("EC-628X-OGJ")) {
            // 这些设备类型需要带上中心版版本号获取程序列表
            centerVersion = preferenceUtil.getStringValue("central_version", "");
            LogUtil.i(TAG, "getAllProgramList ---获取中心版版本号--- centerVersion = " + centerVersion);
        }
        LogUtil.i(TAG, "getAllProgramList --- centerVersion = " + centerVersion);
        // The request runs asynchronously and its result arrives later through the subscriber
        // below, which reaches the view through this presenter's iView field.
        RetrofitManager.getInstance(mContext)
                .getAllProgramList(type_code, 2, centerVersion, new Subscriber<BaseResponse<AllProgram>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i(TAG, "onCompleted --- getAllProgramList");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "onError --- getAllProgramList");
                        iView.getAllProgramListFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<AllProgram> response) {
                        LogUtil.i(TAG, "onNext --- getAllProgramList");
                        // A response that arrives but carries no data is reported to the view the
                        // same way as a network error.
                        if (response == null || response.getData() == null) {
                            iView.getAllProgramListFailure();
                            return;
                        }
                        iView.getAllProgramListSuccess(response.getData());
                    }
                });
    }

}
