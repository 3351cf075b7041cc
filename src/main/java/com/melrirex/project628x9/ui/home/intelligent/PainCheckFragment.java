/*
 * Drives the pain check screen: initView starts a timer-driven progress bar and a scan animation,
 * and asks the presenter for heart-rate data, which is rebroadcast on EventBus. While the fragment
 * is started it receives BLE pain-check callbacks, and each armchair state change becomes handler
 * messages that move the progress bar through bands tied to the check point, update the sheet and
 * handle indicators, and show oxygen and pulse readings on the main thread. When the armchair
 * flags a finished pain result, the fragment packs it into health and pain report events and
 * uploads it once through the presenter. The presenter's success or failure callback fills the
 * last* fields, and getDataComplete then writes them back to the MassageArmchair singleton and
 * flags DataManager.
 */
package com.melrirex.project628x9.ui.home.intelligent;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.HealthAndPain;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.event.HealthAndPainEvent;
import com.melrirex.project628x9.bean.event.HealthBloodOxygenEvent;
import com.melrirex.project628x9.bean.event.HealthCheckItemDetailEvent;
import com.melrirex.project628x9.bean.event.HealthCheckItemEvent;
import com.melrirex.project628x9.bean.event.HealthCheckReportEvent;
import com.melrirex.project628x9.bean.event.HealthPulseRateEvent;
import com.melrirex.project628x9.bean.event.PainCheckDetailEvent;
import com.melrirex.project628x9.bean.event.PainCheckReportEvent;
import com.melrirex.project628x9.ble.BleCallback;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.DoubleWaveView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 疼痛检测界面
 */

public class PainCheckFragment extends BaseFragment implements IPainCheckView, BleCallback.BlePainCheck {

    private static final String TAG = "PainCheckFragment";

    /**
     * Message what codes for sheet and handle updates; they differ from the check point codes 1,
     * 2, 5, 6 and the reading codes 7, 8 that handleMessage also switches on.
     */
    private static final int SHEET_STATE = 11;
    private static final int HANDLE_STATE = 12;

    /**
     * Stays null if the fragment had no activity in initView; showState then leaves the text
     * colour unchanged.
     */
    private Resources mResources = null;
    private BaseActivity activity;

    private TextView tvNeck, tvShoulderIn, tvShoulderOut, tvShoulder, tvBack, tvWaist;
    private TextView tvSheetState, tvHandleState, tvOxygen, tvOxygenUnit, tvPulseRate, tvPulseRateUnit;
    private ImageView ivCheckScan;
    private NumberProgressBar progressBar;
    private DoubleWaveView doubleWaveView;
    /**
     * Fills the bar during the first seconds; it is cancelled and nulled either by its own task or
     * by check point 1 in BleHandler, whichever comes first.
     */
    private Timer mTimer;
    private Animation translateAnimation;
    private PainCheckPresenterImpl presenter;

    /**
     * Blink toggles: while the sheet or handle reports off, each off message flips these and
     * alternates the label's alpha between 1 and 0.5.
     */
    private boolean sheetState = true;
    private boolean handleState = true;
    private BleHandler bleHandler;
    /**
     * Final results held between the presenter's success or failure callback and getDataComplete,
     * which copies them to the armchair singleton.
     */
    private int lastOxygenValue, fatigueIndex, lastPulseValue;
    private String lastOxygenState, fatigueState, lastPulseState;
    /**
     * Set on the first upload so later state changes with the pain flag set cannot start a second
     * upload from this fragment instance.
     */
    private boolean isUpload = false;

    @Override
    public void initView(View view) {
        // Clears the pain-result flag first so a value left set earlier cannot trigger an upload
        // on the first state change.
        MassageArmchair.getInstance().setGetPain(false);
        activity = (BaseActivity) getActivity();
        if (activity != null) {
            mResources = activity.getResources();
        }
        presenter = new PainCheckPresenterImpl(activity, this);
        // The heart-rate reply arrives later in getHeartRateSuccess or getHeartRateFailure.
        presenter.getHeartRate();
        tvOxygen = view.findViewById(R.id.tv_check_oxygen);
        tvOxygenUnit = view.findViewById(R.id.tv_oxygen_unit);
        tvPulseRate = view.findViewById(R.id.tv_check_pulse_rate);
        tvPulseRateUnit = view.findViewById(R.id.tv_pulse_rate_unit);
        ivCheckScan = view.findViewById(R.id.iv_check_scan);
        tvNeck = view.findViewById(R.id.tv_point_neck);
        tvShoulderIn = view.findViewById(R.id.tv_point_shoulder_in);
        tvShoulderOut = view.findViewById(R.id.tv_point_shoulder_out);
        tvShoulder = view.findViewById(R.id.tv_point_shoulder);
        tvBack = view.findViewById(R.id.tv_point_back);
        tvWaist = view.findViewById(R.id.tv_point_waist);
        tvSheetState = view.findViewById(R.id.tv_sheet_state);
        tvHandleState = view.findViewById(R.id.tv_handle_state);
        progressBar = view.findViewById(R.id.check_progress_bar);
        doubleWaveView = view.findViewById(R.id.double_wave_view);
        doubleWaveView.setAnim(true);

        // Built here, so its messages run on the looper of the thread calling initView, the main
        // thread for fragment lifecycle calls.
        bleHandler = new BleHandler(this);

        startProgress();
        startAnimation();
    }

    /**
     * 开始加载
     */
    private void startProgress() {
        // Tick period in milliseconds: the bar moves every 1.5 s.
        int page = 1500;
        // Without being attached there is no activity to post to, so no timer is started.
        if (!isAdded()) {
            return;
        }
        //开启定时器
        mTimer= new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer thread, so the bar is touched only inside
                // runOnUiThread, and only while an activity was captured.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // Each tick adds 1, and another 1 while the bar is still under 10, so it
                    // climbs 0, 2, 4, 6, 8, 10; the next tick adds 1 to reach 11, finds it at 10
                    // or more and cancels the timer.
                    progressBar.incrementProgressBy(1);
                    if (progressBar.getProgress() < 10) {
                        progressBar.incrementProgressBy(1);
                    } else if(mTimer != null){
                        mTimer.cancel();
                        mTimer = null;
                    }
                });
            }
        }, 0, page);
    }

    /**
     * 扫描动画
     */
    private void startAnimation() {
        if (!isAdded()) {
            return;
        }
        // Moves the scan image 750 px down from its start in 5 s per pass; 40 repeats after the
        // first pass give 41 passes, about 205 s, each restarting from the top.
        translateAnimation = new TranslateAnimation(0,0,0,750);
        translateAnimation.setDuration(5000);
        translateAnimation.setRepeatCount(40);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.startNow();
        ivCheckScan.setAnimation(translateAnimation);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_point_check;
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here on, BLE pain-check callbacks such as armchairStateChange and showOxygenResult
        // reach this fragment.
        BleHelper.getInstance(activity).setBlePainCheck(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback is cleared while hidden and set again in onStart.
        BleHelper.getInstance(activity).setBlePainCheck(null);
    }

    /**
     * The null checks let this run before initView has built the animation or found the wave view.
     */
    public void stopAnimation() {
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (doubleWaveView != null) {
            doubleWaveView.setAnim(false);
        }
    }

    /**
     * 隐藏所有提示点
     */
    private void hideAllPoint() {
        // Called on every check point message, so the hint labels stay hidden throughout the
        // check.
        tvNeck.setVisibility(View.GONE);
        tvShoulderIn.setVisibility(View.GONE);
        tvShoulderOut.setVisibility(View.GONE);
        tvShoulder.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
        tvWaist.setVisibility(View.GONE);
    }

    /**
     * 设置状态的显示方式
     *
     * @param textView 状态文字
     * @param state    状态
     */
    private void showState(TextView textView, boolean state) {
        // White marks the state as on, red as off; skipped when no resources were captured in
        // initView.
        if (mResources != null) {
            textView.setTextColor(mResources.getColor(state ? android.R.color.white : R.color.color_red));
        }
    }

    /**
     * 上传检测数据
     *
     * @param massageArmchair 蓝牙数据
     */
    private void putCheckData(MassageArmchair massageArmchair) {
        // Every value comes from the armchair passed in; getOxygenList and getPulseRateList must
        // return non-null arrays, since the loops below iterate them directly.
        int neckResult = massageArmchair.getResultNeck();
        int shoulderResult = massageArmchair.getResultShoulder();
        int backResult = massageArmchair.getResultBack();
        int waistResult = massageArmchair.getResultWaist();
        int checkResult = massageArmchair.getPainCheckIndex();
        int oxygenValue = massageArmchair.getOxygenValue();
        // AppUtil turns the numeric readings into result text, using the activity for resources.
        String oxygenTitle = AppUtil.getLastOxygenState(activity, oxygenValue);
        int[] oxygenList = massageArmchair.getOxygenList();
        int pulseValue = massageArmchair.getPulseValue();
        String pulseTitle = AppUtil.getLastPulseRateStat(activity, pulseValue);
        int[] rateList = massageArmchair.getPulseRateList();
        int fatigueValue = massageArmchair.getFatigueIndex();
        AppUtil.getFatigueValue(activity, fatigueValue);

        LogUtil.i(TAG, "putCheckData --- massageArmchair = " + massageArmchair);

        // Device type and serial come from preferences and are stamped on both reports; a key that
        // was never stored yields the given default.
        PreferenceUtil mPreference = PreferenceUtil.newInstance();
        String deviceType = mPreference.getStringValue("device_type_code","");
        String deviceSerial = mPreference.getStringValue("device_serial_no","");

        //健康检测---血氧饱和度、疲劳指数
        HealthCheckItemDetailEvent oxygenDetailEvent = new HealthCheckItemDetailEvent();
        // The oxygen item carries two detail rows, the oxygen value and the fatigue index, each
        // sent as a string.
        oxygenDetailEvent.setName("血氧饱和度");
        oxygenDetailEvent.setBasic(98);
        oxygenDetailEvent.setValue(String.valueOf(oxygenValue));
        oxygenDetailEvent.setPlatform("healthPlatform");
        HealthCheckItemDetailEvent fatigueDetailEvent = new HealthCheckItemDetailEvent();
        fatigueDetailEvent.setName("疲劳指数");
        fatigueDetailEvent.setBasic(259);
        fatigueDetailEvent.setValue(String.valueOf(fatigueValue));
        fatigueDetailEvent.setPlatform("healthPlatform");
        List<HealthCheckItemDetailEvent> oxygenList1 = new ArrayList<>();
        oxygenList1.add(oxygenDetailEvent);
        oxygenList1.add(fatigueDetailEvent);
        //健康检测---血氧
        HealthCheckItemEvent bloodOxygenEvent = new HealthCheckItemEvent();
        bloodOxygenEvent.setItemId(27);
        bloodOxygenEvent.setItemName("血氧");
        bloodOxygenEvent.setCheckResult(oxygenTitle);
        bloodOxygenEvent.setList(oxygenList1);

        //健康检测---脉率
        HealthCheckItemDetailEvent pulseDetailEvent = new HealthCheckItemDetailEvent();
        // The pulse value is the only detail row of the second item, whose result text comes from
        // the pulse state computed above.
        pulseDetailEvent.setName("脉率");
        pulseDetailEvent.setBasic(249);
        pulseDetailEvent.setValue(String.valueOf(pulseValue));
        pulseDetailEvent.setPlatform("healthPlatform");
        List<HealthCheckItemDetailEvent> pulseRateList = new ArrayList<>();
        pulseRateList.add(pulseDetailEvent);
        //健康检测---血压
        HealthCheckItemEvent bloodPressureEvent = new HealthCheckItemEvent();
        bloodPressureEvent.setItemId(4);
        bloodPressureEvent.setItemName("血压");
        bloodPressureEvent.setCheckResult(pulseTitle);
        bloodPressureEvent.setList(pulseRateList);

        //健康检测---正常数据
        List<HealthCheckItemEvent> healthEvents = new ArrayList<>();
        healthEvents.add(bloodOxygenEvent);
        healthEvents.add(bloodPressureEvent);

        //健康检测---血氧数据
        List<HealthBloodOxygenEvent> oxygenEvents = new ArrayList<>();
        // One event per raw sample, in array order; an empty array gives an empty list.
        for (int value : oxygenList) {
            HealthBloodOxygenEvent bloodOxygenEvent1 = new HealthBloodOxygenEvent();
            bloodOxygenEvent1.setOxygenValue(String.valueOf(value));
            oxygenEvents.add(bloodOxygenEvent1);
        }
        //健康检测---脉率数据
        List<HealthPulseRateEvent> pulseRateEvents = new ArrayList<>();
        for (int i : rateList) {
            HealthPulseRateEvent pulseRateEvent = new HealthPulseRateEvent();
            pulseRateEvent.setRateValue(String.valueOf(i));
            pulseRateEvents.add(pulseRateEvent);
        }

        //健康检测
        HealthCheckReportEvent healthReportEvent = new HealthCheckReportEvent();
        // The health report combines the two summary items with the raw oxygen and pulse series.
        healthReportEvent.setReportName("健康检测报告");
        healthReportEvent.setSerialNo(deviceSerial);
        healthReportEvent.setTypeCode(deviceType);
        healthReportEvent.setPlatform("healthPlatform");
        healthReportEvent.setList(healthEvents);
        healthReportEvent.setOxygenList(oxygenEvents);
        healthReportEvent.setRateList(pulseRateEvents);

        //疼痛检测---颈部
        PainCheckDetailEvent neckDetailEvent = new PainCheckDetailEvent();
        // Each body part sends its raw result both as pain index and as check result; part ids 11,
        // 12, 14 and 15 go with neck, shoulder, back and waist.
        neckDetailEvent.setPartId(11);
        neckDetailEvent.setPainIndex(neckResult);
        neckDetailEvent.setPartName("颈部");
        neckDetailEvent.setPainCheckResult(neckResult);
        //疼痛检测---肩部
        PainCheckDetailEvent shoulderDetailEvent = new PainCheckDetailEvent();
        shoulderDetailEvent.setPartId(12);
        shoulderDetailEvent.setPainIndex(shoulderResult);
        shoulderDetailEvent.setPartName("肩部");
        shoulderDetailEvent.setPainCheckResult(shoulderResult);
        //疼痛检测---背部
        PainCheckDetailEvent backDetailEvent = new PainCheckDetailEvent();
        backDetailEvent.setPartId(14);
        backDetailEvent.setPainIndex(backResult);
        backDetailEvent.setPartName("背部");
        backDetailEvent.setPainCheckResult(backResult);
        //疼痛检测---腰部
        PainCheckDetailEvent waistDetailEvent = new PainCheckDetailEvent();
        waistDetailEvent.setPartId(15);
        waistDetailEvent.setPainIndex(waistResult);
        waistDetailEvent.setPartName("腰部");
        waistDetailEvent.setPainCheckResult(waistResult);
        //疼痛检测集合
        List<PainCheckDetailEvent> painCheckDetailEvents = new ArrayList<>();
        painCheckDetailEvents.add(neckDetailEvent);
        painCheckDetailEvents.add(shoulderDetailEvent);
        painCheckDetailEvents.add(backDetailEvent);
        painCheckDetailEvents.add(waistDetailEvent);

        //疼痛检测
        PainCheckReportEvent painCheckEvent = new PainCheckReportEvent();
        // The pain report holds the overall pain index, the fatigue value and the four part rows.
        painCheckEvent.setSerialNo(deviceSerial);
        painCheckEvent.setTypeCode(deviceType);
        painCheckEvent.setPlatform("healthPlatform");
        painCheckEvent.setType(1);
        painCheckEvent.setRemark("酸痛");
        painCheckEvent.setFatigueResult(fatigueValue);
        painCheckEvent.setPainResult(checkResult);
        painCheckEvent.setPainList(painCheckDetailEvents);

        // Both reports travel in one request; the presenter answers through putCheckSuccess or
        // putCheckFailure and then getDataComplete.
        HealthAndPainEvent healthAndPainEvent = new HealthAndPainEvent();
        healthAndPainEvent.setTypeCode(deviceType);
        healthAndPainEvent.setHealthReport(healthReportEvent);
        healthAndPainEvent.setPainReport(painCheckEvent);

        presenter.putCheckData(healthAndPainEvent);
    }

    @Override
    public void getHeartRateSuccess(String maxRateString) {
        LogUtil.i(TAG, "getHeartRateSuccess --- 获取心率信息成功 --- code = " + maxRateString);
        //发送心率信息
        MessageEvent messageEvent = new MessageEvent(maxRateString);
        // Rebroadcasts the heart-rate string to EventBus subscribers as a MessageEvent of type 3.
        messageEvent.setType(3);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void getHeartRateFailure() {
        LogUtil.i(TAG, "getHeartRateFailure --- 获取心率信息失败");
    }

    @Override
    public void putCheckSuccess(HealthAndPain healthAndPain) {
        LogUtil.i(TAG, "putCheckSuccess ---setIsGetPain--- 上传检测数据成功 --- healthAndPain = " + healthAndPain);
        // The reply strings must hold decimal integers, as parseInt throws NumberFormatException
        // otherwise; oxygen and pulse states are recomputed locally while the fatigue state text
        // is taken from the reply.
        lastOxygenValue = Integer.parseInt(healthAndPain.getOxygen());
        lastOxygenState = AppUtil.getLastOxygenState(activity, lastOxygenValue);
        lastPulseValue = Integer.parseInt(healthAndPain.getRate());
        lastPulseState = AppUtil.getLastPulseRateStat(activity, lastPulseValue);
        fatigueIndex = Integer.parseInt(healthAndPain.getResult());
        fatigueState = healthAndPain.getResultName();
    }

    @Override
    public void putCheckFailure() {
        LogUtil.i(TAG, "putCheckFailure ---setIsGetPain--- 上传检测数据失败");
        // With no usable reply, the values come from the armchair's own readings and all three
        // states are computed locally.
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        lastOxygenValue = massageArmchair.getOxygenValue();
        lastOxygenState = AppUtil.getLastOxygenState(activity, lastOxygenValue);
        lastPulseValue = massageArmchair.getPulseValue();
        lastPulseState = AppUtil.getLastPulseRateStat(activity, lastPulseValue);
        fatigueIndex = massageArmchair.getFatigueIndex();
        fatigueState = AppUtil.getFatigueState(fatigueIndex);
    }

    @Override
    public void getDataComplete() {
        LogUtil.i(TAG, "getDataComplete ---setIsGetPain--- 上传检测数据后");
        // Runs after putCheckSuccess or putCheckFailure, so the fields hold whatever that call
        // just set; the armchair singleton then carries these final results.
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        massageArmchair.setOxygenResultValue(lastOxygenValue);
        massageArmchair.setOxygenResultState(lastOxygenState);
        massageArmchair.setPulseResultValue(lastPulseValue);
        massageArmchair.setPulseResultState(lastPulseState);
        massageArmchair.setFatigueIndex(fatigueIndex);
        massageArmchair.setFatigueResultState(fatigueState);

        DataManager dataManager = DataManager.getInstance();
        // Marks the pain data as uploaded and sets the detect flag, which is only written when it
        // is not already set.
        dataManager.setPutPainData(true);
        if (!dataManager.isDetect()) {
            dataManager.setDetect(true);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // The base class is notified first; nothing else happens once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            // Three messages per change, handled in this order on the handler's looper: sheet
            // state, handle state, then the current check point used directly as the what code.
            bleHandler.obtainMessage(SHEET_STATE,massageArmchair.isSheetState()).sendToTarget();
            bleHandler.obtainMessage(HANDLE_STATE,massageArmchair.isHandleState()).sendToTarget();
            bleHandler.obtainMessage(massageArmchair.getCheckPoint()).sendToTarget();
        }
        // Uploads once when the armchair flags a finished pain result; the flag is cleared and
        // isUpload set before sending, so a repeated change cannot start a second upload.
        if (massageArmchair.isGetPain() && !isUpload) {
            isUpload = true;
            massageArmchair.setGetPain(false);
            putCheckData(massageArmchair);
        }
    }

    @Override
    public void showOxygenResult(int value) {
        if (bleHandler != null) {
            // A zero reading is sent as an empty string, any other as the number; case 7 in
            // BleHandler sets the text and the unit.
            bleHandler.obtainMessage(7,value == 0 ? "" : value).sendToTarget();
        }
    }

    @Override
    public void showPulseRateResult(int value) {
        if (bleHandler != null) {
            // Same rule as oxygen: zero shows blank, handled by case 8.
            bleHandler.obtainMessage(8,value == 0 ? "" : value).sendToTarget();
        }
    }

    /**
     * Holds the fragment weakly so pending messages do not keep a destroyed fragment alive; every
     * view update from the BLE callbacks goes through here.
     */
    private static class BleHandler extends Handler {

        private WeakReference<PainCheckFragment> fragment;

        private BleHandler(PainCheckFragment view) {
            fragment = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message if the fragment was collected or is no longer attached, since its
            // views may be gone.
            PainCheckFragment view = fragment.get();
            if (view == null)  {
                return;
            }
            if (!view.isAdded()) {
                return;
            }

            NumberProgressBar progressBar = view.progressBar;

            // Check point codes 1, 2, 5, 6 map to the bands 10-30, 30-50, 50-70 and 70-100: a
            // message lifts the bar to its band's floor if below, then adds 1 while under the
            // band's ceiling. For example at 12, code 2 sets 30 then 31; at 49 it gives 50, and
            // further code 2 messages leave it there.
            switch (msg.what) {
                case 1:
                    if (progressBar.getProgress() < 30) {
                        // Code 1 also takes over from the startup timer: at 10 or less the bar is
                        // set to 10 and the timer cancelled, so the step below gives 11.
                        if (progressBar.getProgress() <= 10) {
                            progressBar.setProgress(10);
                            if (view.mTimer != null) {
                                view.mTimer.cancel();
                                view.mTimer = null;
                            }
                        }
                        progressBar.incrementProgressBy(1);
                    }
                    view.hideAllPoint();
                    break;
                case 2:
                    if (progressBar.getProgress() < 50) {
                        if (progressBar.getProgress() < 30) {
                            progressBar.setProgress(30);
                        }
                        progressBar.incrementProgressBy(1);
                    }
                    view.hideAllPoint();
                    break;
                case 5:
                    if (progressBar.getProgress() < 70) {
                        if (progressBar.getProgress() < 50) {
                            progressBar.setProgress(50);
                        }
                        progressBar.incrementProgressBy(1);
                    }
                    view.hideAllPoint();
                    break;
                case 6:
                    // The else branch lets the last message take 99 to 100; at 100 nothing
                    // changes.
                    if (progressBar.getProgress() < 99) {
                        if (progressBar.getProgress() < 70) {
                            progressBar.setProgress(70);
                        }
                        progressBar.incrementProgressBy(1);
                    } else if (progressBar.getProgress() < 100) {
                        progressBar.incrementProgressBy(1);
                    }
                    view.hideAllPoint();
                    break;
                case 7:
                    // msg.obj is either an empty string for a zero reading or the boxed value.
                    view.tvOxygen.setText(String.valueOf(msg.obj));
                    view.tvOxygenUnit.setText(view.getResources().getString(R.string.unit_percentage));
                    break;
                case 8:
                    view.tvPulseRate.setText(String.valueOf(msg.obj));
                    view.tvPulseRateUnit.setText(view.getResources().getString(R.string.unit_pulse_rate));
                    break;
                case SHEET_STATE:
                    // obj is the Boolean sent by armchairStateChange; the colour follows the
                    // state, and while off each message flips sheetState so alpha alternates 1,
                    // 0.5, 1 and the label blinks.
                    boolean sheetOn = (boolean) msg.obj;
                    view.showState(view.tvSheetState, sheetOn);
                    if (sheetOn) {
                        view.tvSheetState.setAlpha(1);
                    } else {
                        if (view.sheetState) {
                            view.sheetState = false;
                            view.tvSheetState.setAlpha(1);
                        } else {
                            view.sheetState = true;
                            view.tvSheetState.setAlpha(0.5f);
                        }
                    }
                    break;
                case HANDLE_STATE:
                    // Same blink logic as the sheet, with handleState as its toggle.
                    boolean handleOn = (boolean) msg.obj;
                    view.showState(view.tvHandleState, handleOn);
                    if (handleOn) {
                        view.tvHandleState.setAlpha(1);
                    } else {
                        if (view.handleState) {
                            view.handleState = false;
                            view.tvHandleState.setAlpha(1);
                        } else {
                            view.handleState = true;
                            view.tvHandleState.setAlpha(0.5f);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
