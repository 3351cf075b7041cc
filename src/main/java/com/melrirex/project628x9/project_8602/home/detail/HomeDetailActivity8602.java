/*
 * Shows the detail screen for the chair's running program: four radio tabs swap fragments inside
 * frame_layout_home, and chair state updates decide whether the massage, body type or shoulder
 * fragment appears. The base class calls armchairStateChange, which detects a program change by
 * name and updates the title or jumps to the advanced screen. It then forwards power and pause
 * changes through BleHandler to the title bar, and passes the human condition to
 * monitoringHumanCondition. The isShowMassage flag splits the two groups: the sitting, light and
 * strength fragments show only when it is false, the chair-driven fragments only when it is true.
 * While the activity is started, EventBus command events from child fragments are turned into
 * sendCommand or sendClearCommand calls.
 */
package com.melrirex.project628x9.project_8602.home.detail;

import android.content.Context;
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
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.project_8602.massage8602.MassageFragment8602;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.home.check.BodyTypeFragment;
import com.melrirex.project628x9.ui.home.check.ShoulderFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.widget.CustomDialogFragment;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：8602主界面
 */

public class HomeDetailActivity8602 extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the position-error dialog while it is open; either dialog button resets it to null,
     * and showMassageFragment dismisses it when it first creates the massage fragment.
     */
    private CustomDialogFragment errorDialogFragment = null;
    private static final String TAG = HomeDetailActivity8602.class.getSimpleName();

    private RadioButton rbSitting;
    private RadioButton rbLight;
    private RadioButton rbMassage;
    private RadioButton rbStrength;

    private BleHelper bleHelper;
    private Resources mResources;
    private FragmentManager fragmentManager;
    private SittingPositionFragment8602 sittingPositionFragment;
    private LightFragment8602 lightFragment;
    private MassageFragment8602 massageFragment;
    private StrengthFragment8602 strengthFragment;
    private BodyTypeFragment bodyTypeFragment;
    private ShoulderFragment shoulderFragment;

    /**
     * True means the massage tab is active. It starts true so that chair updates can show the
     * massage or detection fragments before any tab is tapped.
     */
    private boolean isShowMassage = true;

    /**
     * Last program seen by armchairStateChange, compared by name to detect a switch; it starts
     * null, so the first update always counts as a change.
     */
    private ProgramListBean mCurrentProgram;
    /**
     * Last power state forwarded to the title bar; since it starts false, a first update that
     * reports power off posts no POWER message.
     */
    private boolean mCurrentPower;
    private CountDownTimer countDownTimer;

    /**
     * Message.what codes for BleHandler; each message carries the state as a Boolean in obj.
     */
    private static final int PAUSE = 0x14;//暂停
    private static final int POWER = 0x15;//电源

    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.activity_home_detail;
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        // The screen size is read here only for logging.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        LogUtil.i(TAG, "initView --- width = " + width);
        LogUtil.i(TAG, "initView --- height = " + height);

        fragmentManager = getSupportFragmentManager();
        bleHelper = BleHelper.getInstance(this);

        rbSitting = findViewById(R.id.tv_sitting);
        rbSitting.setOnClickListener(this);
        rbLight = findViewById(R.id.tv_light);
        rbLight.setOnClickListener(this);
        rbMassage = findViewById(R.id.tv_massage);
        rbMassage.setOnClickListener(this);
        rbStrength = findViewById(R.id.tv_strength);
        rbStrength.setOnClickListener(this);


        // The handler keeps only a weak reference to this activity, so messages still queued do
        // not hold a finished activity in memory.
        bleHandler = new BleHandler(this);

        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                }
            };
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        mResources = getResources();

        // Title bar clicks arrive in onClick, which matches them by the ids iv_back, iv_pause and
        // iv_power.
        titleBar.setBackOnListener(this);
        titleBar.setPauseListener(this);
        titleBar.setPowerListener(this);

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        ProgramListBean program = massageArmchair.getProgram();
        // With no program or an empty name the title is left as is; toggleMassage sets it once a
        // program appears in a state update.
        if (program == null) return;
        String programName = program.getName();
        if (TextUtils.isEmpty(programName)) return;
        LogUtil.i(TAG, "initTitleBar --- programName = " + programName);
        // toggleMassage compares the title against this same mapped display name, so both places
        // must use ProgramUtil.getProgramName for the check to work.
        String program_name = ProgramUtil.getProgramName(this, programName);
        titleBar.setTitleText(program_name);//展示标题
    }

    /**
     * 隐藏其他界面
     * @param fragmentManager FragmentManager
     * @param fragmentTransaction FragmentTransaction
     */
    private void hideOtherFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, String excludedFragmentTag) {
        // Body type, shoulder and massage all use the tag at index 2, so excluding that tag leaves
        // all three shown here; hideMassageFragment hides the massage and detection fragments by
        // reference instead.
        String[] arrayHome = Constants.TAG_ARRAY_HOME;
        for (String fragmentTag : arrayHome) {
            // 排除不需要隐藏的fragment
            if (fragmentTag.equals(excludedFragmentTag)) continue;
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) fragmentTransaction.hide(fragment);
        }
    }

    /**
     * 隐藏除某一个附加功能界面外的其它界面
     * @param fragmentTransaction FragmentTransaction
     */
    private void hideMassageFragment(FragmentTransaction fragmentTransaction, int position) {
        // The massage fragment is always hidden (showMassageFragment shows it again after this);
        // 0 hides both detection fragments, 1 keeps body type, 2 keeps shoulder.
        if (null != massageFragment) {
            fragmentTransaction.hide(massageFragment);
        }
        switch (position) {
            case 0:
                // 隐藏人体检测和肩部检测
                hideBodyTypeFragment(fragmentTransaction);
                hideShoulderFragment(fragmentTransaction);
                break;
            case 1:
                // 隐藏肩部检测
                hideShoulderFragment(fragmentTransaction);
                break;
            case 2:
                // 隐藏人体检测
                hideBodyTypeFragment(fragmentTransaction);
                break;
        }
    }

    /**
     * 隐藏人体检测
     * @param fragmentTransaction FragmentTransaction
     */
    private void hideBodyTypeFragment(FragmentTransaction fragmentTransaction) {
        // Detection fragments are created lazily, so either may still be null here.
        if (null != bodyTypeFragment) fragmentTransaction.hide(bodyTypeFragment);
    }

    /**
     * 隐藏肩部检测
     * @param fragmentTransaction FragmentTransaction
     */
    private void hideShoulderFragment(FragmentTransaction fragmentTransaction) {
        if (null != shoulderFragment) fragmentTransaction.hide(shoulderFragment);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so command events posted while the activity
        // is stopped reach no handler here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * 切换当前页面title的样式
     * @param pageNum 当前的页面数为0/1/2/3
     */
    private void switchTitle(int pageNum) {
        // pageNum follows the tab order sitting, light, massage, strength: the selected tab gets
        // the ic_homedetail_title drawable and the others get -1. Any other value leaves every
        // drawable unchanged.
        switch (pageNum) {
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

    /**
     * 退出
     */
    private void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes at key down and returns true to mark the event consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtil.i(TAG, "onMessageEvent --- event.getType() = " + event.getType());
        // Type 1 carries a command string (LightFragment8602 posts these) and an empty one is
        // ignored; type 5 sends the clear command; other types are only logged.
        switch (event.getType()) {
            case 1:
                if (TextUtils.isEmpty(event.getCommand())) return;
                LogUtil.i(TAG, "TYPE_COMMAND --- event.getCommand() = " + event.getCommand());
                sendCommand(event.getCommand());
                break;

            case 5:
                sendClearCommand();
                break;
        }
    }

    @Override
    public void bleDisConnect(boolean disConnected) {
        super.bleDisConnect(disConnected);
        // Losing the link closes this screen after the base class has handled it.
        finish();
    }

    /**
     * 坐姿
     */
    private void showSittingFragment() {
        LogUtil.i(TAG, "showSittingFragment ---坐姿--- ");
        if (isShowMassage)return;
        String fragmentTag = Constants.TAG_ARRAY_HOME[0];

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The lookup by tag reuses a fragment the FragmentManager already holds, for example after
        // recreation, so it is not added a second time.
        if (sittingPositionFragment == null) {
            sittingPositionFragment = (SittingPositionFragment8602) fragmentManager.findFragmentByTag(fragmentTag);
            if (null == sittingPositionFragment) {
                sittingPositionFragment = new SittingPositionFragment8602();
                fragmentTransaction.add(R.id.frame_layout_home, sittingPositionFragment, fragmentTag);
                LogUtil.i(TAG, "showSittingFragment ---new SittingPositionFragment--- ");
            }
        }
        hideOtherFragment(fragmentManager, fragmentTransaction, fragmentTag);
        // Position 0 also hides the massage, body type and shoulder fragments. These share the
        // index-2 tag and are skipped by hideOtherFragment.
        hideMassageFragment(fragmentTransaction,0);
        fragmentTransaction.show(sittingPositionFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 灯光
     */
    private void showLightFragment() {
        LogUtil.i(TAG, "showLightFragment ---灯光--- ");
        if (isShowMassage)return;

        String fragmentTag = Constants.TAG_ARRAY_HOME[1];

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Same lookup-then-create pattern as the sitting tab, with the tag at index 1.
        if (lightFragment == null) {
            lightFragment = (LightFragment8602) fragmentManager.findFragmentByTag(fragmentTag);
            if (null == lightFragment) {
                lightFragment = new LightFragment8602();
                fragmentTransaction.add(R.id.frame_layout_home, lightFragment, fragmentTag);
                LogUtil.i(TAG, "showLightFragment ---new LightFragment--- ");
            }
        }
        hideOtherFragment(fragmentManager, fragmentTransaction, fragmentTag);
        hideMassageFragment(fragmentTransaction,0);
        fragmentTransaction.show(lightFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 力度
     */
    private void showStrengthFragment() {
        LogUtil.i(TAG, "showStrengthFragment ---力度--- ");
        if (isShowMassage)return;
        String fragmentTag = Constants.TAG_ARRAY_HOME[3];

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Same pattern with the tag at index 3.
        if (strengthFragment == null) {
            strengthFragment = (StrengthFragment8602) fragmentManager.findFragmentByTag(fragmentTag);
            if (null == strengthFragment) {
                strengthFragment = new StrengthFragment8602();
                fragmentTransaction.add(R.id.frame_layout_home, strengthFragment, fragmentTag);
                LogUtil.i(TAG, "showStrengthFragment ---new StrengthFragment--- ");
            }
        }
        hideOtherFragment(fragmentManager, fragmentTransaction, fragmentTag);
        hideMassageFragment(fragmentTransaction,0);
        fragmentTransaction.show(strengthFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }



    /**
     * 自检
     */
    private void showBodyTypeFragment() {
          LogUtil.i(TAG, "showBodyTypeFragment ---体型检测--- ");
        if (!isShowMassage) return;
        String fragmentTag = Constants.TAG_ARRAY_HOME[2];

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Created on first use and added under the shared index-2 tag.
        if (bodyTypeFragment == null) {
            bodyTypeFragment = new BodyTypeFragment();
            fragmentTransaction.add(R.id.frame_layout_home, bodyTypeFragment, fragmentTag);
            LogUtil.i(TAG, "showBodyTypeFragment ---new BodyTypeFragment--- ");
        }
        hideOtherFragment(fragmentManager, fragmentTransaction, fragmentTag);
        // Position 1 hides the massage and shoulder fragments but keeps body type, which the next
        // line shows.
        hideMassageFragment(fragmentTransaction,1);
        fragmentTransaction.show(bodyTypeFragment);
        fragmentTransaction.commitAllowingStateLoss();
   }



    /**
     * 自检
     */
    private void showShoulderFragment() {
        LogUtil.i(TAG, "showShoulderFragment ---肩部检测--- ");
        if (!isShowMassage) return;

        String fragmentTag = Constants.TAG_ARRAY_HOME[2];

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (shoulderFragment == null) {
            shoulderFragment = new ShoulderFragment();
            fragmentTransaction.add(R.id.frame_layout_home, shoulderFragment, fragmentTag);
            LogUtil.i(TAG, "showShoulderFragment ---new ShoulderFragment--- ");
        }
        hideOtherFragment(fragmentManager, fragmentTransaction, fragmentTag);
        // Position 2 hides the massage and body type fragments and keeps shoulder.
        hideMassageFragment(fragmentTransaction, 2);
        fragmentTransaction.show(shoulderFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 普通按摩
     */
    private void showMassageFragment() {
        LogUtil.i(TAG, "showMassageFragment ---普通按摩--- isShowMassage = " + isShowMassage);
        if (!isShowMassage) return;
        String fragmentTag = Constants.TAG_ARRAY_HOME[2];

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (massageFragment == null) {
            massageFragment = new MassageFragment8602();
            fragmentTransaction.add(R.id.frame_layout_home, massageFragment, fragmentTag);
            LogUtil.i(TAG, "showMassageFragment ---new MassageFragment--- ");
            // A new massage fragment means the chair has moved past the position error, so any
            // open error dialog is dismissed and its reference cleared.
            if (errorDialogFragment != null && errorDialogFragment.isAdded()) {
                errorDialogFragment.dismiss();
                errorDialogFragment = null;
            }
        }
        hideOtherFragment(fragmentManager, fragmentTransaction, fragmentTag);
        // Position 0 hides both detection fragments, and the line after it shows massage again
        // after hideMassageFragment hid it.
        hideMassageFragment(fragmentTransaction,0);
        fragmentTransaction.show(massageFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Updates that arrive while the activity is finishing are ignored.
        if (isFinishing()) return;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        ProgramListBean program = massageArmchair.getProgram();

        // 选择方案不一样了
        if (mCurrentProgram == null || (program != null && !program.getName().equals(mCurrentProgram.getName()))) {
            toggleMassage(program, mCurrentProgram);
            BleHelper.setCacheProgram(program);
            mCurrentProgram = program;
        }
        // With no program left, the screen closes.
        if (program == null) {
            finish();
            return;
        }
        if(bleHandler != null){
            // Power is posted only when it changes, while pause is posted on every update; the
            // handler applies both to the title bar and closes the screen on power off.
            if (mCurrentPower != massageArmchair.isPowerState()) {
                bleHandler.obtainMessage(POWER, massageArmchair.isPowerState()).sendToTarget();
                mCurrentPower = massageArmchair.isPowerState();
            }
            bleHandler.obtainMessage(PAUSE, massageArmchair.isPauseState()).sendToTarget();
        }

        // The human condition decides which fragment is shown and whether the position-error
        // dialog appears.
        int humanCondition = massageArmchair.getHumanCondition();
        monitoringHumanCondition(humanCondition);
    }

    /**
     * 切换按摩的类型
     */
    private void toggleMassage(ProgramListBean program, ProgramListBean oldProgram) {
        if (program == null) return;
        // Type 4 programs open the advanced screen and close this one, unless that screen is
        // already on top. Any other type updates the title and reselects the massage tab.
        if (program.getType() != 4) {
            String oldProgramName = titleBar.getTitleText();
            String newProgramName = program.getName();
            String program_name = ProgramUtil.getProgramName(this, newProgramName);
            LogUtil.e("testnaama", newProgramName + "====" + ProgramUtil.get8602ProgramName(this, 2) +
                    "===" +
                    ProgramUtil.getProgramName(this, newProgramName));

            LogUtil.i(TAG, "toggleMassage ---1--- programName = " + newProgramName);

            // Example: title "X" and mapped new name "X" changes nothing; if they differ, the
            // title is set and the massage tab is selected.
            if (!oldProgramName.equals(program_name)) {
                titleBar.setTitleText(program_name);
                selectMassage();
                LogUtil.i(TAG, "toggleMassage --- 普通按摩切换为" + (program.getType() == 3 ? "智能按摩" : "另一个普通按摩"));
            }

        } else {
            if (!AppUtil.getTopActivity(this).equals("com.melrirex.project628x9.project_8602.home.advanced.AdvanceActivity8602")) {
                AppUtil.startAdvanceActivity(this);//启动高级功能
                finish();
            }
        }
    }

    /**
     * 被选中的普通按摩
     */
    private void selectMassage() {
        // Only the flag, radio states and underline change here; a fragment is shown when
        // monitoringHumanCondition next runs.
        isShowMassage = true;

        rbSitting.setChecked(false);
        rbLight.setChecked(false);
        rbMassage.setChecked(true);
        rbStrength.setChecked(false);

        switchTitle(2);
    }

    /**
     * 根据人体状态来做不同的UI
     */
    public void monitoringHumanCondition(int humanCondition) {
        LogUtil.i(TAG, "monitoringHumanCondition ---检测人体状况--- state = " + humanCondition);
        DataManager dataManager = DataManager.getInstance();
        // 0 shows massage only for the two listed device type codes, and the empty default shows
        // nothing. 1 shows body type, 2 shows massage as below, and 3 shows shoulder. 4 shows body
        // type and the one-time error dialog; other values change nothing.
        switch (humanCondition) {
            case 0:
                // Cases 0 to 3 reset DataManager's showError flag, so a later condition 4 can show
                // the dialog again.
                dataManager.setShowError(false);
                //如果当前的型号是628D或EI-8602C-OGA-01，才返回按摩界面
                String deviceTypeCode = PreferenceUtil.newInstance().getStringValue("device_type_code", "");
                if (deviceTypeCode.equals("628D") || deviceTypeCode.equals("EI-8602C-OGA-01")) {
                    showMassageFragment();
                }
                break;
            case 1:
                dataManager.setShowError(false);
                showBodyTypeFragment();
                break;
            case 2:
                dataManager.setShowError(false);
                // 按摩程序是类型1或2时才显示按摩界面
                ProgramListBean program = MassageArmchair.getInstance().getProgram();
                // Massage shows for program types 1 and 2, or when there is no program; other
                // types leave the current fragment in place.
                if (program != null) {
                    int type = program.getType();
                    if (type == 1 || type == 2) {
                        showMassageFragment();
                    }
                } else {
                    LogUtil.i(TAG, "monitoringHumanCondition --- null == program");
                    showMassageFragment();
                }
                break;
            case 3:
                dataManager.setShowError(false);
                showShoulderFragment();
                break;
            case 4:
                // This case may call finish through the dialog, so it stops early if the activity
                // is already finishing.
                if (isFinishing()) return;
                showBodyTypeFragment();
                if (!dataManager.isShowError()) {//位置错误弹框只显示一次
                    dataManager.setShowError(true);

                    // The null check also stops a second dialog while one is still open.
                    if (errorDialogFragment == null) {
                        errorDialogFragment = CustomDialogFragment.newInstance(R.string.body_type_error, new CustomDialogFragment.DialogClickListener() {
                            @Override
                            public void onSureClick() {
                                // After sending the command, the body type animation plays again.
                                // showError stays true, so the dialog does not come back until a
                                // condition from 0 to 3 resets it.
                                sendCommand("66");
                                if (bodyTypeFragment != null) {
                                    LogUtil.i(TAG, "positionError --- null != bodyTypeFragment");
                                    bodyTypeFragment.doAnimator();
                                }
                                errorDialogFragment = null;
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancel sends its command, clears showError and closes the
                                // screen.
                                sendCommand("6C");
                                errorDialogFragment = null;
                                dataManager.setShowError(false);
                                finish();
                            }
                        });
                        // The dialog cannot be cancelled, so only its two buttons close it.
                        errorDialogFragment.setCancelable(false);
                        if (!errorDialogFragment.isAdded()) {
                            errorDialogFragment.show(fragmentManager, TAG);
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://退出本界面
                onBack();
                break;
            case R.id.iv_pause://暂停
                sendCommand("02");
                break;
            case R.id.iv_power://电源
                // The power button passes the chair's current power state to BleHelper.doPower.
                bleHelper.doPower(HomeDetailActivity8602.this, MassageArmchair.getInstance().isPowerState());
                break;
            case R.id.tv_sitting:
                // The flag must be set before the show call, because showSittingFragment,
                // showLightFragment and showStrengthFragment return early while it is true.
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
                // This tab shows no fragment itself; the massage or detection fragment appears on
                // the next chair state update.
                isShowMassage = true;
                switchTitle(2);
                break;
            case R.id.tv_strength:
                isShowMassage = false;
                switchTitle(3);
                showStrengthFragment();
                break;
        }
    }


    /**
     * Applies pause and power states to the title bar on the thread whose Looper was current when
     * it was created, here the one running initView.
     */
    private static class BleHandler extends Handler {

        private WeakReference<HomeDetailActivity8602> activity;

        private BleHandler(HomeDetailActivity8602 activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HomeDetailActivity8602 mActivity = activity.get();
            // Does nothing once the activity has been collected or is finishing.
            if (mActivity == null) return;
            if (mActivity.isFinishing()) return;
            switch (msg.what) {
                case PAUSE:
                    boolean isPause = (boolean) msg.obj;
                    mActivity.titleBar.setPauseState(isPause);
                    break;
                case POWER:
                    boolean isPower = (boolean) msg.obj;
                    mActivity.titleBar.setPowerState(isPower);
                    // Power off closes the screen after the title bar shows the new state.
                    if (!isPower) {
                        mActivity.finish();
                        LogUtil.i(TAG, "handleMessage --- 关机状态下就关闭界面");
                    }
                    break;
            }
        }
    }
}
