/*
 * Fetches total usage time between a start and end time for an ITimeGetView. getMassageTime reads
 * the stored user id (default 0) and device type code (default empty), sends them with the fixed
 * value 6 and the range through RetrofitManager, and routes the subscriber's callbacks to the
 * view's success or failure method.
 */
package com.melrirex.project628x9.ui.data.presenter;

import android.content.Context;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.TotalTimeBean;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.data.view.ITimeGetView;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class TimePresenterImpl {
    private ITimeGetView iView;
    public TimePresenterImpl(ITimeGetView iView){
        this.iView=iView;
    }

    public void getMassageTime(Context context,String startTime,String endTime){
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        int userId = preferenceUtil.getIntValue("user_id", 0);
        RetrofitManager.getInstance(context).getMassageTime(userId, typeCode, 6, startTime, endTime, new Subscriber<BaseResponse<TotalTimeBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing errors carry no server message, so the view receives an
                // empty string.
                iView.getDataTimeFailure("");
            }

            @Override
            public void onNext(BaseResponse<TotalTimeBean> listBaseResponse) {
                // Success needs a non-null response, non-null data and an error code of exactly
                // "0". A response with data but code "1" goes to failure with the server's
                // message.
                if (listBaseResponse!=null&& listBaseResponse.getData()!=null&&"0".equals(listBaseResponse.getErrCode())){
                    iView.getDataTimeSuccess(listBaseResponse.getData());
                }else {
                    iView.getDataTimeFailure(listBaseResponse != null ? listBaseResponse.getErrMsg() : "");
                }
            }
        });
    }
}
