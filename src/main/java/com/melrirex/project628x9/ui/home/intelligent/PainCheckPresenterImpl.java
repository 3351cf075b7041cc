/*
 * Sends the pain check's network requests through RetrofitManager and reports each outcome to the
 * IPainCheckView passed in. getHeartRate hands a string payload to the view, and putCheckData
 * uploads the combined report and ends every outcome with getDataComplete.
 */
package com.melrirex.project628x9.ui.home.intelligent;

import android.content.Context;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.HealthAndPain;
import com.melrirex.project628x9.bean.event.HealthAndPainEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;

import rx.Subscriber;

/**
 * Describe: 疼痛检测P层
 */

public class PainCheckPresenterImpl {

    private static final String TAG = "PainCheckPresenterImpl";

    private IPainCheckView iView;
    private RetrofitManager mRetrofitManager;

    public PainCheckPresenterImpl(Context context, IPainCheckView iView) {
        this.iView = iView;
        // The context is used only to obtain the RetrofitManager instance.
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * 获取心率信息
     */
    public void getHeartRate() {
        mRetrofitManager.getHeartRate(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- getHeartRate");
            }

            @Override
            public void onError(Throwable e) {
                iView.getHeartRateFailure();
                LogUtil.i(TAG, "onError --- getHeartRate");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- getHeartRate");
                // A missing response or null payload counts as failure; the payload must be a
                // String, since it is cast directly.
                if (baseResponse != null && baseResponse.getData() != null) {
                    iView.getHeartRateSuccess((String) baseResponse.getData());
                } else {
                    iView.getHeartRateFailure();
                }
            }
        });
    }

    /**
     * 上传测试数据
     * @param healthAndPainEvent    测试数据实体
     */
    public void putCheckData(HealthAndPainEvent healthAndPainEvent) {
        mRetrofitManager.putCheckData(healthAndPainEvent, new Subscriber<BaseResponse<HealthAndPain>>() {
            @Override
            public void onCompleted() {
                // onCompleted only logs; every view update happens in onNext or onError.
                LogUtil.i(TAG, "onCompleted --- putCheckData");
            }

            @Override
            public void onError(Throwable e) {
                // A request error still ends with getDataComplete, so the view stores the fallback
                // values set in putCheckFailure.
                LogUtil.i(TAG, "onError --- putCheckData");
                iView.putCheckFailure();
                iView.getDataComplete();
            }

            @Override
            public void onNext(BaseResponse<HealthAndPain> baseResponse) {
                LogUtil.i(TAG, "onNext --- putCheckData");
                // A null payload falls back to putCheckFailure; either branch is followed by
                // getDataComplete, which relies on the fields set just before it.
                if (baseResponse != null && baseResponse.getData() != null) {
                    iView.putCheckSuccess(baseResponse.getData());
                } else {
                    iView.putCheckFailure();
                }
                iView.getDataComplete();
            }
        });
    }

}
