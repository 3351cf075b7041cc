/*
 * Requests health data for the device type code kept in preferences and passes each outcome to an
 * IDataView. The two request methods send the same call and differ only in which success callback
 * they use. Both report every failure through getHealthDataFailure.
 */
package com.melrirex.project628x9.ui.data;

import android.content.Context;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.DataBean;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class DataPresenterImpl {

    private static final String TAG = DataPresenterImpl.class.getSimpleName();

    /**
     * The only receiver of results from both request methods; it is set only by the constructor.
     */
    private IDataView iView;

    public DataPresenterImpl(IDataView iView) {
        this.iView = iView;
    }

    public void getHealthData(Context context) {
        // An empty string is used when no code is stored, and the request is still sent with it.
        String code = PreferenceUtil.newInstance().getStringValue("device_type_code","");
        RetrofitManager.getInstance(context).getHealthData(code, new Subscriber<BaseResponse<DataBean>>() {

            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- getHealthData");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- getHealthData");
                // Transport errors give an empty message, the same text the view gets for a null
                // response.
                iView.getHealthDataFailure("");
            }

            @Override
            public void onNext(BaseResponse<DataBean> response) {
                LogUtil.i(TAG, "onNext --- getHealthData");
                // Success needs a non-null response, non-null data and errCode "0". For example,
                // errCode "0" with null data is still sent to the failure callback, along with the
                // server's errMsg.
                if (response != null && response.getData() != null && "0".equals(response.getErrCode())) {
                    iView.getHealthDataSuccess(response.getData());
                }else {
                    iView.getHealthDataFailure(response != null ? response.getErrMsg() : "");
                }
            }
        });
    }

    /**
     * Same request as getHealthData, but a valid result goes to refreshHealthDataSuccess instead.
     * Failures and log lines are the same as in getHealthData, so the log text does not show which
     * method ran.
     */
    public void refreshHealthData(Context context) {
        String code = PreferenceUtil.newInstance().getStringValue("device_type_code","");
        RetrofitManager.getInstance(context).getHealthData(code, new Subscriber<BaseResponse<DataBean>>() {

            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- getHealthData");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- getHealthData");
                iView.getHealthDataFailure("");
            }

            @Override
            public void onNext(BaseResponse<DataBean> response) {
                LogUtil.i(TAG, "onNext --- getHealthData");
                if (response != null && response.getData() != null && "0".equals(response.getErrCode())) {
                    iView.refreshHealthDataSuccess(response.getData());
                }else {
                    iView.getHealthDataFailure(response != null ? response.getErrMsg() : "");
                }
            }
        });
    }


}
