/*
 * Drives the massage chair control screen: the time label, the heat, knee and foot-roller toggles,
 * a 4D intensity image and a two-page ViewPager with dot indicators. Clicks either open a dialog
 * or post a fixed hex command string through EventBus. Chair feedback arrives through
 * armchairStateChange, which reads the MassageArmchair singleton and queues one message per field
 * to BleHandler. BleHandler then updates the views only while the fragment is still attached.
 * showDescribe picks a summary or acupoint dialog from the chair's stored results, and
 * setAcupointSelectPosition keeps the acupoint list that dialog shares in step with the chair.
 * initView must run first, since it binds the views, the fragment manager and the handler.
 */
package com.melrirex.project628x9.project_8602.massage8602;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.MassageAdapter;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;
import com.melrirex.project628x9.widget.NumberPickerView;
import com.melrirex.project628x9.widget.PopupDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MassageFragment8602 extends BaseFragment implements View.OnClickListener {

    /**
     * Also used as the fragment tag when the time picker and description dialogs are shown.
     */
    private static final String TAG = "MassageFragment8602";

    /**
     * Tags stored on the ViewPager by onPageSelected to mark which dot is active.
     */
    private static final String PAGE_ONE = "PAGE_ONE";
    private static final String PAGE_TWO = "PAGE_TWO";

    /**
     * Message codes used as BleHandler's what; each matches one case in handleMessage.
     */
    private static final int MASSAGE_TIME = 1;
    private static final int WARM_BACK = 2;
    private static final int TDRN = 3;
    private static final int FOOT_ROLLER = 4;
    private static final int FOUR_D_ADJUST = 5;
    private static final int ACUPOINT = 6;

    /**
     * Both page fragments are created with this fragment; initView puts the page-two fragment at
     * index 0 and the page-one fragment at index 1.
     */
    private MassagePageTwoFragment8602 massagePageTwoFragment = new MassagePageTwoFragment8602();
    private MassagePageOneFragment8602 massagePageOneFragment = new MassagePageOneFragment8602();

    /**
     * Null until initView runs, which is why armchairStateChange checks it before sending.
     */
    private BleHandler bleHandler;

    private BaseActivity activity;
    private FragmentManager fragmentManager;

    private TextView tvTime;
    private TextView tvKneeTemperature;
    private TextView tvWarmBack;
    private TextView tvFootRoller;
    private ImageView ivFourDAdjust;

    private ViewPager viewPager;

    private ImageView ivPageOne;
    private ImageView ivPageTwo;

    /**
     * Device type read from preferences in initView; showDescribe uses it to decide which dialog
     * variant to build, and the empty default matches no case there.
     */
    private String typeCode;

    /**
     * Refreshed on each armchairStateChange; showDescribe does nothing while this is still null.
     */
    private ProgramListBean currentProgram = null;
    /**
     * Rebuilt in place by setAcupointSelectPosition; the same list instance is handed to the
     * acupoint dialog, so clearing and refilling it changes the data that dialog holds.
     */
    private ArrayList<Integer> acupointResult = new ArrayList<>();
    /**
     * Holds the last dialog built by showDescribe so hideDescribe and acupoint updates can reach
     * it.
     */
    private CustomViewDialogFragment dialogFragment = null;

    /**
     * 按摩时间
     */
    private int massageTime = -1;
    /**
     * massageTime is the picker offset from its minimum, -1 before any change; isChangeTime is set
     * by onValueChange and cleared in onValueDone, so it tells whether the user moved the picker
     * since the last confirm.
     */
    private boolean isChangeTime = false;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_massage8602;
    }

    @Override
    public void initView(View view) {
        // Assumes the host is a BaseActivity; its support fragment manager is the one that shows
        // every dialog here.
        activity = (BaseActivity) getActivity();
        fragmentManager = activity.getSupportFragmentManager();
        typeCode = PreferenceUtil.newInstance().getStringValue("device_type_code", "");
        LogUtil.i(TAG, "initView --- deviceType = " + typeCode);

        tvTime = (TextView) view.findViewById(R.id.tv_massage_time);
        // Shows BleHelper's default time until the first MASSAGE_TIME message replaces it.
        tvTime.setText(BleHelper.getInstance(activity).getDefaultTime());
        tvTime.setOnClickListener(this);

        view.findViewById(R.id.iv_massage_describe).setOnClickListener(this);

        tvWarmBack = (TextView) view.findViewById(R.id.tv_massage_warm_back);
        tvWarmBack.setOnClickListener(this);

        tvKneeTemperature = (TextView) view.findViewById(R.id.tv_massage_knee_temperature);
        tvKneeTemperature.setOnClickListener(this);

        tvFootRoller = (TextView) view.findViewById(R.id.tv_massage_foot_roller);
        tvFootRoller.setOnClickListener(this);

        ivFourDAdjust = (ImageView) view.findViewById(R.id.iv_four_d_adjust);

        ivPageOne = (ImageView) view.findViewById(R.id.iv_page_one);
        ivPageTwo = (ImageView) view.findViewById(R.id.iv_page_two);

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(massagePageTwoFragment);
        fragments.add(massagePageOneFragment);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager_massage);
        viewPager.setAdapter(new MassageAdapter(getChildFragmentManager(), fragments));
        // The page listener is added after this call, so it is not called for this initial
        // selection.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        viewPager.setTag(PAGE_ONE);
                        ivPageOne.setImageResource(R.mipmap.ic_massage_point_selected);
                        ivPageTwo.setImageResource(R.mipmap.ic_massage_point_normal);
                        break;
                    case 1:
                        viewPager.setTag(PAGE_TWO);
                        ivPageOne.setImageResource(R.mipmap.ic_massage_point_normal);
                        ivPageTwo.setImageResource(R.mipmap.ic_massage_point_selected);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Handler() binds to the looper of the thread running initView, so armchairStateChange can
        // post from any thread and the view updates run there.
        bleHandler = new BleHandler(this);

        LogUtil.i(TAG, "initView --- BleHelper.getIntelligentCommand() = " + BleHelper.getIntelligentCommand());
    }

    /**
     * 4D智能根据智能配置显示对应的图片
     */
    private void fourDAdjust(int fourDIntensity) {
        // Intensities 0–3 each have their own image, while 4 and 5 share one; any other value
        // leaves the current image in place because drawable stays -1.
        int drawable = -1;
        switch (fourDIntensity) {
            case 0:
                drawable = R.mipmap.bg_4d_adjust_0;
                break;
            case 1:
                drawable = R.mipmap.bg_4d_adjust_1;
                break;
            case 2:
                drawable = R.mipmap.bg_4d_adjust_2;
                break;
            case 3:
                drawable = R.mipmap.bg_4d_adjust_3;
                break;
            case 4:
            case 5:
                drawable = R.mipmap.bg_4d_adjust_4;
                break;
        }

        if (-1 != drawable) {
            ivFourDAdjust.setImageResource(drawable);
        }
    }

    /**
     * 调整按摩时间
     */
    private void adjustMassageTime() {
        final PopupDialogFragment fragment = PopupDialogFragment.newInstance(6, 2);
        fragment.show(fragmentManager, TAG);
        fragment.setCancelable(false);
        fragment.setValueChangeListener(new PopupDialogFragment.OnValueChangeListener() {
            @Override
            public void onYearValueChange(NumberPickerView picker, int oldVal, int newVal) {
            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal) {
            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldVal, int newVal) {
            }

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int partItem) {
                // Stores the offset from the picker minimum, e.g. min 1 and new value 3 gives 2,
                // which onValueDone turns into "70".
                massageTime = newVal - picker.getMinValue();
                LogUtil.i(TAG, "onValueChange --- massageTime = " + massageTime);
                isChangeTime = true;
            }

            @Override
            public void onValueDone(NumberPickerView picker, int partItem) {
                // Offsets 0–5 map to codes 6E–73 in order; an offset outside that range leaves
                // hexString empty and sends nothing. Confirming without moving the picker sends
                // "70", the same code as offset 2, even if massageTime still holds an earlier
                // choice.
                String hexString = "";
                LogUtil.i(TAG, "onValueDone --- massageTime = " + massageTime);
                LogUtil.i(TAG, "onValueDone --- isChangeTime = " + isChangeTime);
                if (isChangeTime) {
                    // Reset here so the next dialog starts unchanged and falls into the "70"
                    // branch unless the picker is moved again.
                    isChangeTime = false;
                    switch (massageTime) {
                        case 0:
                            hexString = "6E";
                            break;
                        case 1:
                            hexString = "6F";
                            break;
                        case 2:
                            hexString = "70";
                            break;
                        case 3:
                            hexString = "71";
                            break;
                        case 4:
                            hexString = "72";
                            break;
                        case 5:
                            hexString = "73";
                            break;
                    }
                    if (!TextUtils.isEmpty(hexString)) {
                        // Every command posted from this fragment uses type 1.
                        postCommandMessageEvent(1, hexString);
                    }
                } else {
                    postCommandMessageEvent(1, "70");
                }
            }

            @Override
            public void onDateValueDone(NumberPickerView yearPicker, NumberPickerView monthPicker, NumberPickerView dayPicker) {
            }
        });
    }

    /**
     * 使用须知提醒
     */
    private void showDescribe() {
        // No dialog can open until armchairStateChange has supplied a program.
        if (null == currentProgram) {
            LogUtil.i(TAG, "showDescribe --- null == currentProgram");
            return;
        }
        LogUtil.i(TAG, "showDescribe --- currentProgram = " + currentProgram);
        MassageArmchair armchair = MassageArmchair.getInstance();
        // Region results in the order neck, shoulder, back, waist; the tally below treats 0 as no
        // pain, 1 as mild and 2 as severe.
        int[] result = new int[4];
        result[0] = armchair.getResultNeck();
        result[1] = armchair.getResultShoulder();
        result[2] = armchair.getResultBack();
        result[3] = armchair.getResultWaist();
        int fatigueIndex = armchair.getFatigueIndex();
        String fatigue = AppUtil.getFatigueValue(activity, fatigueIndex);
        int oxygen = armchair.getOxygenResultValue();
        int peepPulse = armchair.getPulseResultValue();

        boolean isIntelligent = false;

        // For the five X models, only a program of type 3 counts as intelligent; 628R always
        // counts, and any other code never does, which sends it to the acupoint dialog.
        switch (typeCode) {
            case "EC-628X9-RES":
            case "EC-628X-OGJ":
            case "OG-8598":
            case "628X":
            case "EC-628X-04":
                if (currentProgram.getType() == 3) {
                    isIntelligent = true;
                }
                break;
            case "628R":
                isIntelligent = true;
                break;
        }

        // -1 means no tolerance is stored. hasData needs an intelligent program, a stored
        // tolerance and at least one region result that is not zero.
        int tolerance = PreferenceUtil.newInstance().getIntValue("massage_tolerance", -1);
        boolean hasData = isIntelligent && (-1 != tolerance)
                &&
                !(
                        0 == result[0] &&
                                0 == result[1] &&
                                0 == result[2] &&
                                0 == result[3]
                );

        LogUtil.i(TAG, "showDescribe --- result[0] = " + result[0]);
        LogUtil.i(TAG, "showDescribe --- result[1] = " + result[1]);
        LogUtil.i(TAG, "showDescribe --- result[2] = " + result[2]);
        LogUtil.i(TAG, "showDescribe --- result[3] = " + result[3]);
        LogUtil.i(TAG, "showDescribe --- isIntelligent = " + isIntelligent);
        LogUtil.i(TAG, "showDescribe --- tolerance = " + tolerance);
        LogUtil.i(TAG, "showDescribe --- hasData = " + hasData);
        LogUtil.i(TAG, "showDescribe --- typeCode = " + typeCode);

        int[] datas = new int[8];
        if (hasData) {
            // Shoulder is replaced by the worst of shoulder, back and waist, so a severe back also
            // counts as a severe shoulder in the tally.
            int shoulder = getShoulderResult(result);
            LogUtil.i(TAG, "showDescribe --- shoulder = " + shoulder);

            //没痛
            int painNo = 0;
            //轻痛
            int painMild = 0;
            //剧痛
            int painSevere = 0;

            // Four regions are tallied: neck, the combined shoulder, back and waist; a value
            // outside 0–2 adds to no count.
            if (0 == result[0]) {
                painNo += 1;
            } else if (1 == result[0]) {
                painMild += 1;
            } else if (2 == result[0]) {
                painSevere += 1;
            }

            if (0 == shoulder) {
                painNo += 1;
            } else if (1 == shoulder) {
                painMild += 1;
            } else if (2 == shoulder) {
                painSevere += 1;
            }

            if (0 == result[2]) {
                painNo += 1;
            } else if (1 == result[2]) {
                painMild += 1;
            } else if (2 == result[2]) {
                painSevere += 1;
            }

            if (0 == result[3]) {
                painNo += 1;
            } else if (1 == result[3]) {
                painMild += 1;
            } else if (2 == result[3]) {
                painSevere += 1;
            }

            for (int i = 0; i < 4; i++) {
                LogUtil.i(TAG, "showDescribe --- result[" + i + "] = " + result[i]);
            }

            LogUtil.i(TAG, "showDescribe --- painNo = " + painNo);
            LogUtil.i(TAG, "showDescribe --- painMild = " + painMild);
            LogUtil.i(TAG, "showDescribe --- painSevere = " + painSevere);

            // Each count of zero is raised to 1, and region levels are stored plus one in waist,
            // back, shoulder, neck order. Example: results {0,1,2,0} with tolerance 3 give
            // shoulder 2, painNo 2, painSevere 2 and painMild 0→1, so datas = {2,3,1,3,3,1,2,1}.
            datas[0] = painNo > 0 ? painNo : 1;
            datas[1] = tolerance;
            datas[2] = (result[3] + 1);
            datas[3] = (result[2] + 1);
            datas[4] = (shoulder + 1);
            datas[5] = (result[0] + 1);
            datas[6] = painSevere > 0 ? painSevere : 1;
            datas[7] = painMild > 0 ? painMild : 1;

            for (int i = 0; i < 8; i++) {
                LogUtil.i(TAG, "showDescribe --- datas[" + i + "] = " + datas[i]);
            }
        }

        if (hasData) {
            // hasData can only be true for the type codes listed in the first switch, so one of
            // the two named branches always assigns a new dialog here.
            switch (typeCode) {
                default:
                    break;
                case "EC-628X9-RES":
                case "EC-628X-OGJ":
                case "OG-8598":
                case "628X":
                case "EC-628X-04":
                    dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_MASSAGE_X, datas);
                    break;
                case "628R":
                    dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_MASSAGE_R, fatigue, oxygen, peepPulse);
                    break;
            }
        } else {
            // Receives the shared list, so later acupoint changes reach this dialog through
            // updateAcupointList.
            dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_ACUPOINT, acupointResult);
        }
        // Made non-cancelable, so it is not dismissed by back or by an outside touch; hideDescribe
        // dismisses it.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, TAG);
    }

    /**
     * Dismisses the last dialog built, if any; the reference is kept after dismissal.
     */
    public void hideDescribe() {
        if (null != dialogFragment) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Chair acupoint indices 0–13 map to one or two dialog positions that run in the opposite
     * direction, e.g. 0 gives 11 and 12, 3 or 4 give 8, and 13 gives 0 and 1. Any other index
     * leaves the list empty. The list is pushed to whichever dialog showDescribe last built.
     */
    private void setAcupointSelectPosition(int result) {
        LogUtil.i(TAG, "setAcupointSelectPosition --- result = " + result);
        acupointResult.clear();
        switch (result) {
            default:
                break;
            case 0:
                acupointResult.add(11);
                acupointResult.add(12);
                break;
            case 1:
                acupointResult.add(10);
                break;
            case 2:
                acupointResult.add(9);
                break;
            case 3:
            case 4:
                acupointResult.add(8);
                break;
            case 5:
                acupointResult.add(7);
                break;
            case 6:
            case 7:
                acupointResult.add(6);
                break;
            case 8:
            case 9:
                acupointResult.add(5);
                break;
            case 10:
                acupointResult.add(4);
                break;
            case 11:
            case 12:
                acupointResult.add(2);
                acupointResult.add(3);
                break;
            case 13:
                acupointResult.add(0);
                acupointResult.add(1);
                break;
        }
        if (null != dialogFragment) {
            dialogFragment.updateAcupointList(acupointResult);
        }
    }

    //获取肩膀的酸痛程度，1：轻痛；0：没痛；2：剧痛
    private int getShoulderResult(int[] results) {
        int shoulder = results[1];
        int back = results[2];
        int waist = results[3];
        int result = 0;
        if (2 == shoulder || 2 == back || 2 == waist) {
            result = 2;
        } else if (1 == shoulder || 1 == back || 1 == waist) {
            result = 1;
        }
        return result;
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // State changes can arrive while the fragment is detached, and then no message is queued.
        if (!isAdded()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        currentProgram = armchair.getProgram();
        if (null != bleHandler) {
            // Time travels in arg1/arg2 and every other field is boxed in obj; handleMessage casts
            // obj back, so each value type must match its case. Messages are handled in the order
            // they are sent.
            bleHandler.obtainMessage(MASSAGE_TIME, armchair.getHour(), armchair.getMinute()).sendToTarget();
            bleHandler.obtainMessage(WARM_BACK, armchair.isWarmBackState()).sendToTarget();
            bleHandler.obtainMessage(TDRN, armchair.isTdrnAuto()).sendToTarget();
            bleHandler.obtainMessage(FOOT_ROLLER, armchair.isFootState()).sendToTarget();
            bleHandler.obtainMessage(FOUR_D_ADJUST, armchair.getFourDIntensity()).sendToTarget();
            bleHandler.obtainMessage(ACUPOINT, armchair.getAcupointIndex()).sendToTarget();
        }
    }

    /**
     * Wraps the command in a MessageEvent and posts it on the default EventBus; this fragment does
     * not send it to the chair itself.
     */
    private void postCommandMessageEvent(int type, String command) {
        LogUtil.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        messageEvent.setType(type);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onClick(View v) {
        // The three toggles only send a command and leave their views alone; their selected look
        // changes once the chair reports back through armchairStateChange.
        String command = "";
        switch (v.getId()) {
            case R.id.tv_massage_time:
                adjustMassageTime();
                break;
            case R.id.iv_massage_describe:
                showDescribe();
                break;
            case R.id.tv_massage_warm_back:
                command = "5B";
                postCommandMessageEvent(1, command);
                break;
            case R.id.tv_massage_knee_temperature:
                command = "62";
                postCommandMessageEvent(1, command);
                break;
            case R.id.tv_massage_foot_roller:
                command = "5C";
                postCommandMessageEvent(1, command);
                break;
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a closed fragment in memory.
     */
    private static class BleHandler extends Handler {
        private WeakReference<MassageFragment8602> fragment;

        private BleHandler(MassageFragment8602 massageFragment) {
            fragment = new WeakReference<>(massageFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MassageFragment8602 massageFragment = fragment.get();
            if (null == massageFragment) {
                return;
            }
            // Skips detached fragments, because getResources and the view fields are not usable
            // once the fragment leaves its activity.
            if (!massageFragment.isAdded()) {
                return;
            }
            Resources resources = massageFragment.getResources();
            switch (msg.what) {
                case MASSAGE_TIME:
                    int hour = msg.arg1;
                    int minute = msg.arg2;
                    massageFragment.tvTime.setText(AppUtil.getCurrentTime(hour, minute));
                    break;
                case WARM_BACK:
                    boolean warmBack = (boolean) msg.obj;
                    int warmBackResId = warmBack ? R.mipmap.ic_massage_warm_back_selected : R.mipmap.ic_massage_warm_back_normal;
                    AppUtil.setTextDrawableTop(resources, massageFragment.tvWarmBack, warmBackResId);
                    massageFragment.tvWarmBack.setSelected(warmBack);
                    break;
                case TDRN:
                    boolean tdrn = (boolean) msg.obj;
                    int tdrnResId = tdrn ? R.mipmap.btn_anmo_tuidu_s : R.mipmap.btn_anmo_tuidu_n;
                    AppUtil.setTextDrawableTop(resources, massageFragment.tvKneeTemperature, tdrnResId);
                    massageFragment.tvKneeTemperature.setSelected(tdrn);
                    break;
                case FOOT_ROLLER:
                    boolean footState = (boolean) msg.obj;
                    int footStateResId = footState ? R.mipmap.ic_massage_foot_roller_selected : R.mipmap.ic_massage_foot_roller_normal;
                    AppUtil.setTextDrawableTop(resources, massageFragment.tvFootRoller, footStateResId);
                    massageFragment.tvFootRoller.setSelected(footState);
                    break;
                case FOUR_D_ADJUST:
                    // Unboxes the Integer that obtainMessage stored in obj.
                    int fourDIntensity = (int) msg.obj;
                    massageFragment.fourDAdjust(fourDIntensity);
                    break;
                case ACUPOINT:
                    // Same unboxing as above; the index is turned into dialog positions by
                    // setAcupointSelectPosition.
                    int acupointIndex = (int) msg.obj;
                    massageFragment.setAcupointSelectPosition(acupointIndex);
                    break;
            }
        }
    }
}
