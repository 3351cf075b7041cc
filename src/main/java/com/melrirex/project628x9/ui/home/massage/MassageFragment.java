/*
 * Drives the massage control screen for a connected chair. It copies chair state from the
 * MassageArmchair singleton into buttons and a countdown, and sends user taps as EventBus
 * MessageEvents. It also adds or removes the running program from favourites through
 * MassagePresenterImpl, whose results come back through the IMassageView callbacks below. When
 * BaseFragment's armchairStateChange hook runs, one message per state item is posted to
 * BleHandler, which updates the views and offers a rerun dialog when the countdown reaches 0:00.
 * programIsCollect asks whether currentProgram is a favourite and the answer lands in
 * collectState, which collectProgram then reads to choose between delete and add. initView must
 * run before the other methods because it creates the presenter, the handler and the view
 * references they use.
 */
package com.melrirex.project628x9.ui.home.massage;

import android.content.Intent;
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
import com.melrirex.project628x9.bean.IsCollect;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.event.CollectEvent;
import com.melrirex.project628x9.bean.event.CollectProgramEvent;
import com.melrirex.project628x9.bean.event.DeleteCollectEvent;
import com.melrirex.project628x9.bean.event.DeleteProgramEvent;
import com.melrirex.project628x9.bean.event.IsCollectEvent;
import com.melrirex.project628x9.bean.event.IsProgramCollectEvent;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.util.TimeUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.widget.CollectProgramDialogFragment;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;
import com.melrirex.project628x9.widget.NumberPickerView;
import com.melrirex.project628x9.widget.PopupDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 按摩界面
 */
public class MassageFragment extends BaseFragment implements IMassageView, View.OnClickListener {

    private static final String TAG = "MassageFragment";
    /*ViewPager 页面标记*/
    private static final String PAGE_ONE = "PAGE_ONE";
    private static final String PAGE_TWO = "PAGE_TWO";
    /**
     * Message codes for BleHandler. MASSAGE_TIME, whose value is 1, is also passed as the event
     * type when a time command is posted.
     */
    private static final int MASSAGE_TIME = 1;
    private static final int WARM_BACK = 2;
    private static final int KNEE_TEMPERATURE = 3;
    private static final int FOOT_ROLLER = 4;
    private static final int FOUR_D_ADJUST = 5;
    private static final int ACUPOINT = 6;
    private static final int HAND_ROLLER = 7;

    private TextView tvTime, tvWarmBack, tvHandRoller;
    private TextView tvKneeTemperature, tvFootRoller;
    private ImageView ivCollect, ivFourDAdjust, ivPageOne, ivPageTwo;
    private ViewPager viewPager;
    private TimeUtil timeUtil;
    private String typeCode;

    private MassagePresenterImpl presenter;
    private BleHandler bleHandler;

    private MassagePageTwoFragment massagePageTwoFragment = new MassagePageTwoFragment();
    private MassagePageOneFragment massagePageOneFragment = new MassagePageOneFragment();

    /**
     * Refreshed from BleHelper's cached program in initView and collectProgram, or replaced
     * through againIsCollect. Both the favourite flow and the describe dialog depend on it.
     */
    private ProgramListBean currentProgram = null;                      // 当前正在执行的程序
    /**
     * Written only by the presenter callbacks (isCollectSuccess, collectSuccess,
     * deleteCollectSuccess). collectProgram uses it to decide whether a tap deletes or adds, so it
     * can be stale until the first isCollect answer arrives.
     */
    private boolean collectState = false;                               // true 当前程序是被收藏
    /**
     * Rebuilt by setAcupointSelectPosition on every ACUPOINT message and handed to the acupoint
     * dialog in showDescribe.
     */
    private ArrayList<Integer> acupointResult = new ArrayList<>();      // 当前穴位结果
    /**
     * Keeps the last dialog built by showDescribe so that hideDescribe can dismiss it and later
     * acupoint updates can be pushed into it while it is open.
     */
    private CustomViewDialogFragment dialogFragment = null;             // 结果按摩对话框

    /**
     * Kept as a field rather than a local so the anonymous name-dialog listener in collectProgram
     * reads the already trimmed command when the user confirms.
     */
    private String programCommand = "";                 // 当前智能程序指令
    /**
     * Offset of the picked value from the picker's minimum, expected in 0..5. It stays at -1 until
     * the picker reports a change.
     */
    private int massageTime = -1;                       //按摩时间
    /**
     * Set by onValueChange and cleared by onValueDone. It tells onValueDone whether to send the
     * picked time or the fixed default.
     */
    private boolean isChangeTime = false;               //按摩时间是否改动

    private BaseActivity activity = null;
    private Resources mResources = null;
    private FragmentManager fragmentManager = null;
    /**
     * Stops the 0:00 rerun dialog from reopening on every state refresh. It is cleared again when
     * a changed time is confirmed or "once again" is chosen.
     */
    private boolean showTips = false;                   //显示温馨提示的标志位，防步刷新时反复提示

    @Override
    public int setLayoutId() {
        return R.layout.fragment_massage;
    }

    @Override
    public void initView(View root) {

        // getActivity can return null when the fragment is not attached. In that case mResources
        // and fragmentManager stay null, and their later users check for null before calling them.
        activity = (BaseActivity) getActivity();
        if (null != activity) {
            mResources = activity.getResources();
            fragmentManager = activity.getSupportFragmentManager();
        }
        timeUtil = new TimeUtil(activity);
        PreferenceUtil spUtil = PreferenceUtil.newInstance();
        // Read once with an empty default. It selects the dialog variant in showDescribe and is
        // copied into every favourite query, add and delete event.
        typeCode = spUtil.getStringValue("device_type_code", "");
        LogUtil.i(TAG, "initView --- deviceType = " + typeCode);
        ivCollect = root.findViewById(R.id.iv_massage_collect);
        ivCollect.setOnClickListener(this);
        tvTime = root.findViewById(R.id.tv_massage_time);
        tvTime.setText(BleHelper.getInstance(activity).getDefaultTime());
        tvTime.setOnClickListener(this);
        root.findViewById(R.id.iv_massage_describe).setOnClickListener(this);
        tvWarmBack = root.findViewById(R.id.tv_massage_warm_back);
        tvWarmBack.setOnClickListener(this);
        tvKneeTemperature = root.findViewById(R.id.tv_massage_knee_temperature);
        tvKneeTemperature.setOnClickListener(this);
        tvFootRoller = root.findViewById(R.id.tv_massage_foot_roller);
        tvFootRoller.setOnClickListener(this);
        tvHandRoller = root.findViewById(R.id.tv_massage_hand_roller);
        tvHandRoller.setOnClickListener(this);

        String centerVersion = spUtil.getStringValue("central_version", null);
        // The hand-roller button is shown only when the stored central version string contains the
        // given marker. With no stored value it stays hidden.
        if (centerVersion != null && centerVersion.contains("EC628X8")) {
            tvHandRoller.setVisibility(View.VISIBLE);
        } else {
            tvHandRoller.setVisibility(View.GONE);
        }

        ivFourDAdjust = root.findViewById(R.id.iv_four_d_adjust);
        ivPageOne = root.findViewById(R.id.iv_page_one);
        ivPageTwo = root.findViewById(R.id.iv_page_two);

        List<BaseFragment> list = new ArrayList<>();
        list.add(massagePageOneFragment);
        viewPager = root.findViewById(R.id.view_pager_massage);
        // The adapter receives only page one, so the pager has a single page.
        viewPager.setAdapter(new MassageAdapter(getChildFragmentManager(), list));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page as the pager's tag and swaps the two indicator dots to
                // match.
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
        // The handler holds only a weak reference to this fragment, so queued state messages do
        // not keep a destroyed fragment alive.
        bleHandler = new BleHandler(this);
        presenter = new MassagePresenterImpl(activity, this);
        // Restores the program already running on the chair so the favourite icon shows its state
        // as soon as the screen opens.
        if (BleHelper.getCacheProgram() != null) {
            currentProgram = BleHelper.getCacheProgram();
            LogUtil.i(TAG, "initView --- currentProgram = " + currentProgram);
            programIsCollect(currentProgram);
        } else {
            LogUtil.i(TAG, "initView --- null == currentProgram");
        }
        LogUtil.i(TAG, "initView --- BleHelper.getIntelligentCommand() = " + BleHelper.getIntelligentCommand());
    }

    /**
     * Lets a caller switch to another program and query its favourite state again; the presenter
     * answers through isCollectSuccess.
     */
    public void againIsCollect(ProgramListBean programListBean) {
        this.currentProgram = programListBean;
        programIsCollect(currentProgram);
    }

    /**
     * Types 1 and 2 are queried by program id. Type 3 is queried by command, using the program's
     * own command or, if that is empty, BleHelper's intelligent command. Any other type leaves the
     * icon as it is, and a type-3 program with no command at all hides the icon.
     */
    private void programIsCollect(ProgramListBean program) {
        if (program == null) {
            return;
        }
        if (ivCollect == null) {
            return;
        }
        int type = program.getType();
        switch (type) {
            case 1:
            case 2:
                // 单个程序
                IsCollectEvent isCollectEvent = new IsCollectEvent();
                isCollectEvent.setProgramId(program.getId());
                isCollectEvent.setTypeCode(typeCode);
                presenter.isCollect(isCollectEvent);
                ivCollect.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 智能程序
                if (TextUtils.isEmpty(program.getCommand())) {
                    String intelligentCommand = BleHelper.getIntelligentCommand();
                    if (TextUtils.isEmpty(intelligentCommand)) {
                        LogUtil.i(TAG, "programIsCollect --- no command");
                        ivCollect.setVisibility(View.GONE);
                    } else {
                        LogUtil.i(TAG, "programIsCollect --- intelligentCommand = " + intelligentCommand);
                        IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
                        isProgramCollectEvent.setCommand(intelligentCommand);
                        isProgramCollectEvent.setTypeCode(typeCode);
                        presenter.isCollect(isProgramCollectEvent);
                        ivCollect.setVisibility(View.VISIBLE);
                    }
                } else {
                    String command = program.getCommand();
                    LogUtil.i(TAG, "programIsCollect --- command = " + command);
                    // A six-character command is cut to its first four characters, e.g. "123456"
                    // becomes "1234". collectProgram trims the same way, so queries, adds and
                    // deletes all use the same key, and showTips appends "00" when it sends a
                    // four-character command again.
                    if (command.length() == 6) {
                        command = command.substring(0, 4);
                    }
                    IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
                    isProgramCollectEvent.setCommand(command);
                    isProgramCollectEvent.setTypeCode(typeCode);
                    presenter.isCollect(isProgramCollectEvent);
                    ivCollect.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Maps the chair's 4D intensity 0..5 to one of six images. Any other value leaves the current
     * image unchanged.
     */
    private void fourDAdjust(int result) {
        int res = -1;
        switch (result) {
            case 0:
                res = R.mipmap.ic_massage_4d_0;
                break;
            case 1:
                res = R.mipmap.ic_massage_4d_1;
                break;
            case 2:
                res = R.mipmap.ic_massage_4d_2;
                break;
            case 3:
                res = R.mipmap.ic_massage_4d_3;
                break;
            case 4:
                res = R.mipmap.ic_massage_4d_4;
                break;
            case 5:
                res = R.mipmap.ic_massage_4d_5;
                break;
        }
        if (-1 != res) {
            ivFourDAdjust.setImageResource(res);
        }
    }

    /**
     * 收藏 & 取消收藏
     */
    private void collectProgram() {
        // The BleHelper cache takes priority over the field, so a program changed elsewhere is the
        // one that gets collected or removed.
        if (null != BleHelper.getCacheProgram()) {
            currentProgram = BleHelper.getCacheProgram();
        }
        if (currentProgram == null) {
            LogUtil.i(TAG, "onClick --- null == currentProgram");
            return;
        }
        LogUtil.i(TAG, "collectProgram --- currentProgram = " + currentProgram);
        // Type-3 programs are stored by command. Other types are stored by id plus command.
        if (currentProgram.getType() == 3) {
            /**
             * 当前正在执行智能程序，获取该智能程序指令
             */
            programCommand = currentProgram.getCommand();
            // Same fallback as programIsCollect. If both sources are empty the tap does nothing.
            if (TextUtils.isEmpty(programCommand)) {
                programCommand = BleHelper.getIntelligentCommand();
            }
            LogUtil.i(TAG, "collectProgram --- programCommand = " + programCommand);
            if (TextUtils.isEmpty(programCommand)) {
                return;
            }
            if (programCommand.length() == 6) {
                programCommand = programCommand.substring(0, 4);
            }
            // A true collectState sends a delete by command. A false one first asks the user for a
            // name, and only a confirmed name reaches presenter.collect.
            if (collectState) {
                //删除指令收藏
                DeleteProgramEvent deleteProgramEvent = new DeleteProgramEvent();
                deleteProgramEvent.setCommand(programCommand);
                deleteProgramEvent.setTypeCode(typeCode);
                presenter.deleteCollect(deleteProgramEvent);
            } else {
                //收藏时，需要命程序名
                String collectName = timeUtil.getCurrentTime("yyyyMMddHHmm");
                LogUtil.i(TAG, "collectProgram --- collectName = " + collectName);
                CollectProgramDialogFragment fragment = CollectProgramDialogFragment.newInstance(collectName,
                        new CollectProgramDialogFragment.DialogClickListener() {
                            @Override
                            public void onCollectClick(String programName) {
                                CollectProgramEvent collectProgramEvent = new CollectProgramEvent();
                                collectProgramEvent.setProgramName(programName);
                                collectProgramEvent.setProgramCommand(programCommand);
                                collectProgramEvent.setTypeCode(typeCode);
                                collectProgramEvent.setType(currentProgram.getType());
                                presenter.collect(collectProgramEvent);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                // Not cancelable, so the dialog closes only through its own confirm or cancel
                // buttons. It is shown only when a fragment manager was obtained in initView.
                fragment.setCancelable(false);
                if (fragmentManager != null) {
                    fragment.show(fragmentManager, TAG);
                }
            }
        } else {
            /**
             * 当前正在执行的是收藏列表中的指令或者单个程序
             */
            ivCollect.setVisibility(View.VISIBLE);
            int id = currentProgram.getId();
            String programName = "";
            // Null commands become an empty string, so the events never carry null.
            String command = TextUtils.isEmpty(currentProgram.getCommand()) ? "" : currentProgram.getCommand();
            LogUtil.i(TAG, "collectProgram --- command = " + command);
            LogUtil.i(TAG, "collectProgram --- collectState = " + collectState);
            if (collectState) {
                DeleteCollectEvent deleteCollectEvent = new DeleteCollectEvent();
                deleteCollectEvent.setProgramId(id);
                deleteCollectEvent.setCommand(command);
                deleteCollectEvent.setTypeCode(typeCode);
                presenter.deleteCollect(deleteCollectEvent);
            } else {
                if (!TextUtils.isEmpty(currentProgram.getName())) {
                    programName = currentProgram.getName();
                }
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setProgramName(programName);
                collectEvent.setProgramCommand(command);
                collectEvent.setProgramId(id);
                collectEvent.setTypeCode(typeCode);
                collectEvent.setType(currentProgram.getType());
                presenter.collect(collectEvent);
            }
        }
    }

    /**
     * 调整按摩时间
     */
    private void adjustMassageTime() {
        // The dialog is shown before the listener is attached. Only onValueChange and onValueDone
        // act; the date callbacks are empty.
        PopupDialogFragment fragment = PopupDialogFragment.newInstance(6, 2);
        if (fragmentManager != null) {
            fragment.show(fragmentManager, TAG);
        }
        fragment.setCancelable(false);
        fragment.setValueChangeListener(new PopupDialogFragment.OnValueChangeListener() {
            @Override
            public void onYearValueChange(NumberPickerView picker, int oldValue, int newValue) {

            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldValue, int newValue) {

            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldValue, int newValue) {

            }

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int position) {
                // Stores the offset from the picker's minimum rather than the raw value. For
                // example, a minimum of 1 and a picked value of 3 give offset 2, which onValueDone
                // maps to "70".
                massageTime = newVal - picker.getMinValue();
                LogUtil.i(TAG, "onValueChange --- massageTime = " + massageTime);
                isChangeTime = true;
            }

            @Override
            public void onValueDone(NumberPickerView picker, int position) {
                LogUtil.i(TAG, "onValueDone --- massageTime = " + massageTime);
                LogUtil.i(TAG, "onValueDone --- isChangeTime = " + isChangeTime);
                // If the picker was never moved, the fixed command "70" is sent, the same one as
                // offset 2. The change flag is cleared so the next dialog starts fresh.
                if (isChangeTime) {
                    isChangeTime = false;
                    // Re-arms the 0:00 rerun dialog because a new countdown is starting.
                    showTips = false;
                    String command = "";
                    // Each offset 0..5 has its own command. An offset outside that range leaves
                    // the command empty and nothing is posted.
                    switch (massageTime) {
                        case 0:
                            command = "6E";
                            break;
                        case 1:
                            command = "6F";
                            break;
                        case 2:
                            command = "70";
                            break;
                        case 3:
                            command = "71";
                            break;
                        case 4:
                            command = "72";
                            break;
                        case 5:
                            command = "73";
                            break;
                    }
                    if (!TextUtils.isEmpty(command)) {
                        postCommandMessageEvent(MASSAGE_TIME, command);
                    }
                } else {
                    postCommandMessageEvent(MASSAGE_TIME, "70");
                }
            }

            @Override
            public void onDateValueDone(NumberPickerView yearPicker,
                                        NumberPickerView monthPicker,
                                        NumberPickerView dayPicker) {

            }
        });
    }

    /**
     * 显示智能检测结果或穴位说明
     */
    private void showDescribe() {
        // Nothing is shown until a program is known, because both dialog variants depend on it.
        if (null == currentProgram) {
            LogUtil.i(TAG, "showDescribe --- null == currentProgram");
            return;
        }
        LogUtil.i(TAG, "showDescribe --- currentProgram = " + currentProgram);
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // Pain results per region, kept in this index order: neck, shoulder, back, waist.
        int result[] = new int[4];
        result[0] = massageArmchair.getResultNeck();        //颈椎肌肉疼痛结果
        result[1] = massageArmchair.getResultShoulder();    //肩痛结果
        result[2] = massageArmchair.getResultBack();        //背痛结果
        result[3] = massageArmchair.getResultWaist();       //腰痛结果

        int result_fatigue = massageArmchair.getFatigueIndex();
        String fatigueValue = AppUtil.getFatigueValue(activity, result_fatigue);
        int oxygen_result = massageArmchair.getOxygenResultValue();
        int pulse_result = massageArmchair.getPulseResultValue();

        boolean isIntelligent = false;
        // "628R" always counts as intelligent. The listed X-series codes count only while a type-3
        // program runs. Any other code stays false and gets the acupoint dialog.
        switch (typeCode) {
            case "628R":
                isIntelligent = true;
                break;
            case "628X":
            case "EC-628X-04":
            case "OG-8598":
            case "EC-628X-OGJ":
            case "EC-628X9-RES":
                isIntelligent = currentProgram.getType() == 3;
                break;
        }
        // 当前肌肉松弛度
        int tolerance = PreferenceUtil.newInstance().getIntValue("massage_tolerance", -1);
        // 是否有智能检测数据
        boolean hasData =
                result[0] != 0 || result[1] != 0 || result[2] != 0 || result[3] != 0;
        // 是否有智能检测数据
        boolean hasRelaxData = isIntelligent && tolerance != -1 && hasData;
        LogUtil.i(TAG, "showDescribe --- result[0] = " + result[0]);
        LogUtil.i(TAG, "showDescribe --- result[1] = " + result[1]);
        LogUtil.i(TAG, "showDescribe --- result[2] = " + result[2]);
        LogUtil.i(TAG, "showDescribe --- result[3] = " + result[3]);
        LogUtil.i(TAG, "showDescribe --- isIntelligent = " + isIntelligent);
        LogUtil.i(TAG, "showDescribe --- tolerance = " + tolerance);
        LogUtil.i(TAG, "showDescribe --- hasData = " + hasRelaxData);
        LogUtil.i(TAG, "showDescribe --- typeCode = " + typeCode);

        int[] datas = new int[8];
        if (hasRelaxData) {

            /**
             * 统计无痛、轻度疼痛与重度疼痛的部位数
             */
            //当前肩痛
            int currentShoulder = getShoulderResult(result);
            LogUtil.i(TAG, "showDescribe --- shoulder = " + currentShoulder);
            //无痛次数
            int noPainCount = 0;
            //轻度疼痛次数
            int mildPainCount = 0;
            //重度疼痛次数
            int severePainCount = 0;
            // Each region adds to exactly one of the three counters when its value is 0, 1 or 2.
            // Any other value is left out of all three.
            if (result[0] == 0) {
                noPainCount++;
            } else if (result[0] == 1) {
                mildPainCount++;
            } else if (result[0] == 2) {
                severePainCount++;
            }
            if (currentShoulder == 0) {
                noPainCount++;
            } else if (currentShoulder == 1) {
                mildPainCount++;
            } else if (currentShoulder == 2) {
                severePainCount++;
            }
            if (result[2] == 0) {
                noPainCount++;
            } else if (result[2] == 1) {
                mildPainCount++;
            } else if (result[2] == 2) {
                severePainCount++;
            }
            if (result[3] == 0) {
                noPainCount++;
            } else if (result[3] == 1) {
                mildPainCount++;
            } else if (result[3] == 2) {
                severePainCount++;
            }
            for (int index = 0; index < 4; index++) {
                LogUtil.i(TAG, "showDescribe --- result[" + index + "] = " + result[index]);
            }
            LogUtil.i(TAG, "showDescribe --- painNo = " + noPainCount);
            LogUtil.i(TAG, "showDescribe --- painMild = " + mildPainCount);
            LogUtil.i(TAG, "showDescribe --- painSevere = " + severePainCount);
            /**
             * 为防止占比为0，计数最小取1
             */
            datas[0] = noPainCount > 0 ? noPainCount : 1;
            datas[1] = tolerance;
            datas[2] = result[3] + 1;
            datas[3] = result[2] + 1;
            datas[4] = currentShoulder + 1;
            datas[5] = result[0] + 1;
            datas[6] = severePainCount > 0 ? severePainCount : 1;
            datas[7] = mildPainCount > 0 ? mildPainCount : 1;
            for (int index = 0; index < datas.length; index++) {
                LogUtil.i(TAG, "showDescribe --- datas[" + index + "] = " + datas[index]);
            }
        }

        if (hasRelaxData) {
            // The "628R" variant shows fatigue, oxygen and pulse values. The X-series variant
            // receives the datas array built above.
            switch (typeCode) {
                case "628R":
                    dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_MASSAGE_R,
                            fatigueValue,
                            oxygen_result,
                            pulse_result);
                    break;
                case "628X":
                case "EC-628X-04":
                case "OG-8598":
                case "EC-628X-OGJ":
                case "EC-628X9-RES":
                    dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_MASSAGE_X,
                            datas);
                    break;
            }
        } else {
            // The acupoint variant shows the positions last set by setAcupointSelectPosition.
            dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_ACUPOINT,
                    acupointResult);
        }
        dialogFragment.setCancelable(false);
        if (fragmentManager != null) {
            dialogFragment.show(fragmentManager, TAG);
        }
    }

    /**
     * Dismisses the last dialog built by showDescribe, if there is one.
     */
    public void hideDescribe() {
        if (dialogFragment !=null ){
            dialogFragment.dismiss();
        }
    }

    /**
     * 根据当前穴位指令获取各个穴位被选择的位置
     */
    private void setAcupointSelectPosition(int result) {
        // Translates the chair's acupoint index into one or two list positions. Some neighbouring
        // indices share a position (3 and 4 both give 8), index 0 gives 11 and 12, and an index
        // outside 0..13 leaves the list empty.
        LogUtil.i(TAG, "setAcupointSelectPosition --- result = " + result);
        acupointResult.clear();
        switch (result) {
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
        // An open describe dialog is updated in place, so the highlighted acupoints follow the
        // chair while the user watches.
        if (null != dialogFragment) {
            dialogFragment.updateAcupointList(acupointResult);
        }
    }

    /**
     * Returns the highest value among indices 1, 2 and 3, checking 2 first and then 1. For
     * example, {0,1,2,0} gives 2 and {2,0,1,0} gives 1, since index 0 is ignored.
     */
    private int getShoulderResult(int[] result) {
        int neckMuscle = result[1];
        int threadBone = result[2];
        int hips = result[3];
        if (neckMuscle == 2 || threadBone == 2 || hips == 2) {
            return 2;
        } else if (neckMuscle == 1 || threadBone == 1 || hips == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 设备执行完成之后，提示是否再来一次
     */
    private void showTips(final ProgramListBean program) {
        // Offers to run the finished program again or to leave the screen.
        LogUtil.i(TAG, "showTips --- program = " + program);
        CustomViewDialogFragment fragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_TIPS);
        fragment.setCancelable(false);
        fragment.show(fragmentManager, TAG);
        fragment.setTipsListener(new CustomViewDialogFragment.TipsListener() {
            @Override
            public void onceAgain() {
                // Re-arms the tip so it can show again when the rerun's countdown ends.
                MassageFragment.this.showTips = false;
                String command = program.getCommand();
                int type = program.getType();
                // Type 1 is sent as a single command and type 2 as a combined one. Type 3 is sent
                // as a six-character intelligent command, with "00" appended when the stored
                // command is shorter, as happens with the four-character keys kept for favourites.
                switch (type) {
                    case 1:
                        sendCommand(command);
                        break;
                    case 2:
                        sendCombinedCommand(command);
                        break;
                    case 3:
                        if (command.length() == 6) {
                            sendIntelligentCommand(command);
                        } else {
                            command += "00";
                            sendIntelligentCommand(command);
                        }
                        break;
                }

            }

            @Override
            public void backHome() {
                // Closes the host activity.
                activity.finish();
            }
        });
    }

    @Override
    public void isCollectSuccess(IsCollect isCollect) {
        // Stores the presenter's answer and switches the icon to the liked or unliked drawable.
        collectState = isCollect.getResult();
        LogUtil.i(TAG, "isCollectSuccess --- collectState = " + collectState);
        ivCollect.setImageResource(collectState
                ? R.drawable.ic_massage_like
                : R.drawable.ic_massage_unlike);
    }

    @Override
    public void isCollectFailure() {
        LogUtil.i(TAG, "isCollectFailure --- 获取当前程序是否被收藏的状态失败");
    }

    @Override
    public void collectSuccess(String programName) {
        LogUtil.i(TAG, "collectSuccess --- 收藏程序成功");
        LogUtil.i(TAG, "collectSuccess --- programName = " + programName);
        LogUtil.i(TAG, "collectSuccess --- currentProgram = " + currentProgram);
        collectState = true;
        ivCollect.setImageResource(R.drawable.ic_massage_like);
        // If ProgramUtil finds a display name for this program name, the toast shows that name
        // instead.
        String program = ProgramUtil.getProgramName(activity, programName);
        if (!TextUtils.isEmpty(program)) {
            programName = program;
        }
        if (null != mResources) {
            showToast(String.format(mResources.getString(R.string.collect_success), programName));
        }
        // For intelligent programs the chosen name is posted as an event of type 4, so other
        // listeners can show it.
        if (currentProgram.getType() == 3) {
            postCommandMessageEvent(4, programName);
        }
        notifyRefreshCollectList();

        // Passes the chair's current program, when known, to CollectDataUtil.collectEvent.
        ProgramListBean programListBean = MassageArmchair.getInstance().getProgram();
        if (programListBean != null) {
            CollectDataUtil collectDataUtil = CollectDataUtil.getInstance(activity);
            collectDataUtil.collectEvent(programListBean);
        }
    }

    @Override
    public void collectFailure() {
        LogUtil.i(TAG, "collectFailure --- 收藏程序失败");
        if (null != mResources) {
            showToast(mResources.getString(R.string.collect_failure));
        }
    }

    @Override
    public void deleteCollectSuccess() {
        LogUtil.i(TAG, "deleteCollectSuccess --- 取消收藏程序成功");
        LogUtil.i(TAG, "deleteCollectSuccess --- currentProgram = " + currentProgram);
        collectState = false;
        ivCollect.setImageResource(R.drawable.ic_massage_unlike);
        if (null != mResources) {
            showToast(mResources.getString(R.string.delete_collect_success));
        }
        if (currentProgram.getType() == 3) {
            // After removing an intelligent program, event type 4 carries the fixed label "智能程序"
            // in place of the removed name.
            postCommandMessageEvent(4, "智能程序");
        }
        notifyRefreshCollectList();

    }

    @Override
    public void deleteCollectFailure() {
        LogUtil.i(TAG, "deleteCollectFailure --- 取消收藏程序失败");
        if (null != mResources) {
            showToast(mResources.getString(R.string.delete_collect_failure));
        }
    }

    /**
     * 通知收藏列表刷新
     */
    private void notifyRefreshCollectList() {
        if (null != activity) {
            // Broadcasts the "refresh_collect_list" action, so a registered receiver can reload
            // the favourites list.
            activity.sendBroadcast(new Intent("refresh_collect_list"));
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // The handler touches views, so nothing is queued while the fragment is detached.
        if (!isAdded())
            return;
        final MassageArmchair armchair = MassageArmchair.getInstance();
        if (null != bleHandler) {
            // Hour and minute travel in arg1/arg2. The other items travel boxed in obj, and
            // handleMessage casts them back to boolean or int.
            bleHandler.obtainMessage(MASSAGE_TIME, armchair.getHour(), armchair.getMinute()).sendToTarget();
            bleHandler.obtainMessage(WARM_BACK, armchair.isWarmBackState()).sendToTarget();
            bleHandler.obtainMessage(KNEE_TEMPERATURE, armchair.isKneeTemperatureState()).sendToTarget();
            bleHandler.obtainMessage(FOOT_ROLLER, armchair.isFootState()).sendToTarget();
            bleHandler.obtainMessage(HAND_ROLLER, armchair.isHandRollerState()).sendToTarget();
            bleHandler.obtainMessage(FOUR_D_ADJUST, armchair.getFourDIntensity()).sendToTarget();
            bleHandler.obtainMessage(ACUPOINT, armchair.getAcupointIndex()).sendToTarget();
        }
    }

    private void postCommandMessageEvent(int type, String command) {
        LogUtil.i(TAG, "postCommandMessageEvent --- command = " + command);
        // One event carries one command string. The type tells receivers how to treat it (1 for
        // chair commands and time, 4 for program names in this class).
        MessageEvent messageEvent = new MessageEvent(command);
        messageEvent.setType(type);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onClick(View v) {
        // Each toggle records the chair state it expects after the tap, computed by inverting the
        // state read before the command takes effect; nothing is recorded without a known program.
        CollectDataUtil collectDataUtil = CollectDataUtil.getInstance(activity);
        MassageArmchair armchair = MassageArmchair.getInstance();
        ProgramListBean program = armchair.getProgram();
        switch (v.getId()) {
            case R.id.iv_massage_collect://收藏
                collectProgram();
                break;
            case R.id.iv_massage_describe://说明
                showDescribe();
                break;
            case R.id.tv_massage_time://时间
                adjustMassageTime();
                break;
            case R.id.tv_massage_warm_back://背部温感
                postCommandMessageEvent(1, "5B");
                if (program != null) {
                    collectDataUtil.warmPartEvent(program, "背部温感", !armchair.isWarmBackState() ? 1 : 0);
                }
                break;
            case R.id.tv_massage_knee_temperature://膝盖温感
                postCommandMessageEvent(1, "63");
                if (program != null) {
                    collectDataUtil.warmPartEvent(program, "膝盖温感", !armchair.isKneeTemperatureState() ? 1 : 0);
                }
                break;
            case R.id.tv_massage_foot_roller://脚底滚压
                postCommandMessageEvent(1, "5C");
                if (program != null) {
                    collectDataUtil.footRollerEvent(program, !armchair.isFootState() ? 1 : 0);
                }
                break;
            case R.id.tv_massage_hand_roller://手部滚压
                // The hand-roller toggle sends its command without recording any data.
                postCommandMessageEvent(1, "31");
                break;
        }
    }

    /**
     * Static so it holds no implicit reference to the fragment. Each message is dropped once the
     * fragment is gone or detached.
     */
    private static class BleHandler extends Handler {

        private WeakReference<MassageFragment> fragment;

        private BleHandler(MassageFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MassageFragment frg = fragment.get();
            if (null == frg) {
                return;
            }
            if (!frg.isAdded()) {
                return;
            }
            switch (msg.what) {
                case MASSAGE_TIME:
                    int hour = msg.arg1;
                    int minute = msg.arg2;
                    // The remaining time is always shown, even when no program is known.
                    frg.tvTime.setText(AppUtil.getCurrentTime(hour, minute));
                    ProgramListBean program = MassageArmchair.getInstance().getProgram();
                    if (program != null) {
                        // Shows the tip once when the countdown reaches 0:00. In this class it is
                        // re-armed when a changed time is confirmed or the program is run again.
                        // Type-3 programs need a command, because rerunning sends it.
                        if (hour == 0 && minute == 0 && !frg.showTips) {
                            frg.showTips = true;
                            LogUtil.i(TAG, "handleMessage ---当前正在运行的按摩程序--- program = \n"
                                    + program);
                            // The flag is set before the type check, so a type-3 program without a
                            // command, or any other type, also stays silent until the flag is
                            // re-armed.
                            int type = program.getType();
                            switch (type) {
                                case 1:
                                case 2:
                                    frg.showTips(program);
                                    break;
                                case 3:
                                    if (!TextUtils.isEmpty(program.getCommand())) {
                                        frg.showTips(program);
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case WARM_BACK:
                    // The cast relies on armchairStateChange posting a Boolean; posting any other
                    // type here would throw.
                    boolean warmBackState = (boolean) msg.obj;
                    TextView warmBack = frg.tvWarmBack;
                    AppUtil.setTextDrawableTop(
                            frg.getResources(),
                            warmBack,
                            warmBackState ?
                                    R.mipmap.ic_massage_warm_back_selected :
                                    R.mipmap.ic_massage_warm_back_normal);
                    warmBack.setSelected(warmBackState);
                    break;
                case KNEE_TEMPERATURE:
                    boolean kneeTemperatureState = (boolean) msg.obj;
                    TextView kneeTemperature = frg.tvKneeTemperature;
                    AppUtil.setTextDrawableTop(
                            frg.getResources(),
                            kneeTemperature,
                            kneeTemperatureState ?
                                    R.mipmap.ic_massage_knee_temperature_selected :
                                    R.mipmap.ic_massage_knee_temperature_normal);
                    kneeTemperature.setSelected(kneeTemperatureState);
                    break;
                case FOOT_ROLLER:
                    boolean footRollerState = (boolean) msg.obj;
                    TextView footRoller = frg.tvFootRoller;
                    AppUtil.setTextDrawableTop(
                            frg.getResources(),
                            footRoller,
                            footRollerState ?
                                    R.mipmap.ic_massage_foot_roller_selected :
                                    R.mipmap.ic_massage_foot_roller_normal);
                    footRoller.setSelected(footRollerState);
                    break;
                case HAND_ROLLER:
                    boolean handRollerState = (boolean) msg.obj;
                    // Only the selected state changes; this button has no separate drawable swap.
                    frg.tvHandRoller.setSelected(handRollerState);
                    break;
                case FOUR_D_ADJUST:
                    // The obj is an Integer intensity, unboxed for the image mapping.
                    frg.fourDAdjust((int) msg.obj);
                    break;
                case ACUPOINT:
                    frg.setAcupointSelectPosition((int) msg.obj);
                    break;
            }
        }
    }

}
