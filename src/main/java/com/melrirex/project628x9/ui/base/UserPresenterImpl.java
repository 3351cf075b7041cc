/*
 * Loads the stored user's profile and their face info list from the server and reports each result
 * to an IUserView. getUserInfo takes the user id from preferences, while getFacesInfo takes it
 * from the caller. Both run asynchronously through RetrofitManager and deliver results on the
 * view's callbacks. A successful profile load also stores the questionnaire completion flag in
 * DataManager.
 */
package com.melrirex.project628x9.ui.base;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class UserPresenterImpl {

    private static final String TAG = "UserPresenterImpl";
    private IUserView iView;
    private Context mContext;

    public UserPresenterImpl(Context context, IUserView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * 通过用户id查询用户信息
     */
    public void getUserInfo() {
        // 读取保存的用户 ID，来获取用户信息
        int userId = PreferenceUtil.newInstance().getIntValue("user_id", -1);
        // -1 is the default for a missing key, so a missing stored id ends the call with a log
        // line and no view callback.
        if (-1 == userId) {
            LogUtil.i(TAG, "getUserInfo -- 用户 ID 为空");
            return;
        }
        RetrofitManager.getInstance(mContext)
                .getUserInfo(userId, new Subscriber<BaseResponse<UserBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i(TAG, "onCompleted --- getUserInfo");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "onError --- getUserInfo");
                        iView.getUserInfoFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        LogUtil.i(TAG, "onNext --- getUserInfo");
                        if (response == null || response.getData() == null) {
                            iView.getUserInfoFailure();
                            return;
                        }
                        // The view is told first, and the completion flag is written to
                        // DataManager only after getUserInfoSuccess returns.
                        iView.getUserInfoSuccess(response.getData());
                        //更新用户问卷完成状态
                        DataManager.getInstance().setCompleteQuestion(response.getData().isQuestionComplete());
                    }
                });
    }

    /**
     * 获取用户头像信息列表
     *
     * @param userId：用户id
     */
    public void getFacesInfo(int userId) {
        // userId is sent exactly as passed in. Every failure path reaches the view as
        // getFaceInfo(null), so the view must handle a null argument.
        RetrofitManager.getInstance(mContext)
                .getFacesInfo(userId, new Subscriber<BaseResponse<GetFacesInfoResponse>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.i(TAG, "onCompleted --- getUserInfo");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(TAG, "onError --- getUserInfo");
                        iView.getFaceInfo(null);
                    }

                    @Override
                    public void onNext(BaseResponse<GetFacesInfoResponse> response) {
                        LogUtils.i(TAG, "onNext --- getUserInfo");
                        // An empty response is reported the same way as an error, with a null
                        // argument.
                        if (response == null || response.getData() == null) {
                            iView.getFaceInfo(null);
                            return;
                        }
                        iView.getFaceInfo(response.getData());
                    }
                });
    }

}
