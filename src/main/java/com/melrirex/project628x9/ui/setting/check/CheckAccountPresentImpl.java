/*
 * Validates phone and password input and asks the server, via RetrofitManager, whether they match
 * an account, reporting through ICheckAccountView. An empty field stops with a toast before any
 * request is made. Otherwise the result arrives asynchronously in the subscriber, which calls
 * checkAccountSuccess or checkAccountFailure.
 */
package com.melrirex.project628x9.ui.setting.check;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.Account;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.event.CheckAccountEvent;
import com.melrirex.project628x9.network.RetrofitManager;

import rx.Subscriber;

public class CheckAccountPresentImpl {

    private final static String TAG = "CheckAccountPresentImpl";

    /**
     * Used for string resources and to get the RetrofitManager instance.
     */
    private Context mContext;
    private ICheckAccountView iView;

    public CheckAccountPresentImpl(Context context, ICheckAccountView iView) {
        mContext = context;
        this.iView = iView;
    }

    /**
     * 验证账号密码
     */
    public void checkAccount(final String phone, String password) {
        Resources resources = mContext.getResources();
        // The phone is checked first, so if both fields are empty only the phone toast appears.
        if (TextUtils.isEmpty(phone)) {
            iView.showToast(resources.getString(R.string.toast_input_phone));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            iView.showToast(resources.getString(R.string.toast_input_password));
            return;
        }
        CheckAccountEvent checkAccountEvent = new CheckAccountEvent();
        checkAccountEvent.setMobile(phone);
        checkAccountEvent.setPassword(password);
        RetrofitManager retrofitManager = RetrofitManager.getInstance(mContext);
        // phone is declared final so the anonymous subscriber can pass it on to
        // checkAccountSuccess.
        retrofitManager.checkAccount(checkAccountEvent, new Subscriber<BaseResponse<Account>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- checkAccount");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- checkAccount");
                iView.checkAccountFailure();
            }

            // The raw BaseResponse type makes getData() untyped, so the data is cast to Account
            // when it is passed on.
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(BaseResponse response) {
                Log.i(TAG, "onNext --- checkAccount");
                // Only a response with a zero errCode and non-null data counts as a successful
                // check.
                if (response == null || !"0".equals(response.getErrCode()) || response.getData() == null) {
                    iView.checkAccountFailure();
                } else {
                    iView.checkAccountSuccess(phone, (Account) response.getData());
                }
            }
        });

    }

}
