/*
 * Loads the list of selectable countries or areas for an IFirstSettingView. getCountry issues one
 * request through RetrofitManager using the context given at construction. It reports the outcome
 * to the view: the data on success, and a failure callback on a transport error or when the
 * response or its data is null. Unlike the other presenters here, it does not check the response's
 * error code.
 */
package com.melrirex.project628x9.ui.first;

import android.content.Context;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Country;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;

import java.util.List;

import rx.Subscriber;

public class FirstSettingPresenterImpl {

    private static final String TAG="FirstSettingPresenterImpl";
    private Context mContext;
    private IFirstSettingView iView;

    public FirstSettingPresenterImpl(Context context,IFirstSettingView iView){
        this.mContext=context;
        this.iView=iView;
    }

    public void getCountry(){
        RetrofitManager.getInstance(mContext).getCountry(new Subscriber<BaseResponse<List<Country>>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- getCountry");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- getCountry");
                // The error itself is not passed on, so the view only learns that loading failed.
                iView.getCountryListFailure();
            }

            @Override
            public void onNext(BaseResponse<List<Country>> listBaseResponse) {
                LogUtil.i(TAG, "onNext --- getCountry");
                // A response holding an empty list still counts as success and reaches the view as
                // an empty list.
                if (listBaseResponse != null && listBaseResponse.getData() != null) {
                    iView.getCountryListSuccess(listBaseResponse.getData());
                } else {
                    iView.getCountryListFailure();
                }
            }
        });
    }
}
