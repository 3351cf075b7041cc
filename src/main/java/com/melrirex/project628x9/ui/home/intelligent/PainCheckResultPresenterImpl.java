/*
 * Packs the current MassageArmchair readings into an EvaluationEvent and sends it with
 * RetrofitManager.newIntelligent, then reports the outcome to IPainCheckResultView. The device
 * type code and serial number are read from PreferenceUtil once, in the constructor, and reused
 * for every request. Each request carries four part entries (neck, shoulder, back, waist) plus the
 * fatigue and pain-check indexes. A transport error, a null response or null data goes to
 * newIntelligentFailure, and anything else goes to newIntelligentSuccess as a String.
 */
package com.melrirex.project628x9.ui.home.intelligent;

import android.content.Context;

import com.melrirex.project628x9.baiduface.utils.LogUtil;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.event.EvaluationEvent;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 类描述:显示结果的Presenter实现类<br>
 */

public class PainCheckResultPresenterImpl {

    private static final String TAG = PainCheckResultPresenterImpl.class.getSimpleName();

    /**
     * Both this and serialNo are fixed at construction; stored values that change later are not
     * picked up by this instance.
     */
    private String typeCode;
    private String serialNo;
    private Context mContext;
    private IPainCheckResultView iView;

    public PainCheckResultPresenterImpl(Context mContext, IPainCheckResultView iView) {
        this.mContext = mContext;
        this.iView = iView;
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        typeCode = preferenceUtil.getStringValue("device_type_code", "");
        serialNo = preferenceUtil.getStringValue("device_serial_no", "");
        LogUtil.i(TAG, "PainCheckResultPresenterImpl --- typeCode = " + typeCode);
        LogUtil.i(TAG, "PainCheckResultPresenterImpl --- serialNo = " + serialNo);
    }

    public void newIntelligent(MassageArmchair massageArmchair) {
        LogUtil.i(TAG, "newIntelligent --- 智能评估生成专属的按摩程序: massageArmchair = " + massageArmchair);
        // The slot order is neck, shoulder, back, waist, and each slot feeds the matching bean
        // below.
        int[] pains = new int[4];
        pains[0] = massageArmchair.getResultNeck();//颈部
        pains[1] = massageArmchair.getResultShoulder();//肩部
        pains[2] = massageArmchair.getResultBack();//背部
        pains[3] = massageArmchair.getResultWaist();//腰部
        int healthCheckIndex = massageArmchair.getPainCheckIndex();//疼痛检测指数
        int fatigueIndex = massageArmchair.getFatigueIndex();//疲劳指数

        List<EvaluationEvent.PainReportBean.PainListBean> painList = new ArrayList<>();

        EvaluationEvent.PainReportBean.PainListBean neckBean = new EvaluationEvent.PainReportBean.PainListBean();
        // Each part bean gets its own fixed id and name, and it uses the same result value for
        // both the pain index and the check result.
        neckBean.setPartId(11);
        neckBean.setPainIndex(pains[0]);
        neckBean.setPartName("颈部");
        neckBean.setPainCheckResult(pains[0]);
        painList.add(neckBean);

        EvaluationEvent.PainReportBean.PainListBean shoulderBean = new EvaluationEvent.PainReportBean.PainListBean();
        shoulderBean.setPartId(12);
        shoulderBean.setPainIndex(pains[1]);
        shoulderBean.setPartName("肩部");
        shoulderBean.setPainCheckResult(pains[1]);
        painList.add(shoulderBean);

        EvaluationEvent.PainReportBean.PainListBean backBean = new EvaluationEvent.PainReportBean.PainListBean();
        backBean.setPartId(14);
        backBean.setPainIndex(pains[2]);
        backBean.setPartName("背部");
        backBean.setPainCheckResult(pains[2]);
        painList.add(backBean);

        EvaluationEvent.PainReportBean.PainListBean waistBean = new EvaluationEvent.PainReportBean.PainListBean();
        waistBean.setPartId(15);
        waistBean.setPainIndex(pains[3]);
        waistBean.setPartName("腰部");
        waistBean.setPainCheckResult(pains[3]);
        painList.add(waistBean);

        // The report combines the fatigue index, the overall pain-check index and the four-part
        // list with the stored serial number, a type of 1 and a fixed remark.
        EvaluationEvent.PainReportBean painReport = new EvaluationEvent.PainReportBean();
        painReport.setFatigueResult(fatigueIndex);//疲劳指数
        painReport.setPainResult(healthCheckIndex);//疼痛检测指数
        painReport.setPainList(painList);
        painReport.setSerialNo(serialNo);
        painReport.setType(1);
        painReport.setRemark("酸痛");

        EvaluationEvent evaluationEvent = new EvaluationEvent();
        evaluationEvent.setTypeCode(typeCode);
        evaluationEvent.setPainReport(painReport);
        // Only the pain report is sent; the health report is explicitly null.
        evaluationEvent.setHealthReport(null);

        LogUtil.i(TAG, "newIntelligent --- evaluationEvent = " + evaluationEvent);
        // Only onError and onNext reach the view; onCompleted just logs.
        RetrofitManager.getInstance(mContext).newIntelligent(evaluationEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- newIntelligent");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- newIntelligent");
                // Any error goes to the failure path, so the fragment still posts its fallback
                // event.
                iView.newIntelligentFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- newIntelligent");
                // A missing response or missing data counts as failure and stops here.
                if (baseResponse == null || baseResponse.getData() == null) {
                    iView.newIntelligentFailure();
                    return;
                }
                LogUtil.i(TAG, "onNext --- baseResponse.getData() = " + baseResponse.getData());
                // The data is expected to be the program code as a String, and it is passed to the
                // view unchanged.
                String resultCode = (String) baseResponse.getData();
                iView.newIntelligentSuccess(resultCode);
            }
        });
    }

}
