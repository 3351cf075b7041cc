/*
 * Shows the results of a pain and fatigue check that are read from the MassageArmchair singleton.
 * The results are fatigue text, oxygen and pulse circles, and body-part images picked from
 * AppUtil.getPainPoints by each part's result level. Setup starts a 15-second countdown on
 * tvNewIntelligent, and when it ends, or when that text is tapped, the presenter sends the check
 * data to the server. The presenter answers through newIntelligentSuccess or
 * newIntelligentFailure, and both post a type-2 MessageEvent on EventBus. cancelTimer, called from
 * onDestroy and receiverSuccess, stops the countdown and dismisses any open describe dialog.
 */
package com.melrirex.project628x9.ui.home.intelligent;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.CircleValueView;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class PainCheckResultFragment extends BaseFragment implements IPainCheckResultView, View.OnClickListener {

    private final static String TAG = PainCheckResultFragment.class.getSimpleName();

    /**
     * Stays null if initView runs with no activity, and every guarded block then skips setting
     * names, units and the exclusive-program text.
     */
    private Resources mResources = null;
    private BaseActivity activity;
    private TextView tvNewIntelligent;
    private PainCheckResultPresenterImpl presenter;

    /**
     * Built in initView and reset to null by cancelTimer, so a later initView after cancelling
     * creates a fresh timer.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Holds the last dialog shown so cancelTimer can dismiss it; the reference is not cleared
     * afterwards.
     */
    private CustomViewDialogFragment dialogFragment = null;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_show_result;
    }

    @Override
    public void initView(View view) {
        activity = (BaseActivity) getActivity();
        if (activity != null) {
            mResources = activity.getResources();
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        LogUtil.i(TAG, "initView --- massageArmchair = " + massageArmchair);

        //疲劳指数
        TextView tvResultFatigue = view.findViewById(R.id.tv_result_fatigue);
        int fatigueIndex = massageArmchair.getFatigueIndex();
        String fatigueString = AppUtil.getFatigueValue(activity, fatigueIndex);
        tvResultFatigue.setText(fatigueString);

        //疲劳指数说明
        ImageView ivResultDescribe = view.findViewById(R.id.iv_result_describe);
        ivResultDescribe.setOnClickListener(this);

        //血氧
        int resultValue = massageArmchair.getOxygenResultValue();
        String oxygenCheckValue = AppUtil.getLastOxygenState(activity, resultValue);
        CircleValueView valueViewOxygen = view.findViewById(R.id.circle_view_oxygen);
        valueViewOxygen.setValue(resultValue, 1).setResult(oxygenCheckValue);
        if (mResources != null) {
            valueViewOxygen.setName(mResources.getString(R.string.oxygen)).setUnit(mResources.getString(R.string.unit_percentage));
        }

        //脉率
        int resultPulse = massageArmchair.getPulseResultValue();
        String resultPulseValue = AppUtil.getLastPulseRateStat(activity, resultPulse);
        CircleValueView valueViewRate = view.findViewById(R.id.circle_view_rate);
        valueViewRate.setValue(resultPulse, 2).setResult(resultPulseValue);
        if (mResources != null) {
            valueViewRate.setName(mResources.getString(R.string.pulse_rate)).setUnit(mResources.getString(R.string.unit_pulse_rate));
        }

        //颈部
        int resultNeck = massageArmchair.getResultNeck();
        //肩部
        int resultShoulder = massageArmchair.getResultShoulder();
        //背部
        int resultBack = massageArmchair.getResultBack();
        //腰部
        int resultWaist = massageArmchair.getResultWaist();

        // The row picks the image slot and the column is the part's result level, so resultNeck of
        // 2 selects pains[0][2]. The shoulder result feeds rows 1 and 2 and the back result feeds
        // rows 3 and 4, so each level must be a valid column in every row it feeds.
        int[][] pains = AppUtil.getPainPoints();
        //颈部
        ImageView ivNeck = view.findViewById(R.id.iv_result_neck);
        ivNeck.setImageResource(pains[0][resultNeck]);
        //肩部（内）
        ImageView ivShoulderIn = view.findViewById(R.id.iv_result_shoulder_in);
        ivShoulderIn.setImageResource(pains[1][resultShoulder]);
        //肩部（外）
        ImageView ivShoulderOut = view.findViewById(R.id.iv_result_shoulder_out);
        ivShoulderOut.setImageResource(pains[2][resultShoulder]);
        //背部
        ImageView ivShoulder = view.findViewById(R.id.iv_result_shoulder);
        ivShoulder.setImageResource(pains[3][resultBack]);
        //背部
        ImageView ivBack = view.findViewById(R.id.iv_result_back);
        ivBack.setImageResource(pains[4][resultBack]);
        //腰部
        ImageView ivResultWaist = view.findViewById(R.id.iv_result_waist);
        ivResultWaist.setImageResource(pains[5][resultWaist]);

        //生成智能评估专属程序
        String intelligentExclusive = getString(R.string.intelligent_exclusive);
        tvNewIntelligent = view.findViewById(R.id.tv_intelligent_exclusive);
        if (mResources != null) {
            String exclusiveDefault = mResources.getString(R.string.intelligent_exclusive_default);
            String defaultString = String.format(exclusiveDefault, intelligentExclusive);
            tvNewIntelligent.setText(defaultString);
        }
        tvNewIntelligent.setOnClickListener(this);

        // Must exist before the timer starts, because both onFinish and the tap handler call it
        // through intelligentExclusive.
        presenter = new PainCheckResultPresenterImpl(activity, this);

        // If a timer already exists, no second one is created and the existing one is restarted
        // below.
        if (mCountDownTimer == null) {
            // Runs 15 000 ms in total and ticks once per 1 000 ms.
            mCountDownTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mResources != null) {
                        String exclusiveIng = mResources.getString(R.string.intelligent_exclusive_ing);
                        // Integer division drops the remaining milliseconds to whole seconds, so
                        // 14 600 ms left shows as 14.
                        String defaultString = String.format(exclusiveIng, intelligentExclusive, String.valueOf((int) (millisUntilFinished / 1000)));
                        tvNewIntelligent.setText(defaultString);
                    }
                }

                @Override
                public void onFinish() {
                    LogUtil.i(TAG, "initView --- onFinish");
                    // When the countdown ends, the request is sent automatically, exactly as if
                    // the text had been tapped.
                    intelligentExclusive();
                }
            };
        }

        mCountDownTimer.start();
        // Posts the value 1 to observers of "BUS_DATA_CHECK_FINISH" after a 200 ms delay.
        LiveEventBus.get().with("BUS_DATA_CHECK_FINISH", Integer.class).postDelay(1, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot tick into a destroyed view or fire the request after
        // the fragment is gone.
        cancelTimer();
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Nulling makes repeated calls skip this block and lets initView build a new timer.
            mCountDownTimer = null;
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void newIntelligentSuccess(String resultCode) {
        LogUtil.i(TAG, "newIntelligentSuccess --- resultCode = " + resultCode);
        // The returned code is handed to BleHelper before the event is posted.
        BleHelper.setIntelligentCommand(resultCode);
        postCommandMessageEvent(resultCode);
    }

    @Override
    public void newIntelligentFailure() {
        LogUtil.i(TAG, "newIntelligentFailure --- 智能评估生成专属的按摩程序失败");
        // On failure the fixed code "A000" is used instead, so subscribers still receive an event.
        String resultCode = "A000";
        postCommandMessageEvent(resultCode);
    }

    private void postCommandMessageEvent(String resultCode) {
        // Appends "00" to the code, so "A000" is posted as "A00000".
        MessageEvent messageEvent = new MessageEvent(resultCode + "00");
        messageEvent.setType(2);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Called from outside the fragment; cancelling here keeps onFinish from sending a second
     * request.
     */
    public void receiverSuccess() {
        //停止倒计时
        cancelTimer();
    }

    private void showExclusiveDescribe() {
        dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_EVALUATION);
        // Back and outside taps cannot close it, so it closes through its own controls or through
        // cancelTimer.
        dialogFragment.setCancelable(false);
        if (activity != null && activity.getSupportFragmentManager() != null) {
            dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    private void intelligentExclusive() {
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // Reads the singleton at call time, so the request reflects the current values rather than
        // those shown in initView.
        presenter.newIntelligent(massageArmchair);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intelligent_exclusive:
                // Taps for which AppUtil.isNormalClick returns false are ignored and send no
                // request.
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                intelligentExclusive();
                break;
            case R.id.iv_result_describe:
                showExclusiveDescribe();
                break;
            default:
                break;
        }
    }

}
