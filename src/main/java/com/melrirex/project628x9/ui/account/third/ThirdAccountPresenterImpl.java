/*
 * Sends a BindThirdEvent through RetrofitManager and turns the reply into one of the two
 * IThirdAccountView callbacks. A response carrying user data means success; a transport error, a
 * null response or missing data means failure. The activity is used only as the context for
 * RetrofitManager.
 */
package com.melrirex.project628x9.ui.account.third;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.event.BindThirdEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;

import rx.Subscriber;

public class ThirdAccountPresenterImpl {

    private static final String TAG = ThirdAccountPresenterImpl.class.getSimpleName();

    private BaseActivity activity;
    private IThirdAccountView iView;

    public ThirdAccountPresenterImpl(BaseActivity activity, IThirdAccountView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    //绑定手机号或邮箱
    public void doBindThird(BindThirdEvent event) {
        // onCompleted only logs, so the view learns each outcome from onError or onNext alone.
        RetrofitManager.getInstance(activity).doBindThird(event, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- doBindThird");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- doBindThird");
                iView.bindThirdFailure();
            }

            @Override
            public void onNext(BaseResponse<User> baseResponse) {
                LogUtil.i(TAG, "onNext --- doBindThird");
                // For example, a reply whose data is null still counts as failure, even though the
                // call itself returned normally.
                if (null != baseResponse && null != baseResponse.getData()) {
                    iView.bindThirdSuccess(baseResponse.getData());
                } else {
                    iView.bindThirdFailure();
                }
            }
        });
    }

}
