/*
 * Builds a feedback request and sends it through RetrofitManager, then reports the outcome to the
 * view as commitSuccess or commitFailure. The device type code is read from preferences once, at
 * construction, and attached to every request sent by this instance. A response with errCode "0"
 * counts as success. A non-zero code, a null response or a stream error counts as failure.
 */
package com.melrirex.project628x9.ui.commitProblem;

import android.content.Context;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.event.ProblemEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

/**
 * <pre>
 *     desc   : 提交问题反馈业务管理类
 * </pre>
 */

public class CommitProblemPresenterImpl {
    private static final String TAG = CommitProblemPresenterImpl.class.getSimpleName();

    private ICommitProblemView iView;
    private Context mContext;
    private String typeCode;

    public CommitProblemPresenterImpl(Context context, ICommitProblemView iView) {
        this.mContext = context;
        this.iView = iView;
        // Read only here, so a later change to the stored value is not seen by this instance; it
        // is an empty string when nothing was stored.
        typeCode = PreferenceUtil.newInstance().getStringValue("device_type_code", "");
    }

    /**
     * 提交问题反馈业务方法
     *
     * @param type    1.问题 2.建议
     * @param content 反馈内容
     * @param image1  问题截图1
     * @param image2  问题截图2
     * @param image3  问题截图3
     * @param image4  问题截图4
     */
    public void doCommitProblem(int type, String content, String image1, String image2,
                                String image3, String image4) {
        ProblemEvent event = new ProblemEvent();
        event.setType(type);
        event.setTypeCode(typeCode);
        event.setContent(content);
        event.setImage1(image1);
        event.setImage2(image2);
        event.setImage3(image3);
        event.setImage4(image4);
        // The caller passes empty strings for unused image slots, and they are forwarded
        // unchanged.
        RetrofitManager.getInstance(mContext).doCommitProblem(event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- doCommitProblem");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- doCommitProblem");
                // A stream error carries no server message, so the view gets an empty string and
                // shows its generic failure text.
                iView.commitFailure("");
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtil.i(TAG, "onNext --- doCommitProblem");
                if (null != response) {
                    // errCode = 0 提交成功
                    if ("0".equals(response.getErrCode())) {
                        iView.commitSuccess();
                    }
                    // errCode = 非0 提交失败并提示错误原因
                    else {
                        String errorMsg = response.getErrMsg();
                        iView.commitFailure(errorMsg);
                    }
                } else {
                    iView.commitFailure("");
                }
            }
        });
    }
}
