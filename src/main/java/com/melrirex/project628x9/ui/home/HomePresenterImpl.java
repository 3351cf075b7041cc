/*
 * Uploads one usage record to the server and reports the outcome to an IHomeView.
 * commitMassageTime reads the user id (default -1), device type code and serial number from
 * PreferenceUtil, and wraps the program name, command, duration and times in a
 * CommitTimeBean.SubProgram. It attaches that to a CommitTimeBean with a fixed app id and sends it
 * through RetrofitManager. Both a transport error and a non-"0" error code trigger a retry, by
 * recursive call, until the retry counter reaches 2.
 */
package com.melrirex.project628x9.ui.home;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.CommitTimeBean;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class HomePresenterImpl {

    private static final String TAG="HomePresenterImpl";
    private Context mContext;
    private IHomeView iView;

    public HomePresenterImpl(Context context, IHomeView iView){
        this.mContext=context;
        this.iView=iView;
    }

    /**
     * The retry argument sets how many attempts remain. Starting at 0 gives three attempts,
     * numbered 0, 1 and 2, before commitTimeFailure. Starting at 2 gives a single attempt.
     */
    public void commitMassageTime(int retry, String programName, String command, int duration, String startTime, String endTime){
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        // Each retry calls this method again, so preferences are read anew and a new bean is built
        // on every attempt.
        int userId = preferenceUtil.getIntValue("user_id", -1);
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        String serialNumber = preferenceUtil.getStringValue("serial_number", "");

        CommitTimeBean.SubProgram subProgram = new CommitTimeBean.SubProgram();
        subProgram.setCommand(command);
        subProgram.setProgramName(programName);
        subProgram.setDuration(duration);
        subProgram.setStartTime(startTime);
        subProgram.setEndTime(endTime);

        CommitTimeBean commitTimeBean = new CommitTimeBean();
        commitTimeBean.setUserId(userId);
        commitTimeBean.setAppId("app_rester_aPhone");
        commitTimeBean.setProgram(subProgram);
        commitTimeBean.setSn(serialNumber);
        commitTimeBean.setTypeCode(typeCode);
        RetrofitManager.getInstance(mContext).doCommitMassageTime(commitTimeBean, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- commitMassageTime");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- commitMassageTime");
                // Retry up to two more times before reporting failure
                if (retry < 2) {
                    commitMassageTime(retry + 1, programName, command, duration, startTime, endTime);
                } else {
                    iView.commitTimeFailure();
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                // The log appends true when the response is null.
                Log.i(TAG, "onNext --- commitTimeSuccess" + (response == null));
                // Only an error code of exactly "0" counts as success. For example, code "1" on
                // attempt 1 triggers attempt 2, and code "1" again on attempt 2 reports failure.
                if (response != null && response.getErrCode().equals("0")) {
                    iView.commitTimeSuccess();
                } else {
                    if (retry < 2) {
                        commitMassageTime(retry + 1, programName, command, duration, startTime, endTime);
                    } else {
                        iView.commitTimeFailure();
                    }
                }
            }
        });
    }
}
