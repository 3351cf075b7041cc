/*
 * Hosts the home detail screen: it swaps fragments inside frame_layout_home according to the
 * bottom tabs and to armchair state reported over BLE. armchairStateChange posts power and pause
 * flags through BleHandler to the title bar, and passes the human-condition and ache/oxygen
 * detection states to monitoringHumanCondition and acheOxygenDetection. Those two methods pick the
 * massage-area fragment, including the intelligent-massage pain check, which runs prepare, then
 * check, then result. Shared fields (isShowMassage, checkState, painCheckState, the countdown
 * flags and painCheckResultCount) carry that flow between calls. Program switches arrive through
 * setCurrentProgram, which retitles the screen, selects the massage tab and starts data collection
 * through toggleMassage before caching the program. EventBus is registered in onStart and
 * unregistered in onStop, and forwards command events to the send methods.
 */
package com.melrirex.project628x9.ui.home.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.BleCallback;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.home.advanced.AdvancedFragment;
import com.melrirex.project628x9.ui.home.check.BodyTypeFragment;
import com.melrirex.project628x9.ui.home.check.ShoulderFragment;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckFragment;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckPrepareFragment;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckResultFragment;
import com.melrirex.project628x9.ui.home.massage.MassageFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.widget.CustomDialogFragment;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页详情
 */
public class HomeDetailActivity extends BaseActivity implements View.OnClickListener, BleCallback.BleCurrentProgram, BleCallback.BleIntelligentMassage {
    /**
     * Used both as the log tag and as the tag under which the exit and body-type error dialogs are
     * shown.
     */
    private static final String TAG = "HomeDetailActivity";

    /**
     * Message.what codes that armchairStateChange posts to BleHandler; msg.obj carries the boxed
     * boolean state for each.
     */
    private static final int PAUSE = 20;
    private static final int POWER = 21;

    /**
     * Assigned in initView; the pain-check methods use it to clear the stored pain data, and the
     * power button uses it.
     */
    private BleHelper bleHelper;

    /**
     * Assigned in initView and used only for showing dialogs; each show method fetches its own
     * manager for transactions.
     */
    private FragmentManager fragmentManager;

    // 体检
    private BodyTypeFragment bodyTypeFragment;
    /**
     * Created lazily under tag TAG_ARRAY_HOME[2] and never looked up by tag, so a null field
     * always means a new instance is added.
     */
    private ShoulderFragment shoulderFragment;

    // 按摩：普通、高级
    private MassageFragment massageFragment;
    /**
     * Both share the TAG_ARRAY_HOME[2] slot with the check and pain-check fragments, so they are
     * hidden by field through hideMassageFragment rather than by tag.
     */
    private AdvancedFragment advancedFragment;

    // 酸痛血氧检测——智能按摩
    private PainCheckPrepareFragment painCheckPrepareFragment;
    /**
     * The three pain-check stages; showMassageFragment hides them and clears these fields when it
     * builds a new MassageFragment, so the next pain check starts with fresh instances.
     */
    private PainCheckFragment painCheckFragment;
    private PainCheckResultFragment painCheckResultFragment;

    /**
     * Set in initTitleBar; switchTitle and the title lookups depend on it being set before they
     * run.
     */
    private Resources mResources;

    private RadioButton rbSitting;
    private RadioButton rbLight;
    private RadioButton rbMassage;
    private RadioButton rbStrength;

    /**
     * Created in initView; armchairStateChange skips the power and pause updates while it is still
     * null.
     */
    private BleHandler bleHandler;

    /**
     * 是否显示按摩Fragment
     */
    private boolean isShowMassage = true;

    /**
     * True from the moment the 10 s countdown starts until it finishes, the check stage opens or a
     * result is shown; it stops repeated state-1 reports from restarting the timer.
     */
    private boolean isStartCountDown = false;
    /**
     * Ensures the check stage cancels the countdown only on its first entry; it is cleared again
     * when a result is shown or the flow is reset.
     */
    private boolean isEndCountDown = false;
    /**
     * Set by the countdown's onFinish. showPainCheckFragment returns early unless it is true, and
     * acheOxygenDetection uses it to choose between the check stage and the prepare stage.
     */
    private boolean isPainCheckPrepareOk = false;
    /**
     * Set by onFinish; showIntelligentMassageFragment reads it to decide whether a tap on the
     * massage tab reopens the check stage or the prepare stage.
     */
    private boolean countDownTimerOk = false;

    private CountDownTimer countDownTimer;
    /**
     * Counts state-2 reports that arrive with pain data. For example, starting from 0, five
     * reports raise it to 5, and the sixth report opens the result stage.
     */
    private int painCheckResultCount = 0;

    /**
     * Last human-condition state; showIntelligentMassageFragment acts only when it is 2.
     */
    private int checkState;
    /**
     * Last ache/oxygen detection state; showIntelligentMassageFragment enters the pain check only
     * when it is 1.
     */
    private int painCheckState;
    /**
     * Starts from the "clickAdvanced" intent extra; toggleMassage changes it when the chair
     * switches between advanced and other programs, and it routes state reports to the advanced
     * fragment.
     */
    private boolean clickAdvanced = false;

    /**
     * Non-null while a body-type error dialog is pending; both buttons clear it, and rebuilding
     * the massage fragment dismisses it.
     */
    private CustomDialogFragment errorDialogFragment = null;

    private SittingPositionFragment sittingPositionFragment;
    private LightFragment lightFragment;
    /**
     * Tab fragments are looked up by their own tags before being created, so they are not added
     * twice.
     */
    private StrengthFragment strengthFragment;

    /**
     * 初始化Title
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Cached here because switchTitle and the title strings need it later.
        mResources = getResources();

        titleBar.setBackOnListener(this);
        titleBar.setPauseListener(this);
        titleBar.setPowerListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            clickAdvanced = intent.getBooleanExtra("clickAdvanced", false);
            LogUtil.i(TAG, "initTitleBar --- clickAdvanced = " + clickAdvanced);
        }
        // Advanced mode always shows the advanced title, whatever program the chair reports.
        if (clickAdvanced) {
            titleBar.setTitleText(mResources.getString(R.string.advanced_massage));
        } else {
            // Falls back to the program BleHelper cached from the last setCurrentProgram; if
            // neither source has one, the title is left unchanged.
            ProgramListBean program = MassageArmchair.getInstance().getProgram();
            if (null == program) {
                program = BleHelper.getCacheProgram();
            }
            if (null == program) {
                return;
            }
            // Types 1 to 3 take their title from the program name and type 4 uses the advanced
            // title; any other type leaves the title untouched.
            switch (program.getType()) {
                case 1:
                case 2:
                case 3:
                    String programName = program.getName();
                    if (!TextUtils.isEmpty(programName)) {

                        // The raw name is mapped to a display name, and the raw name is kept when
                        // the mapping returns empty.
                        String newProgramName = ProgramUtil.getProgramName(this, programName);
                        LogUtil.i(TAG, "initTitleBar --- programName = " + programName);
                        LogUtil.i(TAG, "initTitleBar --- newProgramName = " + newProgramName);

                        if (TextUtils.isEmpty(newProgramName)) {
                            newProgramName = programName;
                        }

                        titleBar.setTitleText(newProgramName);
                    }
                    break;
                case 4:
                    titleBar.setTitleText(mResources.getString(R.string.advanced_massage));
                    break;
            }
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        // The screen size is only logged and has no effect on the layout.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        LogUtil.i(TAG, "initView --- width = " + width);
        LogUtil.i(TAG, "initView --- height = " + height);

        fragmentManager = getSupportFragmentManager();
        bleHelper = BleHelper.getInstance(this);

        // RadioButton
        rbSitting = findViewById(R.id.tv_sitting);
        rbSitting.setOnClickListener(this);
        rbLight = findViewById(R.id.tv_light);
        rbLight.setOnClickListener(this);
        rbMassage = findViewById(R.id.tv_massage);
        rbMassage.setOnClickListener(this);
        rbStrength = findViewById(R.id.tv_strength);
        rbStrength.setOnClickListener(this);

        bleHandler = new BleHandler(this);

        // This does nothing unless checkState is already 2; otherwise the first massage-area
        // fragment appears when armchairStateChange reports a human condition.
        showIntelligentMassageFragment();

        if (null == countDownTimer) {
            // A one-shot 10 s countdown with an empty onTick. Only onFinish matters: it marks the
            // prepare stage as done, so the next state-1 report moves to the check stage.
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    countDownTimerOk = true;
                    isPainCheckPrepareOk = true;
                    isStartCountDown = false;
                }
            };
        }
    }

    /**
     * 隐藏其它Fragment
     *
     * @param fragmentManager    管理Fragment
     * @param fragmentTransction 开启事务
     * @param thisTag            当前的TAG
     */
    private void hideOtherFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransction, String thisTag) {
        // Hides every added fragment in TAG_ARRAY_HOME except the one with thisTag. Because all
        // massage-area fragments share tag [2] and findFragmentByTag returns only one of them,
        // callers also call hideMassageFragment.
        for (String tag : Constants.TAG_ARRAY_HOME) {
            if (!tag.equals(thisTag)) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (null != fragment) {
                    fragmentTransction.hide(fragment);
                }
            }
        }
    }

    /**
     * 隐藏按摩Fragment【体型体态检测、肩部检测、酸痛血氧准备、酸痛血氧检测、酸痛血氧结果】
     *
     * @param fragmentTransction 开启事务
     * @param fragmentType       Fragment的类型
     */
    private void hideMassageFragment(FragmentTransaction fragmentTransction, int fragmentType) {
        // Always hides the advanced and plain massage fragments. fragmentType then chooses which
        // check fragment is spared: 0 hides all five, 1 keeps body type, 2 keeps shoulder, 3 keeps
        // prepare, 4 keeps check and 5 keeps result. The caller then shows the spared fragment.
        if (null != advancedFragment) {
            fragmentTransction.hide(advancedFragment);
        }
        if (null != massageFragment) {
            fragmentTransction.hide(massageFragment);
        }
        switch (fragmentType) {
            case 0:
                hideBodyTypeFragment(fragmentTransction);
                hideShoulderFragment(fragmentTransction);
                hidePainCheckPrepareFragment(fragmentTransction);
                hidePainCheckFragment(fragmentTransction);
                hidePainCheckResultFragment(fragmentTransction);
                break;
            case 1:
                hideShoulderFragment(fragmentTransction);
                hidePainCheckPrepareFragment(fragmentTransction);
                hidePainCheckFragment(fragmentTransction);
                hidePainCheckResultFragment(fragmentTransction);
                break;
            case 2:
                hideBodyTypeFragment(fragmentTransction);
                hidePainCheckPrepareFragment(fragmentTransction);
                hidePainCheckFragment(fragmentTransction);
                hidePainCheckResultFragment(fragmentTransction);
                break;
            case 3:
                hideBodyTypeFragment(fragmentTransction);
                hideShoulderFragment(fragmentTransction);
                hidePainCheckFragment(fragmentTransction);
                hidePainCheckResultFragment(fragmentTransction);
                break;
            case 4:
                hideBodyTypeFragment(fragmentTransction);
                hideShoulderFragment(fragmentTransction);
                hidePainCheckPrepareFragment(fragmentTransction);
                hidePainCheckResultFragment(fragmentTransction);
                break;
            case 5:
                hideBodyTypeFragment(fragmentTransction);
                hideShoulderFragment(fragmentTransction);
                hidePainCheckPrepareFragment(fragmentTransction);
                hidePainCheckFragment(fragmentTransction);
                break;
        }
    }

    /**
     * 隐藏按摩工作状态——体型体态
     *
     * @param fragmentTransction 开启事务
     */
    private void hideBodyTypeFragment(FragmentTransaction fragmentTransction) {
        // Each hide helper skips a fragment that has not been created yet.
        if (null != bodyTypeFragment) {
            fragmentTransction.hide(bodyTypeFragment);
        }
    }

    /**
     * 隐藏按摩工作状态——肩部检测
     *
     * @param fragmentTransction 开启事务
     */
    private void hideShoulderFragment(FragmentTransaction fragmentTransction) {
        if (null != shoulderFragment) {
            fragmentTransction.hide(shoulderFragment);
        }
    }

    /**
     * 隐藏血氧检测准备Fragment
     *
     * @param fragmentTransction 开启事务
     */
    private void hidePainCheckPrepareFragment(FragmentTransaction fragmentTransction) {
        if (null != painCheckPrepareFragment) {
            fragmentTransction.hide(painCheckPrepareFragment);
        }
    }

    /**
     * 隐藏血氧检测Fragment
     *
     * @param fragmentTransction 开启事务
     */
    private void hidePainCheckFragment(FragmentTransaction fragmentTransction) {
        if (null != painCheckFragment) {
            fragmentTransction.hide(painCheckFragment);
        }
    }

    /**
     * 隐藏血氧检测结果Fragment
     *
     * @param fragmentTransction 开启事务
     */
    private void hidePainCheckResultFragment(FragmentTransaction fragmentTransction) {
        if (null != painCheckResultFragment) {
            fragmentTransction.hide(painCheckResultFragment);
        }
    }

    /**
     * Activity的生命周期开始
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and the BLE listeners being set on every start keep this activity as
        // the receiver after returning from another screen; only EventBus is undone in onStop.
        EventBus.getDefault().register(this);
        BleHelper.getInstance(this).setBleCurrentProgram(this);
        BleHelper.getInstance(this).setBleIntelligentMassage(this);
    }

    /**
     * Activity的生命周期停止
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from changing flags after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * 底部状态
     */
    private void switchTitle(int customIndex) {
        // Indices 0 to 3 stand for sitting, light, massage and strength. The selected tab gets the
        // marker drawable and the others get -1; other indices change nothing.
        switch (customIndex) {
            case 0:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbLight, -1);
                AppUtil.setTextDrawableBottom(mResources, rbMassage, -1);
                AppUtil.setTextDrawableBottom(mResources, rbStrength, -1);
                break;
            case 1:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, -1);
                AppUtil.setTextDrawableBottom(mResources, rbLight, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbMassage, -1);
                AppUtil.setTextDrawableBottom(mResources, rbStrength, -1);
                break;
            case 2:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, -1);
                AppUtil.setTextDrawableBottom(mResources, rbLight, -1);
                AppUtil.setTextDrawableBottom(mResources, rbMassage, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbStrength, -1);
                break;
            case 3:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, -1);
                AppUtil.setTextDrawableBottom(mResources, rbLight, -1);
                AppUtil.setTextDrawableBottom(mResources, rbMassage, -1);
                AppUtil.setTextDrawableBottom(mResources, rbStrength, R.mipmap.ic_homedetail_title);
                break;
        }
    }

    private void onBack() {
        // Without a reported program the screen simply closes.
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        if (null == program) {
            finish();
        } else {
            LogUtil.i(TAG, "onBack --- program = " + program);
            // During the intelligent massage, leaving needs confirmation: Sure sends "6D" and
            // closes, and Cancel keeps the screen open. setCancelable(false) stops an outside tap
            // from dismissing the dialog.
            if (program.getType() == 3 && !TextUtils.isEmpty(program.getName()) && program.getName().equals("智能按摩")) {
                CustomDialogFragment dialog = CustomDialogFragment.newInstance(R.string.intelligent_exit, new CustomDialogFragment.DialogClickListener() {
                    @Override
                    public void onSureClick() {
                        sendCommand("6D");
                        finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.setCancelable(false);
                dialog.show(fragmentManager, TAG);
            } else {
                finish();
            }
        }
    }

    /**
     * 退出Activity
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 退出Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned), so the system's default finish never runs
        // and onBack decides.
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Delivered on the main thread. Types 1 to 3 forward a non-empty command to the matching
        // sender and drop empty ones. Type 4 retitles the screen and records the intelligent name,
        // type 5 clears, and other types are ignored.
        LogUtil.i(TAG, "onMessageEvent --- messageEvent.getType() = " + messageEvent.getType());
        switch (messageEvent.getType()) {
            case 1:
                if (TextUtils.isEmpty(messageEvent.getCommand())) {
                    return;
                }
                LogUtil.i(TAG, "TYPE_COMMAND --- event.getCommand() = " + messageEvent.getCommand());
                sendCommand(messageEvent.getCommand());
                break;
            case 2:
                if (TextUtils.isEmpty(messageEvent.getCommand())) {
                    return;
                }
                LogUtil.i(TAG, "TYPE_COMMAND_INTELLIGENT --- event.getCommand() = " + messageEvent.getCommand());
                sendIntelligentCommand(messageEvent.getCommand());
                break;
            case 3:
                if (TextUtils.isEmpty(messageEvent.getCommand())) {
                    return;
                }
                LogUtil.i(TAG, "TYPE_HEART_RATE --- event.getCommand() = " + messageEvent.getCommand());
                sendHeartRateCommand(messageEvent.getCommand());
                break;
            case 4:
                if (TextUtils.isEmpty(messageEvent.getCommand())) {
                    return;
                }
                LogUtil.i(TAG, "TYPE_CHENGXU_UPDATE_NAME --- event.getCommand() = " + messageEvent.getCommand());
                String command = messageEvent.getCommand();
                titleBar.setTitleText(ProgramUtil.getProgramName(this, command));
                BleHelper.setIntelligentName(command);
                break;
            case 5:
                sendClearCommand();
                break;
        }
    }

    @Override
    public void bleDisConnect(boolean disConnect) {
        // The screen closes on every disconnect callback, whatever the flag's value.
        super.bleDisConnect(disConnect);
        finish();
    }

    /**
     * 坐姿
     */
    private void showSittingFragment() {
        LogUtil.i(TAG, "showSittingFragment ---坐姿--- ");

        // Tab fragments are shown only while isShowMassage is false; onClick clears it before
        // calling, and selectMassage sets it back.
        if (isShowMassage) {
            return;
        }

        String tag = Constants.TAG_ARRAY_HOME[0];
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();

        // The field is null after recreation, so the instance is first looked up by tag so that no
        // duplicate is added.
        if (null == sittingPositionFragment) {
            sittingPositionFragment = (SittingPositionFragment) fragmentManager.findFragmentByTag(tag);
            if (null == sittingPositionFragment) {
                sittingPositionFragment = new SittingPositionFragment();
                transction.add(R.id.frame_layout_home, sittingPositionFragment, tag);
                LogUtil.i(TAG, "showSittingFragment ---new SittingPositionFragment--- ");
            }
        }
        hideOtherFragment(fragmentManager, transction, tag);
        // Type 0 hides every massage-area fragment behind the tab page.
        hideMassageFragment(transction, 0);

        transction.show(sittingPositionFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 灯光
     */
    private void showLightFragment() {
        LogUtil.i(TAG, "showLightFragment ---灯光--- ");

        if (isShowMassage) {
            return;
        }

        String tag = Constants.TAG_ARRAY_HOME[1];
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();

        if (null == lightFragment) {
            lightFragment = (LightFragment) fragmentManager.findFragmentByTag(tag);
            if (null == lightFragment) {
                lightFragment = new LightFragment();
                transction.add(R.id.frame_layout_home, lightFragment, tag);
                LogUtil.i(TAG, "showLightFragment ---new LightFragment--- ");
            }
        }
        hideOtherFragment(fragmentManager, transction, tag);
        hideMassageFragment(transction, 0);

        transction.show(lightFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 力度
     */
    private void showStrengthFragment() {
        LogUtil.i(TAG, "showStrengthFragment ---力度--- ");

        if (isShowMassage) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[3];
        if (null == strengthFragment) {
            strengthFragment = (StrengthFragment) fragmentManager.findFragmentByTag(tag);
            if (null == strengthFragment) {
                strengthFragment = new StrengthFragment();
                transction.add(R.id.frame_layout_home, strengthFragment, tag);
                LogUtil.i(TAG, "showStrengthFragment ---new StrengthFragment--- ");
            }
        }
        hideOtherFragment(fragmentManager, transction, tag);
        hideMassageFragment(transction, 0);

        transction.show(strengthFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 体型体态
     */
    private void showBodyTypeFragment() {
        LogUtil.i(TAG, "showBodyTypeFragment ---体型检测--- ");

        // Massage-area fragments show only while the massage tab is active.
        if (!isShowMassage) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[2];
        if (null == bodyTypeFragment) {
            bodyTypeFragment = new BodyTypeFragment();
            transction.add(R.id.frame_layout_home, bodyTypeFragment, tag);
            LogUtil.i(TAG, "showBodyTypeFragment ---new BodyTypeFragment--- ");
        }
        hideOtherFragment(fragmentManager, transction, tag);
        // Type 1 keeps only the body-type fragment among the check fragments.
        hideMassageFragment(transction, 1);

        transction.show(bodyTypeFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 肩部检测
     */
    private void showShoulderFragment() {
        LogUtil.i(TAG, "showShoulderFragment ---肩部检测--- ");

        if (!isShowMassage) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[2];
        if (null == shoulderFragment) {
            shoulderFragment = new ShoulderFragment();
            transction.add(R.id.frame_layout_home, shoulderFragment, tag);
            LogUtil.i(TAG, "showShoulderFragment ---new ShoulderFragment--- ");
        }
        hideOtherFragment(fragmentManager, transction, tag);
        // Type 2 keeps only the shoulder fragment.
        hideMassageFragment(transction, 2);

        transction.show(shoulderFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 普通按摩
     */
    private void showMassageFragment() {
        LogUtil.i(TAG, "showMassageFragment ---普通按摩--- isShowMassage = " + isShowMassage);

        if (!isShowMassage) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[2];
        // Building a new MassageFragment resets the whole pain-check flow: it dismisses a pending
        // error dialog, resets flags and the result counter, and cancels the countdown. It also
        // stops or cancels each pain-check stage, hides it and drops its reference.
        if (null == massageFragment) {
            massageFragment = new MassageFragment();
            transction.add(R.id.frame_layout_home, massageFragment, tag);
            LogUtil.i(TAG, "showMassageFragment ---new MassageFragment--- ");

            // isAdded guards against dismissing a dialog that was never attached.
            if (null != errorDialogFragment && errorDialogFragment.isAdded()) {
                errorDialogFragment.dismiss();
                errorDialogFragment = null;
            }

            isStartCountDown = false;
            isEndCountDown = false;
            isPainCheckPrepareOk = false;
            painCheckResultCount = 0;

            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            if (null != painCheckPrepareFragment) {
                // 隐藏血氧准备
                hidePainCheckPrepareFragment(transction);
                // The stage is hidden in this transaction and the field cleared, so the next pain
                // check builds a new instance.
                painCheckPrepareFragment = null;
                LogUtil.i(TAG, "showMassageFragment --- 销毁酸痛准备");
            }
            if (null != painCheckFragment) {
                // 隐藏血氧检测
                painCheckFragment.stopAnimation();
                hidePainCheckFragment(transction);
                painCheckFragment = null;
                LogUtil.i(TAG, "showMassageFragment --- 销毁酸痛检测");
            }
            if (null != painCheckResultFragment) {
                painCheckResultFragment.cancelTimer();
                // 隐藏血氧结果
                hidePainCheckResultFragment(transction);
                painCheckResultFragment = null;
                LogUtil.i(TAG, "showMassageFragment --- 销毁酸痛结果");
            }
        }
        hideOtherFragment(fragmentManager, transction, tag);
        // Type 0 hides all check fragments, so only the plain massage fragment remains visible.
        hideMassageFragment(transction, 0);

        transction.show(massageFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    private void showIntelligentMassageFragment() {
        LogUtil.i(TAG, "showIntelligentMassageFragment --- checkState = " + checkState);
        LogUtil.i(TAG, "showIntelligentMassageFragment --- clickAdvanced = " + clickAdvanced);
        // Acts only while the chair reports state 2. Advanced mode shows the advanced fragment.
        // The intelligent-massage program enters the pain check only when painCheckState is 1, and
        // countDownTimerOk picks check or prepare. Other type-3 names, or no program, show plain
        // massage. Types 1, 2 and 4 show nothing here.
        if (clickAdvanced) {
            if (checkState == 2) {
                showAdvancedFragment();
            }
        } else {
            if (checkState == 2) {
                ProgramListBean program = MassageArmchair.getInstance().getProgram();
                if (null != program) {
                    if (program.getType() == 3) {
                        if (!TextUtils.isEmpty(program.getName()) && "智能按摩".equals(program.getName())) {
                            if (painCheckState == 1) {
                                if (countDownTimerOk) {
                                    // 血氧检测
                                    showPainCheckFragment();
                                } else {
                                    // 血氧准备
                                    showPainCheckPrepareFragment();
                                }
                            }
                        } else {
                            showMassageFragment();
                        }
                    }
                } else {
                    showMassageFragment();
                }
            }
        }
    }

    /**
     * 高级按摩
     */
    private void showAdvancedFragment() {
        LogUtil.i(TAG, "showAdvancedFragment ---高级按摩--- ");

        // Like the other massage-area pages, this is ignored while a tab page is active.
        if (!isShowMassage) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[2];
        if (null == advancedFragment) {
            advancedFragment = new AdvancedFragment();
            transction.add(R.id.frame_layout_home, advancedFragment, tag);
            LogUtil.i(TAG, "showAdvancedFragment ---new AdvancedFragment--- ");
        }
        hideOtherFragment(fragmentManager, transction, tag);
        hideMassageFragment(transction, 0);

        transction.show(advancedFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 血氧检测准备
     */
    private void showPainCheckPrepareFragment() {
        LogUtil.i(TAG, "showPainCheckPrepareFragment ---酸痛血氧准备--- ");

        if (!isShowMassage) {
            return;
        }

        // Each entry into the prepare stage restarts the result count.
        painCheckResultCount = 0;

        // The timer starts only once per prepare phase. For example, a first state-1 report starts
        // the 10 s timer, and later reports within those 10 s do not restart it.
        if (!isStartCountDown) {
            isStartCountDown = true;
            // 启动倒计时
            if (null != countDownTimer) {
                countDownTimer.start();
            }
        }

        // The stored intelligent name and command are cleared while detection is prepared.
        BleHelper.setIntelligentName("");
        BleHelper.setIntelligentCommand("");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[2];
        // On first entry, the stored pain data is cleared. An existing massage fragment hides its
        // description and is hidden, and its reference is dropped, so the later
        // showMassageFragment builds a new one and runs the reset.
        if (null == painCheckPrepareFragment) {
            painCheckPrepareFragment = new PainCheckPrepareFragment();
            transction.add(R.id.frame_layout_home, painCheckPrepareFragment, tag);
            bleHelper.clearBlePainCheckBean();
            LogUtil.i(TAG, "showPainCheckPrepareFragment ---new PainCheckPrepareFragment--- ");

            if (null != massageFragment) {
                massageFragment.hideDescribe();
                // 隐藏按摩
                hideMassageFragment(transction, 3);
                massageFragment = null;
            }
        }
        hideOtherFragment(fragmentManager, transction, tag);
        // Type 3 keeps only the prepare fragment visible.
        hideMassageFragment(transction, 3);

        transction.show(painCheckPrepareFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * isPainCheckPrepareOk = true时，才允许调用此方法
     */
    public void showPainCheckFragment() {
        LogUtil.i(TAG, "showPainCheckFragment ---酸痛血氧检测--- ");

        if (!isShowMassage) {
            return;
        }

        // The 10 s prepare countdown must have finished first; otherwise the call is ignored.
        if (!isPainCheckPrepareOk) {
            return;
        }

        // The countdown is cancelled only once; isEndCountDown blocks repeated cancels until a
        // result or a reset clears it.
        if (!isEndCountDown) {
            isEndCountDown = true;
            // 关闭倒计时
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
        }

        isStartCountDown = false;
        painCheckResultCount = 0;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[2];
        // On first entry, the pain data collected during preparation is cleared, and any massage
        // fragment is dropped in the same way as in the prepare stage.
        if (null == painCheckFragment) {
            painCheckFragment = new PainCheckFragment();
            transction.add(R.id.frame_layout_home, painCheckFragment, tag);
            LogUtil.i(TAG, "showPainCheckFragment ---new PainCheckFragment--- ");

            bleHelper.clearBlePainCheckBean();

            if (null != massageFragment) {
                // 隐藏按摩
                hideMassageFragment(transction, 4);
                massageFragment = null;
            }
        }
        hideOtherFragment(fragmentManager, transction, tag);
        // Type 4 keeps only the check fragment visible.
        hideMassageFragment(transction, 4);

        transction.show(painCheckFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 血氧检测结果
     */
    private void showPainCheckResultFragment() {
        LogUtil.i(TAG, "showPainCheckResultFragment ---酸痛血氧结果--- ");

        if (!isShowMassage) {
            return;
        }

        // Clearing these flags lets the next state-1 report start a new prepare phase with a new
        // countdown. painCheckResultCount is not reset, so further state-2 reports only show this
        // same fragment again.
        isStartCountDown = false;
        isEndCountDown = false;
        isPainCheckPrepareOk = false;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transction = fragmentManager.beginTransaction();
        /* 显示指定的Fragment */
        String tag = Constants.TAG_ARRAY_HOME[2];
        if (null == painCheckResultFragment) {
            painCheckResultFragment = new PainCheckResultFragment();
            transction.add(R.id.frame_layout_home, painCheckResultFragment, tag);
            LogUtil.i(TAG, "showPainCheckResultFragment ---new PainCheckResultFragment---");
        }
        hideOtherFragment(fragmentManager, transction, tag);
        // Type 5 keeps only the result fragment visible.
        hideMassageFragment(transction, 5);

        transction.show(painCheckResultFragment);
        // 提交事务
        transction.commitAllowingStateLoss();
    }

    /**
     * 机器状态变化时调用
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Reports that arrive while closing are ignored, so no fragment transactions run on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (null != bleHandler) {
            // 开关机状态
            bleHandler.obtainMessage(POWER, massageArmchair.isPowerState()).sendToTarget();
            // 暂停状态
            bleHandler.obtainMessage(PAUSE, massageArmchair.isPauseState()).sendToTarget();
        }
        // 检测人体状态
        int state = massageArmchair.getHumanCondition();
        // The human condition is handled before the ache detection, so checkState is current when
        // the pain-check routing reads painCheckState.
        monitoringHumanCondition(state);
        // 酸痛检测状态
        int detectionState = massageArmchair.getAcheOxygenDetection();
        acheOxygenDetection(detectionState);
    }

    @Override
    public void setCurrentProgram(ProgramListBean program) {
        // The previously cached program must be read before setCacheProgram overwrites it, because
        // toggleMassage compares old and new; the next call then compares against this program.
        ProgramListBean cacheProgram = BleHelper.getCacheProgram();
        LogUtil.i(TAG, "setCurrentMassage --- program = " + program);
        LogUtil.i(TAG, "setCurrentMassage --- cacheProgram = " + cacheProgram);
        LogUtil.i(TAG, "setCurrentMassage --- clickAdvanced = " + clickAdvanced);
        toggleMassage(program, cacheProgram);
        BleHelper.setCacheProgram(program);
    }

    private void toggleMassage(ProgramListBean program, ProgramListBean cacheProgram) {
        // Decides whether a reported program is a real switch. On a switch it retitles the screen,
        // selects the massage tab, updates clickAdvanced, writes the display name into the bean
        // and starts data collection. Repeats of the same program change nothing.
        CollectDataUtil collectDataUtil = CollectDataUtil.getInstance(this);
        if (clickAdvanced) {
            if (null != program) {
                if (null != cacheProgram) {
                    switch (cacheProgram.getType()) {
                        case 1:
                        case 2:
                        case 3:
                            // From a named program to an advanced one while already in advanced
                            // mode: the tab is selected and collection starts, and the title and
                            // clickAdvanced stay as they are.
                            if (program.getType() == 4) {
                                // 开始采集
                                selectMassage(program);
                                collectDataUtil.startProgramEvent(program, true);

                                LogUtil.i(TAG, "toggleMassage --- 普通按摩切换为高级按摩");
                            } else {
                                // This branch compares the mapped names of both programs directly
                                // rather than the title text. For example, cached "A" and new "B"
                                // differ, so the title becomes "B" and advanced mode ends.
                                String programName = ProgramUtil.getProgramName(this, program.getName());
                                String cacheProgramName = ProgramUtil.getProgramName(this, cacheProgram.getName());
                                if (!programName.equals(cacheProgramName)) {
                                    LogUtil.i(TAG, "toggleMassage --- programName = " + programName);
                                    LogUtil.i(TAG, "toggleMassage --- cacheProgramName = " + cacheProgramName);

                                    titleBar.setTitleText(programName);
                                    selectMassage(program);
                                    clickAdvanced = false;
                                    // The bean now carries the display name, so the collected
                                    // event and the program cached afterwards both use it.
                                    program.setName(programName);
                                    // 开始采集
                                    collectDataUtil.startProgramEvent(program, true);

                                    LogUtil.i(TAG, "toggleMassage --- 普通按摩切换为" + (cacheProgram.getType() == 3 ? "智能按摩" : "另一个普通按摩"));
                                }
                            }
                            break;
                        case 4:
                            switch (program.getType()) {
                                case 1:
                                case 2:
                                case 3:
                                    String programName = ProgramUtil.getProgramName(this, program.getName());
                                    String cacheProgramName = ProgramUtil.getProgramName(this, cacheProgram.getName());
                                    if (!programName.equals(cacheProgramName)) {
                                        LogUtil.i(TAG, "toggleMassage --- programName = " + programName);
                                        LogUtil.i(TAG, "toggleMassage --- cacheProgramName = " + cacheProgramName);

                                        titleBar.setTitleText(programName);
                                        selectMassage(program);
                                        clickAdvanced = false;
                                        program.setName(programName);
                                        // 开始采集
                                        collectDataUtil.startProgramEvent(program, true);

                                        LogUtil.i(TAG, "toggleMassage --- 高级按摩切换为" + (program.getType() == 3 ? "智能按摩" : "普通按摩"));
                                    }
                                    break;
                                // Advanced to advanced is not treated as a switch.
                                case 4:
                                    break;
                            }
                            break;
                    }
                } else {
                    // With no cached program, the mapped name is compared with the current title
                    // instead.
                    String titleText = titleBar.getTitleText();
                    switch (program.getType()) {
                        case 1:
                        case 2:
                        case 3:
                            String programName = program.getName();
                            if (!TextUtils.isEmpty(programName)) {
                                String newProgramName = ProgramUtil.getProgramName(this, programName);
                                if (!TextUtils.isEmpty(newProgramName)) {
                                    programName = newProgramName;
                                }
                                if (!titleText.equals(programName)) {
                                    titleBar.setTitleText(programName);
                                    selectMassage(program);
                                    clickAdvanced = false;
                                    program.setName(programName);
                                    // 开始采集
                                    collectDataUtil.startProgramEvent(program, true);

                                    LogUtil.i(TAG, "toggleMassage --- 普通按摩切换为" + (program.getType() == 3 ? "智能按摩" : "另一个普通按摩"));
                                }
                            }
                            break;
                        // An advanced program without a cache only starts collection; the title,
                        // tab and clickAdvanced are unchanged.
                        case 4:
                            // 开始采集
                            collectDataUtil.startProgramEvent(program, true);
                            break;
                    }
                }
            }
        } else {
            // Outside advanced mode both programs are needed, so the first report after opening
            // only becomes the cache. Cached type 4 or other unlisted types change nothing.
            if (null != program && null != cacheProgram) {
                String titleText = titleBar.getTitleText();
                switch (cacheProgram.getType()) {
                    case 1:
                    case 2:
                        switch (program.getType()) {
                            case 1:
                            case 2:
                            case 3:
                                String programName = program.getName();
                                if (!TextUtils.isEmpty(programName)) {
                                    String newProgramName = ProgramUtil.getProgramName(this, programName);
                                    if (TextUtils.isEmpty(newProgramName)) {
                                        newProgramName = programName;
                                    }
                                    // A switch is detected by the display name differing from the
                                    // title, so re-reports of the running program are ignored.
                                    if (!titleText.equals(newProgramName)) {
                                        LogUtil.i(TAG, "toggleMassage ---1--- programName = " + programName);
                                        LogUtil.i(TAG, "toggleMassage ---1--- newProgramName = " + newProgramName);

                                        titleBar.setTitleText(newProgramName);
                                        selectMassage(program);
                                        program.setName(newProgramName);
                                        // 开始采集
                                        collectDataUtil.startProgramEvent(program, true);

                                        LogUtil.i(TAG, "toggleMassage --- 普通按摩切换为" + (cacheProgram.getType() == 3 ? "智能按摩" : "另一个普通按摩"));
                                    }
                                }
                                break;
                            case 4:
                                // programName is the variable declared in the case 1 to 3 arm,
                                // since all arms share one switch scope. No raw-name fallback is
                                // applied to this type-4 mapping.
                                programName = program.getName();
                                if (!TextUtils.isEmpty(programName)) {
                                    String newProgramName = ProgramUtil.getProgramName(this, programName);
                                    if (!titleText.equals(newProgramName)) {
                                        titleBar.setTitleText(newProgramName);
                                        selectMassage(program);
                                        // Only the flag changes here; the advanced fragment
                                        // appears on the next human-condition report or
                                        // massage-tab tap, which both check clickAdvanced.
                                        clickAdvanced = true;
                                        // 开始采集
                                        collectDataUtil.startProgramEvent(program, true);

                                        LogUtil.i(TAG, "toggleMassage --- 普通按摩切换为高级按摩");
                                    }
                                }
                                break;
                        }
                        break;
                    // Switching away from a type-3 program follows the same rules as switching
                    // from types 1 and 2.
                    case 3:
                        switch (program.getType()) {
                            case 1:
                            case 2:
                            case 3:
                                String programName = program.getName();
                                if (!TextUtils.isEmpty(programName)) {
                                    String newProgramName = ProgramUtil.getProgramName(this, programName);
                                    if (TextUtils.isEmpty(newProgramName)) {
                                        newProgramName = programName;
                                    }
                                    if (!titleText.equals(newProgramName)) {
                                        LogUtil.i(TAG, "toggleMassage ---2--- programName = " + programName);
                                        LogUtil.i(TAG, "toggleMassage ---2--- newProgramName = " + newProgramName);

                                        titleBar.setTitleText(newProgramName);
                                        selectMassage(program);
                                        program.setName(newProgramName);
                                        // 开始采集
                                        collectDataUtil.startProgramEvent(program, true);

                                        LogUtil.i(TAG, "toggleMassage --- 智能按摩/智能程序切换为" + (cacheProgram.getType() != 3 ? "另一个智能按摩/智能程序" : "普通按摩"));
                                    }
                                }
                                break;
                            case 4:
                                programName = program.getName();
                                if (!TextUtils.isEmpty(programName)) {
                                    String newProgramName = ProgramUtil.getProgramName(this, programName);
                                    if (!titleText.equals(newProgramName)) {
                                        titleBar.setTitleText(newProgramName);
                                        selectMassage(program);
                                        clickAdvanced = true;
                                        // 开始采集
                                        collectDataUtil.startProgramEvent(program, true);

                                        LogUtil.i(TAG, "toggleMassage --- 智能按摩/智能程序切换为高级按摩");
                                    }
                                }
                                break;
                        }
                        break;
                }
            }
        }
    }

    private void selectMassage(ProgramListBean program) {
        // Forces the massage tab on, so massage-area show methods are allowed again. If a
        // MassageFragment exists, it is handed the new program.
        isShowMassage = true;
        rbSitting.setChecked(false);
        rbLight.setChecked(false);
        rbMassage.setChecked(true);
        rbStrength.setChecked(false);

        switchTitle(2);

        if (null != massageFragment) {
            massageFragment.againIsCollect(program);
        }
    }

    /**
     * 监测人体状态
     *
     * @param state 人体状态
     */
    public void monitoringHumanCondition(int state) {
        // Stored so a later massage-tab tap can check for state 2. States 0 to 3 clear the error
        // flag and show the matching page; state 4 shows body type plus a one-time error dialog;
        // other states only update checkState.
        checkState = state;
        LogUtil.i(TAG, "monitoringHumanCondition ---检测人体状态--- state = " + state);
        DataManager dataManager = DataManager.getInstance();
        switch (state) {
            case 0:
                dataManager.setShowError(false);
                if (clickAdvanced) {
                    showAdvancedFragment();
                } else {
                    // Without advanced mode, state 0 shows plain massage only when the stored
                    // device type code equals "628D".
                    String value = PreferenceUtil.newInstance().getStringValue("device_type_code", "");
                    if (value.equals("628D")) {
                        showMassageFragment();
                    }
                }
                break;
            case 1:
                dataManager.setShowError(false);
                showBodyTypeFragment();
                break;
            case 2:
                LogUtil.i(TAG, "monitoringHumanCondition --- clickAdvanced = " + clickAdvanced);
                // 关闭提示
                dataManager.setShowError(false);
                // 判断当前是否为智能按摩
                ProgramListBean program = MassageArmchair.getInstance().getProgram();
                if (null != program) {
                    if (clickAdvanced) {
                        showAdvancedFragment();
                    } else {
                        // Types 1 and 2 show plain massage and type 3 goes through the intelligent
                        // routing; type 4 or other types show nothing unless clickAdvanced is set.
                        switch (program.getType()) {
                            case 1:
                            case 2:
                                showMassageFragment();
                                break;
                            case 3:
                                showIntelligentMassageFragment();
                                break;
                        }
                    }
                } else {
                    LogUtil.i(TAG, "monitoringHumanCondition --- null == program");
                    if (clickAdvanced) {
                        showAdvancedFragment();
                    } else {
                        showMassageFragment();
                    }
                }
                break;
            case 3:
                // 关闭提示
                dataManager.setShowError(false);
                showShoulderFragment();
                break;
            case 4:
                if (isFinishing()) {
                    return;
                }
                showBodyTypeFragment();
                // 打开提示
                boolean showError = dataManager.isShowError();
                if (!showError) {
                    dataManager.setShowError(true);
                    if (null == errorDialogFragment) {
                        errorDialogFragment = CustomDialogFragment.newInstance(R.string.body_type_error, new CustomDialogFragment.DialogClickListener() {
                            @Override
                            public void onSureClick() {
                                // Sure sends "66" and replays the body-type animation. Cancel
                                // sends "6C", clears the flag and closes the screen. Neither
                                // button can be bypassed because the dialog is not cancelable.
                                sendCommand("66");
                                if (null != bodyTypeFragment) {
                                    LogUtil.i(TAG, "positionError --- null != bodyTypeFragment");
                                    bodyTypeFragment.doAnimator();
                                }
                                errorDialogFragment = null;
                            }

                            @Override
                            public void onCancelClick() {
                                sendCommand("6C");
                                errorDialogFragment = null;
                                dataManager.setShowError(false);
                                finish();
                            }
                        });
                        errorDialogFragment.setCancelable(false);
                        if (!errorDialogFragment.isAdded()) {
                            errorDialogFragment.show(fragmentManager, TAG);
                        }
                    }
                }
                break;
        }
    }

    /**
     * @param state 酸痛血氧检测状态
     */
    public void acheOxygenDetection(int state) {
        LogUtil.i(TAG, "painCheckState ---酸痛检测状态--- state = " + state);
        LogUtil.i(TAG, "painCheckState ---酸痛检测状态--- isStartCountDown = " + isStartCountDown);
        LogUtil.i(TAG, "painCheckState ---酸痛检测状态--- isEndCountDown = " + isEndCountDown);
        LogUtil.i(TAG, "painCheckState ---酸痛检测状态--- isPainCheckPrepareOk = " + isPainCheckPrepareOk);

        // Stored so a later massage-tab tap enters the pain check only in state 1. The rest runs
        // only for type-3 programs; states other than 1 and 2 are only stored.
        painCheckState = state;

        // 判断当前是否为智能按摩
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        if (null != program && program.getType() == 3) {
            switch (state) {
                case 1:
                    // Before the 10 s countdown ends, state 1 shows or keeps the prepare stage;
                    // afterwards it moves to the check stage.
                    if (isPainCheckPrepareOk) {
                        // 血氧检测
                        showPainCheckFragment();
                    } else {
                        // 血氧准备
                        showPainCheckPrepareFragment();
                    }
                    break;
                case 2:
                    LogUtil.i(TAG, "painCheckState --- painCheckResultCount = " + painCheckResultCount);
                    LogUtil.i(TAG, "painCheckState --- program = " + program);
                    // 如果是智能按摩，且收到了血氧脉搏数据
                    if (program.getType() == 3 && !TextUtils.isEmpty(program.getName()) && program.getName().equals("智能按摩")
                            && DataManager.getInstance().isPutPainData()) {
                        // Only reports that come with pain data for the intelligent-massage
                        // program count. The result opens once the count has reached 5, meaning on
                        // the sixth such report after entering prepare or check.
                        if (painCheckResultCount >= 5) {
                            // 展示结果
                            showPainCheckResultFragment();
                        } else {
                            painCheckResultCount++;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void showIntelligentMassage() {
        // Called when the intelligent program is ready. The result fragment is told first. If an
        // earlier stage had dropped the massage fragment, showMassageFragment builds a new one and
        // resets the pain-check flow.
        LogUtil.i(TAG, "showIntelligentMassage --- 跳转到按摩界面");
        if (null != painCheckResultFragment) {
            painCheckResultFragment.receiverSuccess();
        }

        showMassageFragment();

        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        String programName = program.getName();
        if (!TextUtils.isEmpty(programName)) {
            String title = titleBar.getTitleText();
            // The raw name is compared with the title, but the title is set to the mapped display
            // name.
            if (!title.equals(programName)) {
                titleBar.setTitleText(ProgramUtil.getProgramName(this, programName));
            }
        }

        CollectDataUtil collectDataUtil = CollectDataUtil.getInstance(this);
        collectDataUtil.startProgramEvent(program, true);
    }

    @Override
    public void onClick(View v) {
        // Each tab sets isShowMassage before its show method, because the show methods check it.
        // The massage tab goes through showIntelligentMassageFragment, so it shows a page only
        // while checkState is 2.
        switch (v.getId()) {
            case R.id.tv_sitting:
                isShowMassage = false;
                switchTitle(0);
                showSittingFragment();
                break;
            case R.id.tv_light:
                isShowMassage = false;
                switchTitle(1);
                showLightFragment();
                break;
            case R.id.tv_massage:
                isShowMassage = true;
                switchTitle(2);
                showIntelligentMassageFragment();
                break;
            case R.id.tv_strength:
                isShowMassage = false;
                switchTitle(3);
                showStrengthFragment();
                break;
            case R.id.iv_back:
                onBack();
                break;
            case R.id.iv_pause:
                sendCommand("02");
                break;
            case R.id.iv_power:
                // The current power state is passed so doPower can choose its action based on it.
                bleHelper.doPower(this, MassageArmchair.getInstance().isPowerState());
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_home_detail;
    }

    /**
     * 弱引用持有Activity，避免Handler内存泄漏
     */
    private static class BleHandler extends Handler {
        /**
         * A static class holding only a weak reference, so pending messages do not keep a closed
         * activity alive.
         */
        private WeakReference<HomeDetailActivity> activity;

        private BleHandler(HomeDetailActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected or finishing are dropped.
            HomeDetailActivity mActivity = activity.get();
            if (null == mActivity) {
                return;
            }
            if (mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case PAUSE:
                    // msg.obj is the Boolean boxed by obtainMessage in armchairStateChange; the
                    // cast unboxes it.
                    mActivity.titleBar.setPauseState((boolean) msg.obj);
                    break;
                case POWER:
                    boolean isPowerState = (boolean) msg.obj;
                    mActivity.titleBar.setPowerState(isPowerState);
                    // A powered-off chair closes the screen after the title bar has been updated.
                    if (!isPowerState) {
                        mActivity.finish();
                        LogUtil.i(TAG, "handleMessage --- 关机状态下就关闭界面");
                    }
                    break;
            }
        }
    }
}
