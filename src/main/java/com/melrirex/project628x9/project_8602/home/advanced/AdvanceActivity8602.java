/*
 * Hosts the advanced massage screen: a pager of four fragments (sitting, light, massage, strength)
 * under four radio tabs, opening on the massage page, plus a title bar with back, pause and power
 * buttons. While started, it receives EventBus events on the main thread and turns them into chair
 * commands. Each armchairStateChange compares the chair's program by name with the cached one, and
 * it may jump to HomeDetailActivity8602 and finish. It also posts the power and pause flags to
 * BleHandler, which updates the title bar and closes the screen when the chair is off. A Bluetooth
 * disconnect also closes it.
 */
package com.melrirex.project628x9.project_8602.home.advanced;

import android.content.Context;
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

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.FragmentAdapter;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.project_8602.home.detail.HomeDetailActivity8602;
import com.melrirex.project628x9.project_8602.home.detail.LightFragment8602;
import com.melrirex.project628x9.project_8602.home.detail.SittingPositionFragment8602;
import com.melrirex.project628x9.project_8602.home.detail.StrengthFragment8602;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高级按摩
 */
public class AdvanceActivity8602 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AdvanceActivity8602.class.getSimpleName();

    /**
     * 分页 --- 坐姿
     */
    private static final int PAGE_SITTING = 0;
    /**
     * 分页 --- 灯光
     */
    private static final int PAGE_LIGHT = 1;
    /**
     * 分页 --- 按摩
     */
    private static final int PAGE_MASSAGE = 2;
    /**
     * 分页 --- 力度
     */
    private static final int PAGE_STRENGTH = 3;

    /**
     * 暂停
     */
    private static final int PAUSE = 20;
    /**
     * 开关机
     */
    private static final int POWER = 21;

    private RadioButton rbSitting;
    private RadioButton rbLight;
    private RadioButton rbMassage;
    private RadioButton rbStrength;

    private BleHelper bleHelper;
    private CustomViewPager viewPager;
    /**
     * Last program seen for the chair, compared by name in armchairStateChange. Null means none
     * has been recorded yet, which always sends the next state change down the program-change
     * path.
     */
    private ProgramListBean mCurrentProgram;

    private BleHandler bleHandler;

    /**
     * mTabList and mFragmentList are parallel lists: index i names and holds page i. The PAGE_
     * constants are those indices, so the add order in initView must stay sitting, light, massage,
     * strength.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    private Resources mResources;

    private CountDownTimer countDownTimer;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        mResources = getResources();
        titleBar.setBackOnListener(this);
        titleBar.setPauseListener(this);
        titleBar.setPowerListener(this);

        titleBar.setTitleText(mResources.getString(R.string.advanced_massage));

        // Seeds the cached program from the chair before any state change arrives, so a later
        // change counts as new only if its name differs from this starting program.
        mCurrentProgram = MassageArmchair.getInstance().getProgram();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView(int layoutResId) {
        super.initView(layoutResId);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        bleHelper = BleHelper.getInstance(this);

        rbSitting = findViewById(R.id.tv_sitting);
        rbSitting.setOnClickListener(this);

        rbLight = findViewById(R.id.tv_light);
        rbLight.setOnClickListener(this);

        rbMassage = findViewById(R.id.tv_massage);
        rbMassage.setOnClickListener(this);

        rbStrength = findViewById(R.id.tv_strength);
        rbStrength.setOnClickListener(this);

        // 添加Fragment
        mFragmentList.clear();
        SittingPositionFragment8602 sittingPositionFragment = new SittingPositionFragment8602();
        mFragmentList.add(sittingPositionFragment);
        LightFragment8602 lightFragment = new LightFragment8602();
        mFragmentList.add(lightFragment);
        AdvancedMassageFragment8602 advancedMassageFragment = new AdvancedMassageFragment8602();
        mFragmentList.add(advancedMassageFragment);
        StrengthFragment8602 strengthFragment = new StrengthFragment8602();
        mFragmentList.add(strengthFragment);

        mTabList.add("坐姿");
        mTabList.add("灯光");
        mTabList.add("按摩");
        mTabList.add("力度");

        viewPager = findViewById(R.id.advance_viewpager);
        // An offscreen limit of 3 with four pages keeps every fragment alive whichever page is
        // shown, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, mTabList);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnViewPagerScrollAction(() -> {
            return true;
        });
        // Index 2 is the AdvancedMassageFragment8602 page, the third fragment added above.
        viewPager.setCurrentItem(PAGE_MASSAGE);

        // armchairStateChange checks this for null, so a state change arriving before initView
        // skips the power and pause updates instead of crashing.
        bleHandler = new BleHandler(this);

        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                }
            };
        }
    }

    /**
     * 注册eventbus
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so command events are handled only while the
        // activity is started. Events posted while it is stopped are not delivered to this
        // subscriber.
        EventBus.getDefault().register(this);
    }

    /**
     * 解绑eventbus
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 销毁时，停止计时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 切换导航栏
     */
    private void switchTitle(int position) {
        // Exactly one tab gets ic_homedetail_title as its bottom drawable, and the other three are
        // passed -1 instead of a resource id. A position outside the four PAGE_ values leaves all
        // tabs unchanged.
        switch (position) {
            case PAGE_SITTING:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbLight, -1);
                AppUtil.setTextDrawableBottom(mResources, rbMassage, -1);
                AppUtil.setTextDrawableBottom(mResources, rbStrength, -1);
                break;
            case PAGE_LIGHT:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, -1);
                AppUtil.setTextDrawableBottom(mResources, rbLight, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbMassage, -1);
                AppUtil.setTextDrawableBottom(mResources, rbStrength, -1);
                break;
            case PAGE_MASSAGE:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, -1);
                AppUtil.setTextDrawableBottom(mResources, rbLight, -1);
                AppUtil.setTextDrawableBottom(mResources, rbMassage, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbStrength, -1);
                break;
            case PAGE_STRENGTH:
                AppUtil.setTextDrawableBottom(mResources, rbSitting, -1 );
                AppUtil.setTextDrawableBottom(mResources, rbLight, -1 );
                AppUtil.setTextDrawableBottom(mResources, rbMassage, -1 );
                AppUtil.setTextDrawableBottom(mResources, rbStrength, R.mipmap.ic_homedetail_title);
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    private void onBack() {
        finish();
    }

    /**
     * 后退按钮
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        onBack();
    }

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: onBack finishes the activity, and returning true stops
        // further handling of this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * eventbus事件
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        LogUtil.i(TAG, "onMessageEvent --- messageEvent.getType() = " + messageEvent.getType());

        // Type 1 carries a command string, and an empty or null command is dropped. Type 5 sends
        // the clear command. Any other type is only logged.
        switch (messageEvent.getType()) {
            case 1:
                // 指令
                if (TextUtils.isEmpty(messageEvent.getCommand())) {
                    return;
                }
                LogUtil.i(TAG, "TYPE_COMMAND --- messageEvent.getCommand() = " + messageEvent.getCommand());
                sendCommand(messageEvent.getCommand());
                break;
            case 5:
                // 发送复位指令
                sendClearCommand();
                break;
        }
    }

    /**
     * 蓝牙断开连接
     *
     * @param bleConnectStatus
     */
    @Override
    public void bleDisConnect(boolean bleConnectStatus) {
        super.bleDisConnect(bleConnectStatus);
        // A disconnect always finishes this screen, after the base class has handled it.
        finish();
    }

    private void showSittingFragment() {
        LogUtil.i(TAG, "showSittingFragment ---坐姿--- ");
        viewPager.setCurrentItem(PAGE_SITTING);
    }

    private void showLightFragment() {
        LogUtil.i(TAG, "showLightFragment ---灯光--- ");
        viewPager.setCurrentItem(PAGE_LIGHT);
    }

    private void showStrengthFragment() {
        LogUtil.i(TAG, "showStrengthFragment ---力度--- ");
        viewPager.setCurrentItem(PAGE_STRENGTH);
    }

    /**
     * 显示高级按摩
     */
    private void showAdvancedFragment() {
        LogUtil.i(TAG, "showAdvancedFragment ---高级按摩--- ");

        viewPager.setCurrentItem(PAGE_MASSAGE);
    }

    /**
     * 当前程序状态有变化
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // State changes can still arrive while the activity is finishing. Returning early avoids
        // starting HomeDetailActivity8602 or posting to the handler for a closing screen.
        if (isFinishing()) {
            return;
        }

        MassageArmchair armchair = MassageArmchair.getInstance();

        ProgramListBean currentProgram = armchair.getProgram();

        // Takes the change path when nothing is cached, or when the chair reports a program with a
        // different name. With cached "A" and current "B", it calls toggleMassage and then caches
        // and stores B. When current is null and a program is cached, it skips, so the old program
        // stays cached.
        if (mCurrentProgram == null || (currentProgram != null && !currentProgram.getName().equals(mCurrentProgram.getName()))) {
            // 程序有变化
            toggleMassage(currentProgram, mCurrentProgram);
            // 缓存当前按摩椅正在使用的程序
            BleHelper.setCacheProgram(currentProgram);
            mCurrentProgram = currentProgram;
        }

        // 开关机
        if (bleHandler != null) {
            // POWER is queued before PAUSE. If a false POWER flag finishes the activity, the PAUSE
            // message that follows sees isFinishing and is dropped.
            bleHandler.obtainMessage(POWER, armchair.isPowerState()).sendToTarget();
            bleHandler.obtainMessage(PAUSE, armchair.isPauseState()).sendToTarget();
        }
    }

    /**
     * 有按摩程序执行时，跳转至按摩详情页
     *
     * @param currentProgram        当前正在执行的程序
     * @param previousProgram 上一个执行的程序
     */
    private void toggleMassage(ProgramListBean currentProgram, ProgramListBean previousProgram) {
        LogUtil.e("toggleMassage11", currentProgram == null ? "null" : currentProgram.toString() + "");
        // Only program types 1, 2 and 3 lead to the detail page; any other type, or a null
        // program, does nothing.
        if (currentProgram != null && (currentProgram.getType() == 1 || currentProgram.getType() == 2 || currentProgram.getType() == 3)) {
            // mCurrentProgram still holds the previous program here, because the caller updates it
            // only after this call returns, so this compares the old and new names.
            if (mCurrentProgram != null && mCurrentProgram.getName().equals(currentProgram.getName())) {
                // 程序未变化时，不跳转
            } else {
                // If the detail page is already on top, nothing is started and this activity stays
                // open. The literal must match HomeDetailActivity8602's fully qualified name, so
                // renaming or moving that class silently disables the check.
                String className = AppUtil.getTopActivity(this);
                if (className.equals("com.melrirex.project628x9.project_8602.home.detail.HomeDetailActivity8602")) {
                    return;
                }

                // 直接跳转
                Intent intent = new Intent(this, HomeDetailActivity8602.class);
                startActivity(intent);
                // Finishing right after the launch replaces this screen with the detail page.
                finish();
            }
        }
    }

    /**
     * 点击事件的处理
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.iv_pause:
                // 暂停
                sendCommand("02");
                break;
            case R.id.iv_power:
                // 开关机
                bleHelper.doPower(this, MassageArmchair.getInstance().isPowerState());
                break;
            case R.id.tv_sitting:
                switchTitle(PAGE_SITTING);
                showSittingFragment();
                break;
            case R.id.tv_light:
                switchTitle(PAGE_LIGHT);
                showLightFragment();
                break;
            case R.id.tv_massage:
                showAdvancedFragment();
                switchTitle(PAGE_MASSAGE);
                break;
            case R.id.tv_strength:
                switchTitle(PAGE_STRENGTH);
                showStrengthFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_home_detail_8602;
    }

    /**
     * 显示开关机的handler
     */
    private static class BleHandler extends Handler {
        /**
         * 避免持有Activity引用导致的内存泄漏问题
         */
        private WeakReference<AdvanceActivity8602> activity;

        private BleHandler(AdvanceActivity8602 activity) {
            this.activity = new WeakReference<>(activity);
        }

        // 处理开关机和暂停状态消息
        @Override
        public void handleMessage(Message msg) {

            // 获取Activity实例
            AdvanceActivity8602 activityInstance = this.activity.get();
            // The activity may have been garbage collected after a message was queued; such
            // messages are dropped.
            if (activityInstance == null) {
                return;
            }

            if (activityInstance.isFinishing()) {
                return;
            }

            boolean state = false;
            switch (msg.what) {
                case PAUSE:
                    // msg.obj is the Boolean boxed by obtainMessage in armchairStateChange. An obj
                    // of any other type would throw ClassCastException on this cast.
                    state = (boolean) msg.obj;
                    activityInstance.titleBar.setPauseState(state);
                    break;
                case POWER:
                    state = (boolean) msg.obj;
                    activityInstance.titleBar.setPowerState(state);
                    // Power off closes the screen, while power on only updates the icon.
                    if (!state) {
                        activityInstance.finish();
                        LogUtil.i(TAG, "handleMessage --- 关机状态下就关闭界面");
                    }
                    break;
            }

        }
    }
}
