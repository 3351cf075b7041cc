/*
 * Drives account verification for an IAccountView. checkPhone asks the server whether a phone or
 * email is already registered, getCode requests an SMS or email code using template codes from
 * preferences, and checkCode submits the entered code for validation. Each call goes through
 * RetrofitManager with an rx Subscriber, whose onNext maps the response error code to toasts and
 * to a success or failure callback on the view. A single 60-second CountDownTimer built in the
 * constructor starts when a code is sent and is cancelled on send errors. Its ticks report whole
 * seconds left, except once the activity is finishing.
 */
package com.melrirex.project628x9.ui.account;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.event.CheckEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class AccountPresenterImpl {
    private final static String TAG = AccountPresenterImpl.class.getSimpleName();
    private RetrofitManager mRetrofitManager;
    private Resources mResources;
    private IAccountView iView;
    private BaseActivity activity;
    private CountDownTimer mTimer;

    /**
     * The activity supplies the resources and the RetrofitManager, and is kept for the isFinishing
     * checks in the timer callbacks.
     */
    public AccountPresenterImpl(final BaseActivity activity, IAccountView view) {
        this.activity = activity;
        iView = view;
        mResources = activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);
        if (mTimer == null) {
            // 60000 ms total with 1000 ms ticks; the integer division in onTick turns 58999 ms
            // into 58, so the view sees whole seconds rounded down.
            mTimer = new CountDownTimer(60000, 1000) {

                //用于实现倒计时
                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer runs independently of the activity lifecycle unless cancelTimer is
                    // called, so this guard stops view updates once the activity is finishing.
                    if (!activity.isFinishing()) {
                        iView.onTimering((int) (millisUntilFinished / 1000));
                    }
                }

                //倒计时结束
                @Override
                public void onFinish() {
                    if (!activity.isFinishing()) {
                        iView.onTimerFinish();
                    }
                }
            };
        }
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // The timer is created only in the constructor; a cancelled one can be started again.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 验证手机号是否已注册
     * @param mobile phone number
     */
    public void checkPhone(final String mobile) {
        // The view gets checkPhoneSuccess only for error code "0"; every other outcome ends in
        // checkPhoneFailure.
        mRetrofitManager.checkPhone(mobile, new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- checkPhone");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- checkPhone");
                iView.checkPhoneFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- checkPhone");
                String registerType;
                // A null response is treated as failure, with no toast.
                if (baseResponse != null) {
                    LogUtil.i(TAG, "onNext --- baseResponse.getErrCode() = " + baseResponse.getErrCode());
                    // Code "2403" shows an already-registered toast chosen by
                    // getRegisterType(mobile); any code other than "0" or "2403" shows no toast.
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            iView.checkPhoneSuccess();
                            break;
                        case "2403":
                            registerType = AppUtil.getRegisterType(mobile);
                            // Register types other than "mobile" and "email" show no toast, but
                            // they still reach the failure callback below.
                            switch (registerType) {
                                case "mobile":
                                    iView.showToast(mResources.getString(R.string.has_register_phone));
                                    break;
                                case "email":
                                    iView.showToast(mResources.getString(R.string.has_register_email));
                                    break;
                            }
                            break;
                    }
                    // Runs after the switch, so "2403" and any unlisted code each produce exactly
                    // one checkPhoneFailure after their toast.
                    if (!"0".equals(baseResponse.getErrCode())) {
                        iView.checkPhoneFailure();
                    }
                } else {
                    iView.checkPhoneFailure();
                }
            }
        });
    }

    /**
     * 获取验证码
     * @param mobile 手机号
     * @param dataType 数据类型
     * @param type 1短信 其他为邮箱验证码
     */
    public void getCode(final String mobile, int dataType, int type) {
        // Checks run in order: empty input shows a toast, then the click throttle and the
        // dataType/type pair return with no toast, no request and no callback.
        if (TextUtils.isEmpty(mobile)) {
            iView.showToast(mResources.getString(R.string.toast_input_phone));
            return;
        }
        if (!AppUtil.isNormalClick()) {
            return;
        }
        // dataType 2 with type 1 (SMS, per the parameter doc) is dropped here before any
        // preference is read.
        if (dataType == 2 && type == 1) {
            return;
        }

        // Preferences are read on every call, so changed country settings apply to the next
        // request; missing keys are sent as "".
        PreferenceUtil mPreferenceUtil = PreferenceUtil.newInstance();
        String countryAreaCode = mPreferenceUtil.getStringValue("country_areaCode","");
        String smsTemplateCode = mPreferenceUtil.getStringValue("country_template_code_sms","");
        String emailTemplateCode = mPreferenceUtil.getStringValue("country_template_code_mail","");
        String templateCode;
        // type 1 selects the SMS template; any other value, such as 2, selects the mail template.
        if (1 == type) {//发短信
            templateCode = smsTemplateCode;
        } else {//发邮件
            templateCode = emailTemplateCode;
        }
        mRetrofitManager.getCode(mobile, dataType, type, countryAreaCode, templateCode, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- getCode");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- getCode");
                // On a network or parsing error the timer is stopped, a generic failure toast is
                // shown, and getCodeFailure is called.
                cancelTimer();
                iView.showToast(mResources.getString(R.string.get_code_failure));
                iView.getCodeFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- getCode");
                String registerType;
                if (baseResponse != null) {
                    //获取注册类型
                    registerType = AppUtil.getRegisterType(mobile);
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            // The view is told to start its countdown UI before mTimer begins
                            // ticking, and the success toast and callback follow.
                            iView.startTimer();
                            mTimer.start();
                            iView.showToast(mResources.getString(R.string.send_success));
                            iView.getCodeSuccess();
                            break;
                        case "2111":
                            cancelTimer();
                            iView.showToast(mResources.getString(R.string.error_email_format));
                            iView.getCodeFailure();
                            break;
                        // This branch shows a not-registered toast only; it neither touches the
                        // timer nor calls getCodeSuccess or getCodeFailure.
                        case "E0000"://未注册
                            switch (registerType) {
                                case "mobile":
                                    iView.showToast(mResources.getString(R.string.has_no_register_phone));
                                    break;
                                case "email":
                                    iView.showToast(mResources.getString(R.string.has_no_register_email));
                                    break;
                            }
                            break;
                        // Any other code shows the server's own errMsg as the toast text.
                        default://发送错误
                            cancelTimer();
                            iView.showToast(baseResponse.getErrMsg());
                            iView.getCodeFailure();
                            break;
                    }
                } else {
                    cancelTimer();
                    iView.showToast(mResources.getString(R.string.get_code_failure));
                    iView.getCodeFailure();
                }
            }
        });
    }

    /**
     * 校验验证码
     * @param mobile 手机号
     * @param code 验证码
     * @param type 类型
     * @param codeType 验证码类型
     */
    public void checkCode(final String mobile, final String code, String type, int codeType) {
        // Both inputs are required; an empty mobile is reported before an empty code, and neither
        // case sends a request.
        if (TextUtils.isEmpty(mobile)) {
            iView.showToast(mResources.getString(R.string.toast_input_phone));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            iView.showToast(mResources.getString(R.string.toast_input_code));
            return;
        }
        // Bundles the four inputs into the single request object that RetrofitManager.checkCode
        // takes.
        CheckEvent codeEvent = new CheckEvent();
        codeEvent.setCode(code);
        codeEvent.setCodeType(codeType);
        codeEvent.setType(type);
        codeEvent.setMobile(mobile);
        mRetrofitManager.checkCode(codeEvent, new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- checkCode");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- checkCode");
                iView.checkCodeFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- checkCode");
                if (baseResponse != null) {
                    // Each listed code picks its own toast; "2001" and "2009" share the phone
                    // message, and unlisted non-zero codes show no toast.
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            iView.checkCodeSuccess(mobile, code);
                            break;
                        case "2001":
                            iView.showToast(mResources.getString(R.string.error_code_phone));
                            break;
                        case "2002":
                            iView.showToast(mResources.getString(R.string.error_code_abnormal));
                            break;
                        case "2003":
                        case "2007":
                            iView.showToast(mResources.getString(R.string.error_code_expired_phone));
                            break;
                        case "2000":
                            iView.showToast(mResources.getString(R.string.error_code_null_phone));
                            break;
                        case "2005":
                            iView.showToast(mResources.getString(R.string.error_code_expired_email));
                            break;
                        case "2006":
                            iView.showToast(mResources.getString(R.string.error_code_email));
                            break;
                        case "2004":
                            iView.showToast(mResources.getString(R.string.error_code_null_email));
                            break;
                        case "2009":
                            iView.showToast(mResources.getString(R.string.error_code_phone));
                            break;
                    }
                    // Any code other than "0" reaches checkCodeFailure once, after its toast.
                    if (!"0".equals(baseResponse.getErrCode())) {
                        iView.checkCodeFailure();
                    }
                } else {
                    // A null response gets the generic code_error toast before the failure
                    // callback.
                    iView.showToast(mResources.getString(R.string.code_error));
                    iView.checkCodeFailure();
                }
            }
        });
    }
}
