/*
 * Requests an intelligent recommendation for the stored device type and passes it to an
 * IRecommendView. getIntelligentRecommend reads the device type code and sends it through
 * RetrofitManager. For a fixed set of type codes it also sends the stored central version; for
 * every other type it sends an empty string. The result goes to the view's success method when the
 * response and its data are non-null, and to the failure method on a transport error or a missing
 * response or data. The response's error code is not checked.
 */
package com.melrirex.project628x9.ui.home;

import android.content.Context;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Recommend;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class RecommendPresenterImpl {
    private static final String TAG="RecommendPresenterImpl";
    private Context mContext;
    private IRecommendView iView;

    public RecommendPresenterImpl(Context context, IRecommendView iView){
        this.mContext=context;
        this.iView=iView;
    }

    public void getIntelligentRecommend(){
        // Stays empty unless the device type is one of those listed below. With no stored type
        // code, the default "" matches none of them.
        String centralVersion = "";
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        // Only these device types send their central version
        if (typeCode.equals("628X") || typeCode.equals("OG-8598") || typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X9-RES") || typeCode.equals("EC-628X-OGJ")) {
            // Defaults to empty if no central version has been stored, even for a listed type.
            centralVersion = preferenceUtil.getStringValue("central_version", "");
        }
        LogUtil.i(TAG, "getIntelligentRecommend --- centerVersion = " + centralVersion);
        RetrofitManager.getInstance(mContext).getIntelligent(typeCode, centralVersion, new Subscriber<BaseResponse<Recommend>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- getIntelligentRecommend");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- getIntelligentRecommend");
                // The view is told only that the request failed; the throwable is not passed on.
                iView.getIntelligentFailure();
            }

            @Override
            public void onNext(BaseResponse<Recommend> recommendBaseResponse) {
                LogUtil.i(TAG, "onNext --- getIntelligentRecommend");
                // A response with non-null data counts as success whatever its error code.
                if (recommendBaseResponse != null && recommendBaseResponse.getData() != null) {
                    iView.getIntelligentSuccess(recommendBaseResponse.getData());
                } else {
                    iView.getIntelligentFailure();
                }
            }
        });

    }
}
