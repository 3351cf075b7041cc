/*
 * Drives the home screen: a three-column grid of massage programs, a header showing the program
 * the chair reports, and the flows that start programs over Bluetooth. Grid rows come from a local
 * table, which is seeded from the server's program type named 默认 when it is empty. setData
 * reorders the rows and appends three fixed tiles, and the click handler finds those tiles from
 * the list size. Chair state changes feed set628XCurrentMassage, which opens and closes timing
 * segments in the shared mMassage fields and submits each closed segment through commitTime.
 * Disconnects, power-off and, while not paused, moving to the background also close the open
 * segment.
 */
package com.melrirex.project628x9.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.HomeAdapter;
import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;
import com.melrirex.project628x9.bean.Recommend;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.cache.GlobalCacheKt;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.account.register.QuestionnaireActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.ui.base.IUserView;
import com.melrirex.project628x9.ui.base.UserPresenterImpl;
import com.melrirex.project628x9.ui.home.add.AddProgramActivity;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.ui.home.more.MoreMassageActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.NetworkUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.util.TimeUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;
import com.melrirex.project628x9.widget.LayoutHomeHeadView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements IUserView, IRecommendView, IHomeView {

    /**
     * Used as the log tag and as the fragment tag of every dialog shown here.
     */
    private static final String TAG = "HomeFragment";

    /**
     * 智能推荐
     */
    private static final int INTELLIGENT_RECOMMEND = -1;
    /**
     * 获取用户信息
     */
    private static final int GET_USER_INFO = 6;
    private DataManager dataManager;
    private UserPresenterImpl userPresenter;
    private RecommendPresenterImpl recommendPresenter;
    private BleHandler bleHandler;
    private LayoutHomeHeadView mHeadView;
    private HomeAdapter adapter;
    /**
     * Filled only by getUserInfoSuccess and null until that callback runs; it is passed to the
     * questionnaire screen.
     */
    private UserBean userBean = null;
    private FragmentManager fragmentManager;
    private DaoManager daoManager;
    private PreferenceUtil preferenceUtil;
    private BaseActivity activity;
    /**
     * Refreshed from BleHelper on each tile tap and each BUS_GO_TO_CHECK event; beginMassage and
     * beginZhiNMassage read this field, not BleHelper, to decide whether to prompt.
     */
    private BleDevice bleDevice;
    /**
     * Guide dialog opened by doShowWifi, kept so a new one can dismiss the old one and so
     * bleDisConnect can close it.
     */
    private CustomViewDialogFragment dialogFragmentWifi = null;
    private HomePresenterImpl presenter;
    /**
     * Program of the open timing segment; while it is non-null, a disconnect, power-off, a dropped
     * program or a move to the background calls commitTime.
     */
    private ProgramListBean currentProgram = null;
    /**
     * Type of the open segment, 0 when none is open; set628XCurrentMassage starts a new segment
     * whenever it sees 0.
     */
    private int mMassageType;
    /**
     * Wall-clock milliseconds at which the open segment started; commitTime subtracts it from the
     * current time.
     */
    private long mMassageStarTime;
    private long mMassageEndTime;
    private long mMassageTotalTime;
    /**
     * Pause state from the previous armchair update: 0 after a reset, 1 running, 2 paused.
     * armchairStateChange updates it after calling set628XCurrentMassage, so that method compares
     * the old value with the current mPauseState.
     */
    private int mOrPauseState;
    /**
     * Name and command submitted with each segment; initMassageTimeData fills them per program
     * type and clears them on reset.
     */
    private String mCommand = "";
    private String mName = "";
    private Observer<Integer> goToCheckObserver;

    private static final int APP_STATE_FRONT = 1;
    private static final int APP_STATE_BACK = 2;
    /**
     * Last value seen from BUS_BACK_FRONT, starting at front; the observer compares events against
     * it, so a repeated event of the same kind does not commit twice.
     */
    private int mAppStatus = APP_STATE_FRONT;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Wires the presenters, the grid, the click flows and the event-bus observers, and schedules
     * the user-info request; the grid itself is filled later through setData.
     */
    @Override
    public void initView(View view) {
        // Casts the host to BaseActivity, so hosting this fragment in any other activity throws
        // ClassCastException here.
        activity = (BaseActivity) getActivity();
        presenter = new HomePresenterImpl(activity, this);
        daoManager = DaoManager.getInstance(activity);
        dataManager = DataManager.getInstance();
        // Clears the shown-guide flag, which doShowWifi sets when it opens the guide dialog, so
        // the guide can appear once again after each view creation.
        dataManager.setShowWifi(false);
        fragmentManager = activity.getSupportFragmentManager();
        mHeadView = view.findViewById(R.id.home_head);
        preferenceUtil = PreferenceUtil.newInstance();
        preferenceUtil.getStringValue("device_type_code", "");
        userPresenter = new UserPresenterImpl(activity, this);
        recommendPresenter = new RecommendPresenterImpl(activity, this);

        adapter = new HomeAdapter(activity);
        // Three columns and neither scroll direction enabled, so the grid itself never scrolls.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        // Every tile takes one span, so position p sits in column p % 3 and positions 0 to 2 form
        // the first row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        RecyclerView recycleView = view.findViewById(R.id.recycle_view_home);
        recycleView.setAdapter(adapter);
        //设置固定大小
        recycleView.setHasFixedSize(true);
        //设置布局管理器
        recycleView.setLayoutManager(layoutManager);
        //设置条目间距
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only tiles outside the first column get a 15 px left gap: position 4 gives 4 % 3
                // = 1 and is offset, while position 3 gives 0 and is not.
                if (0 != parent.getChildAdapterPosition(view) % 3) {
                    outRect.left = 15;
                }
            }
        });


        mHeadView.setOnHeadListener(new LayoutHomeHeadView.OnHeaderClickListener() {
            @Override
            public void onPauseClick() {
                // Sends command 02 through sendCommand whenever the header's pause control is
                // tapped, without looking at the current program.
                sendCommand("02");
            }

            @Override
            public void onHeaderClick() {
                // Opens the detail screen only while a segment's program is set; a type 4 program
                // sets the clickAdvanced extra to true.
                if (null != currentProgram) {
                    LogUtil.i(TAG, "onClick --- currentProgram = " + currentProgram);
                    Intent intent = new Intent(activity, HomeDetailActivity.class);
                    intent.putExtra("clickAdvanced", currentProgram.getType() == 4);
                    activity.startActivity(intent);
                }
            }
        });

        adapter.setListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                // resetPosition is an inherited field; while it is true a tap only shows a toast
                // and starts nothing.
                if (resetPosition) {
                    showToast(R.string.reset_position);
                    return;
                }
                List<ProgramListBean> list = adapter.getData();
                // Read fresh on every tap and kept in the field, which beginMassage reads as well.
                bleDevice = BleHelper.getBleDevice();
                // Position 1 is the intelligent tile; when the table has six or more rows, setData
                // puts its first row there. An incomplete questionnaire leads to a questionnaire
                // prompt; otherwise a dialog lets the user choose between starting this tile and a
                // server recommendation.
                if (position == 1) {
                    if (null == bleDevice) {
                        AppUtil.prompt(activity);
                    } else {
                        Log.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                        // Runs before either dialog opens, so the power-on step happens even if
                        // the user then cancels the questionnaire prompt.
                        turnOn();
                        Log.i(TAG, "onItemClick --- dataManager.isCompleteQuestion() = " + dataManager.isCompleteQuestion());
                        Log.i(TAG, "onItemClick --- dataManager.isDetect() = " + dataManager.isDetect());
                        if (!dataManager.isCompleteQuestion()) {
                            CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(
                                    R.string.goto_question, new CustomDialogFragment.DialogClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            Log.i(TAG, "onSureClick --- userBean = " + userBean);
                                            Intent intent = new Intent(activity, QuestionnaireActivity.class);
                                            intent.putExtra("userBean", userBean);
                                            intent.putExtra("fromRegister", false);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                            dialogFragment.setCancelable(false);
                            dialogFragment.show(fragmentManager, TAG);
                        } else {
                            CustomViewDialogFragment dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_INTELLIGENT,
                                    new CustomViewDialogFragment.IntelligentClickListener() {
                                        @Override
                                        public void onEvaluationClick() {
                                            // Evaluation starts the program at this position;
                                            // recommendation passes the sentinel so beginMassage
                                            // asks the server instead.
                                            beginMassage(position);
                                        }

                                        @Override
                                        public void onRecommendClick() {
                                            beginMassage(INTELLIGENT_RECOMMEND);
                                        }
                                    });
                            dialogFragment.setCancelable(false);
                            dialogFragment.show(fragmentManager, TAG);
                        }
                    }
                } else {
                    // The last three positions are the fixed tiles setData appends: with nine
                    // programs the list has 12 entries, so 9 opens the advanced detail, 10 the
                    // more-programs screen and 11 the add screen. Position 1 is tested first, so
                    // with exactly one program (size 4) position 1 takes the intelligent branch
                    // even though it equals size - 3.
                    if (position == list.size() - 3) {
                        if (null == bleDevice) {
                            AppUtil.prompt(activity);
                        } else {
                            LogUtil.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                            LogUtil.i(TAG, "onItemClick --- powerState = " + powerState);
                            turnOn();
                            // Blocks this thread for 500 ms after turnOn before the detail screen
                            // opens, even when turnOn sent nothing because powerState was already
                            // true.
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(activity, HomeDetailActivity.class);
                            intent.putExtra("clickAdvanced", true);
                            activity.startActivity(intent);
                        }
                    } else if (position == list.size() - 2) {
                        if (null == bleDevice) {
                            AppUtil.prompt(activity);
                        } else {
                            LogUtil.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                            turnOn();
                            AppUtil.toActivity(activity, MoreMassageActivity.class);
                        }
                    } else if (position == list.size() - 1) {
                        if (null == bleDevice) {
                            AppUtil.prompt(activity);
                        } else {
                            // Request code 1 matches the check in onActivityResult; unlike the
                            // other fixed tiles, this one does not call turnOn.
                            Intent intent = new Intent(activity, AddProgramActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        // Every other position is a program tile; beginMassage checks the device
                        // again itself.
                        beginMassage(position);
                    }

                }
            }
        });

        // Created before the delay thread starts, since that thread posts to it; the no-argument
        // Handler binds to the looper of the thread running initView, so messages are handled
        // there.
        bleHandler = new BleHandler(this);

        List<ProgramListBean> programSelect;
        // Read only to set HOME_HAS_DATA when rows already exist; an empty result leaves the flag
        // as it was.
        programSelect = daoManager.queryHomeProgram(
                AppUtil.getTableName(1),
                AppUtil.getIsNewCommand());
        for (ProgramListBean program : programSelect) {
            LogUtil.i(TAG, "initView --- program = " + program);
        }
        if (programSelect.size() > 0) {
            GlobalCacheKt.HOME_HAS_DATA = true;
            LogUtil.i(TAG, "首页数据本地有值");
        }

        // 延迟获取用户信息
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 200 ms off the calling thread, then posts GET_USER_INFO so getUserInfo
                    // runs on the handler's thread; an interrupt skips the request entirely.
                    Thread.sleep(200);
                    bleHandler.obtainMessage(GET_USER_INFO).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Tied to the activity's lifecycle, so it is removed when the activity is destroyed; the
        // observer field is assigned at construction, so it is already set when initView runs.
        LiveEventBus.get().with("BUS_BACK_FRONT", Integer.class).observe(activity,
                observer);

        // observeForever has no owner, so this is removed again in onDestroy. Each event
        // starts the program at the given position using the current device.
        goToCheckObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                bleDevice = BleHelper.getBleDevice();
                beginMassage(position);
            }
        };
        LiveEventBus.get().with("BUS_GO_TO_CHECK", Integer.class).observeForever(goToCheckObserver);

        // Cancelled later by getAllProgramListSuccess or showLocalData.
        showLoading();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field makes a repeated onDestroy skip the removal.
        if (null != goToCheckObserver) {
            LiveEventBus.get().with("BUS_GO_TO_CHECK", Integer.class).removeObserver(goToCheckObserver);
            goToCheckObserver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When NetworkUtil reports -1, the grid is refilled from the local table on every resume,
        // which also cancels the loading indicator.
        if (-1 == NetworkUtil.getNetworkState(activity)) {
            showLocalData();
        }
    }

    /**
     * Only the first six rows are reordered: rows r0 to r7 become r4, r0, r5, r3, r1, r2, r6, r7,
     * followed by the advanced, more and add tiles. Lists shorter than six keep their order. The
     * caller's list loses its first six entries, since they are removed from it in place.
     */
    public void setData(List<ProgramListBean> programList) {
        // A detached fragment drops the data and records that the home screen has none.
        if (!isAdded()) {
            GlobalCacheKt.HOME_HAS_DATA = false;
            LogUtil.i(TAG, "首页数据未加载完成");
            return;
        }

        GlobalCacheKt.HOME_HAS_DATA = true;
        LogUtil.i(TAG, "首页数据已加载完成");
        List<ProgramListBean> programSelect;
        programSelect = new ArrayList<>();
        programSelect.clear();
        if (null == programList || programList.size() < 6) {
            programSelect.addAll(programList);
        } else {
            programSelect.add(programList.get(4));
            programSelect.add(programList.get(0));
            programSelect.add(programList.get(5));
            programSelect.add(programList.get(3));
            programSelect.add(programList.get(1));
            programSelect.add(programList.get(2));
            programList.remove(0);
            programList.remove(0);
            programList.remove(0);
            programList.remove(0);
            programList.remove(0);
            programList.remove(0);
            programSelect.addAll(programList);
        }
        // Each fixed tile gets the list size at the moment it is added, which is its own position:
        // with eight programs they receive 8, 9 and 10.
        programSelect.add(ProgramUtil.getProgramAdvancedBean(activity, programSelect.size()));
        programSelect.add(ProgramUtil.getProgramMoreBean(activity, programSelect.size()));
        programSelect.add(ProgramUtil.getProgramAddBean(activity, programSelect.size()));
        LogUtil.i(TAG, "setData --- programSelect.size() = " + programSelect.size());
        adapter.setData(programSelect);
    }

    /**
     * Same flow as the intelligent tile in the click handler, except that confirming the
     * questionnaire prompt while userBean is still null only shows a toast, and exceptions from
     * starting the questionnaire are caught.
     */
    private void beginZhiNMassage(int position) {
        if (null == bleDevice) {
            AppUtil.prompt(activity);
        } else {
            LogUtil.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
            turnOn();
            LogUtil.i(TAG, "onItemClick --- dataManager.isCompleteQuestion() = " + dataManager.isCompleteQuestion());
            LogUtil.i(TAG, "onItemClick --- dataManager.isDetect() = " + dataManager.isDetect());
            if (!dataManager.isCompleteQuestion()) {
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(
                        R.string.goto_question, new CustomDialogFragment.DialogClickListener() {
                            @Override
                            public void onSureClick() {
                                try {
                                    // 用户信息尚未获取时只做提示
                                    if (null == userBean) {
                                        ToastUtils.showShortToast(getContext(), "user null");
                                        return;
                                    }
                                    LogUtil.i(TAG, "userBean", userBean, "用户实体类");
                                    Intent intent = new Intent(activity, QuestionnaireActivity.class);
                                    intent.putExtra("userBean", userBean);
                                    intent.putExtra("fromRegister", false);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
            } else {
                CustomViewDialogFragment dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_INTELLIGENT,
                        new CustomViewDialogFragment.IntelligentClickListener() {
                            @Override
                            public void onEvaluationClick() {
                                beginMassage(position);
                            }

                            @Override
                            public void onRecommendClick() {
                                beginMassage(INTELLIGENT_RECOMMEND);
                            }
                        });
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
            }
        }
    }

    /**
     * The caller must set bleDevice first, and any position other than the sentinel must be a
     * valid adapter index, since it is read with get. A bluetooth value of 23 overrides the type
     * and sends command 06; otherwise type 1 sends its command as one command, type 2 goes through
     * sendCombinedCommand, and any other type sends nothing.
     */
    private void beginMassage(int position) {
        LogUtil.i(TAG, "beginMassage --- position = " + position);
        LogUtil.i(TAG, "beginMassage --- powerState = " + powerState);
        if (null == bleDevice) {
            AppUtil.prompt(activity);
        } else {
            LogUtil.i(TAG, "beginMassage --- bleDevice = " + bleDevice);
            turnOn();
            try {
                // Blocks the calling thread for 500 ms after turnOn, before any program command or
                // recommendation request is sent.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (INTELLIGENT_RECOMMEND == position) {
                // The result arrives later in getIntelligentSuccess or getIntelligentFailure.
                recommendPresenter.getIntelligentRecommend();
            } else {
                LogUtil.i(TAG, "beginMassage --- adapter.getData().size() = " + adapter.getData().size());
                ProgramListBean selectProgram = adapter.getData().get(position);
                LogUtil.i(TAG, "beginMassage --- selectProgram = " + selectProgram);

                if (23 == selectProgram.getBluetooth()) {
                    sendCommand("06");
                    LogUtil.i(TAG, "beginMassage ---111--- BleCommands.PAIN_CHECK = 06");
                } else {
                    switch (selectProgram.getType()) {
                        case 1:
                            //发送单条命令
                            sendCommand(selectProgram.getCommand());
                            if (!TextUtils.isEmpty(selectProgram.getCommand())) {
                                LogUtil.i(TAG, "beginMassage ---222--- selectProgram.getCommand() = " + selectProgram.getCommand());
                            }
                            break;
                        case 2:
                            //发送组合命令
                            sendCombinedCommand(selectProgram.getCommand());
                            if (!TextUtils.isEmpty(selectProgram.getCommand())) {
                                LogUtil.i(TAG, "beginMassage ---333--- selectProgram.getCommand() = " + selectProgram.getCommand());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void turnOn() {
        // 若是未开机，进行开机操作
        if (!powerState) {
            sendCommand("01");
        }
    }

    /**
     * Every branch that displays a running program goes through here, which also makes the header
     * visible.
     */
    private void setCarryIcon(int resourceId) {
        mHeadView.setVisibility(View.VISIBLE);
        mHeadView.setIvCarryOn(resourceId);
    }

    /**
     * The guide is considered only while a device is connected.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != BleHelper.getBleDevice()) {
            doShowWifi();
        }
    }

    /**
     * 引导配网
     */
    public void doShowWifi() {
        // Returns without effect when detached, when the stored country area code is 852, or when
        // a DataManager or preference flag rules the guide out. setShowWifi(true) runs before the
        // dialog opens, so later onStart calls skip the guide until initView clears the flag.
        if (!isAdded()) {
            return;
        }
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String countryAreaCode = preferenceUtil.getStringValue("country_areaCode", "");
        if ("852".equals(countryAreaCode)) {
            return;
        }
        LogUtil.i(TAG, "doShowWifi --- dataManager.isShowGoToWifi() = " + dataManager.isShowGoToWifi());
        if (dataManager.isShowGoToWifi()) {
            if (!dataManager.isShowWifi() && !preferenceUtil.getBooleanValue("show_wifi_dialog", false)) {
                //准备导 Wifi
                dataManager.setShowWifi(true);
                if (null != dialogFragmentWifi) {
                    dialogFragmentWifi.dismissAllowingStateLoss();
                }
                dialogFragmentWifi = null;
                dialogFragmentWifi = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_GOTO_WIFI);
                dialogFragmentWifi.setCancelable(false);
                dialogFragmentWifi.show(activity.getSupportFragmentManager(), TAG);
                // The listener checks the connection again when tapped: with no device it shows a
                // toast and closes the guide, otherwise it calls AppUtil.showWifiDialog.
                dialogFragmentWifi.setGotoWifiListener(() -> {
                    if (null == BleHelper.getBleDevice()) {
                        showToast(R.string.ble_no_connected);
                        dismissWifiDialog();
                    } else {
                        AppUtil.showWifiDialog(activity);
                    }
                });
            }
        }
    }

    /**
     * Closes any open timing segment with a disconnect reason before it clears the program and
     * hides the header.
     */
    @Override
    public void bleDisConnect(boolean isConnectFail) {
        super.bleDisConnect(isConnectFail);
        if (null != currentProgram) {
            commitTime("蓝牙断开");
        }
        currentProgram = null;
        initMassageTimeData(null);
        if (null != mHeadView) {
            mHeadView.setVisibility(View.GONE);
        }
        dismissWifiDialog();
    }


    /**
     * 关闭配网弹窗
     */
    public void dismissWifiDialog() {
        // A dialog that is not yet added is left in place, and the field keeps it.
        if (null != dialogFragmentWifi && dialogFragmentWifi.isAdded()) {
            dialogFragmentWifi.dismissAllowingStateLoss();
            dialogFragmentWifi = null;
        }
    }

    /**
     * Only a program type named 默认 is used. Its programs seed the local table only when that table
     * is empty and the server sent at least six; otherwise the stored rows are shown and the
     * server list is ignored, apart from the detect flag.
     */
    public void getAllProgramListSuccess(AllProgram allProgram, int isNewCommand) {
        LogUtil.i(TAG, "获取所有按摩程序列表成功");
        cancelLoading();
        if (null == allProgram) {
            LogUtil.i(TAG, "null == allProgram");
            return;
        }
        // Stored before the list checks, so it is kept even when the type list is empty.
        dataManager.setDetect(allProgram.isDetect());
        List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
        if (null == programTypeList || programTypeList.size() <= 0) {
            return;
        }

        LogUtil.i(TAG, "getAllProgramListSuccess --- programTypeList.size() = " + programTypeList.size());
        for (ProgramTypeListBean programType : programTypeList) {
            if (null != programType) {
                if (!TextUtils.isEmpty(programType.getName()) &&
                        "默认".equals(programType.getName())) {

                    String homeTableName = AppUtil.getTableName(1);
                    LogUtil.i(TAG, "getAllProgramListSuccess --- homeTableName = " + homeTableName);
                    LogUtil.i(TAG, "getAllProgramListSuccess --- programType = " + programType);
                    // Queried per matching type, so a second 默认 type would find the table already
                    // seeded and simply show it again.
                    List<ProgramListBean> localProgramList = daoManager.queryHomeProgram(homeTableName, isNewCommand);
                    // Seeding needs at least six server programs, since entries 0 to 5 are read.
                    if (null != localProgramList && localProgramList.size() == 0) {
                        LogUtil.i(TAG, "getAllProgramListSuccess ---before--- localProgramList.size() = " + localProgramList.size());
                        List<ProgramListBean> programList = programType.getProgramList();
                        if (null != programList && programList.size() >= 6) {
                            LogUtil.i(TAG, "getAllProgramListSuccess --- programList.size() = " + programList.size());
                            ProgramListBean program0 = programList.get(0);
                            program0.setProgramId(0L);
                            localProgramList.add(0, program0);

                            ProgramListBean program1 = programList.get(1);
                            program1.setProgramId(1L);
                            localProgramList.add(1, program1);

                            ProgramListBean program2 = programList.get(2);
                            program2.setProgramId(2L);
                            localProgramList.add(2, program2);

                            ProgramListBean program3 = programList.get(3);
                            program3.setProgramId(3L);
                            localProgramList.add(3, program3);

                            ProgramListBean program4 = programList.get(4);
                            program4.setProgramId(4L);
                            localProgramList.add(4, program4);

                            ProgramListBean program5 = programList.get(5);
                            program5.setProgramId(5L);
                            localProgramList.add(5, program5);

                            LogUtil.i(TAG, "getAllProgramListSuccess --- program1 = " + program1);
                            LogUtil.i(TAG, "getAllProgramListSuccess --- program2 = " + program2);
                            LogUtil.i(TAG, "getAllProgramListSuccess --- program3 = " + program3);
                            LogUtil.i(TAG, "getAllProgramListSuccess --- program4 = " + program4);
                            LogUtil.i(TAG, "getAllProgramListSuccess --- program5 = " + program5);
                            LogUtil.i(TAG, "getAllProgramListSuccess ---after--- localProgramList.size() = " + localProgramList.size());

                            // Entries from index 6 get programId i + 1, so index 6 gets 7 and id 6
                            // is never assigned; add(i, ...) appends because the list already
                            // holds i entries.
                            for (int i = 6; i < programList.size(); i++) {
                                ProgramListBean program = programList.get(i);
                                LogUtil.i(TAG, "getAllProgramListSuccess ---before--- program = " + program);
                                program.setProgramId((long) (i + 1));
                                localProgramList.add(i, program);
                                LogUtil.i(TAG, "getAllProgramListSuccess ---after--- program = " + program);
                            }

                            for (ProgramListBean program : localProgramList) {
                                LogUtil.i(TAG, "getAllProgramListSuccess ---before--- program = " + program);
                                // Since seeding never assigns id 6, the id test excludes no seeded
                                // program, and only programs with an empty name are left without
                                // icon and flag.
                                if (!TextUtils.isEmpty(program.getName()) && 6 != program.getProgramId()) {
                                    program.setIcon(ProgramUtil.
                                            getProgramIcon(program.getName()));
                                    program.setIsNewCommand(isNewCommand);
                                    LogUtil.i(TAG, "getAllProgramListSuccess ---after--- program = " + program);
                                }
                            }
                        }
                        // Runs whenever the table was empty, so when fewer than six programs
                        // arrived an empty list is inserted and setData shows only the three fixed
                        // tiles.
                        daoManager.insertHomeProgram(homeTableName, localProgramList);
                    }
                    setData(localProgramList);
                }
            }
        }
    }

    @Override
    public void commitTimeSuccess() {
    }

    @Override
    public void commitTimeFailure() {
    }

    @Override
    public void getFaceInfo(GetFacesInfoResponse getFacesInfoResponse) {

    }

    /**
     * Falls back to the local table, which also cancels the loading indicator.
     */
    public void getAllProgramListFailure() {
        LogUtil.i(TAG, "获取所有按摩程序列表失败");
        showLocalData();
    }

    private void showLocalData() {
        cancelLoading();
        List<ProgramListBean> programSelect = daoManager.queryHomeProgram(
                AppUtil.getTableName(1),
                AppUtil.getIsNewCommand());
        // A null result marks the home data as missing; an empty list still goes to setData and
        // shows only the fixed tiles.
        if (null != programSelect) {
            setData(programSelect);
        } else {
            GlobalCacheKt.HOME_HAS_DATA = false;
            LogUtil.i(TAG, "首页数据未加载完成");
        }
    }

    @Override
    public void getIntelligentSuccess(Recommend recommend) {
        LogUtil.i(TAG, "获取智能推荐按摩程序成功");
        LogUtil.i(TAG, "getIntelligentSuccess --- recommend = " + recommend);
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        LogUtil.i(TAG, "getIntelligentSuccess --- program = " + program);
        // When the chair already runs a program whose command matches the recommendation, command
        // 50 is sent instead of the program; an empty command on either side sends the
        // recommendation.
        if (null != program && !TextUtils.isEmpty(program.getCommand())
                && !TextUtils.isEmpty(recommend.getCommand()) &&
                program.getCommand().equals(recommend.getCommand())) {
            LogUtil.i(TAG, "和当前一样的按摩程序");
            sendCommand("50");
        } else {
            LogUtil.i(TAG, "发送智能推荐程序命令");
            activity.sendRecommendCommand(recommend);
        }
    }

    @Override
    public void getIntelligentFailure() {
        LogUtil.i(TAG, "获取智能推荐按摩程序失败");
        // Without a recommendation, the activity sends its default command.
        activity.sendDefaultCommand();
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        LogUtil.i(TAG, "获取用户信息成功");
        // Kept for the questionnaire prompts.
        this.userBean = userBean;
        // 尚未存储耐受值时保存用户的耐受值
        if (-1 == preferenceUtil.getIntValue("massage_tolerance", -1)) {
            preferenceUtil.setIntValueAndApply("massage_tolerance", userBean.getTolerance());
        }
    }

    @Override
    public void getUserInfoFailure() {
        LogUtil.i(TAG, "获取用户信息失败");
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Updates are ignored while detached or while DataManager reports no successful
        // connection, leaving the header and the segment unchanged.
        if (!isAdded()) {
            return;
        }
        if (!dataManager.isConnectSuccess()) {
            return;
        }
        MassageArmchair instance = MassageArmchair.getInstance();
        ProgramListBean program = instance.getProgram();
        if (powerState) {
            // Passes the previous pause state, then records the new one: 2 if mPauseState is set,
            // else 1.
            set628XCurrentMassage(mOrPauseState, program);
            mOrPauseState = mPauseState ? 2 : 1;
        } else {
            if (null != mHeadView) {
                mHeadView.setVisibility(View.GONE);
            }
            if (null != currentProgram) {
                commitTime("关机");
            }
            currentProgram = null;
            initMassageTimeData(null);
        }

        if (null != mHeadView) {
            // Reads the pause state from the armchair instance, not from mPauseState, and
            // refreshes the time even after power-off.
            int resourceId = instance.isPauseState() ? R.drawable.ic_title_start : R.drawable.ic_title_stop;
            mHeadView.setPause(resourceId);
            mHeadView.setMassageTime(instance.getHour(), instance.getMinute());
        }

    }

    /**
     * Null resets every timing field, including mOrPauseState, to 0. Otherwise the segment starts
     * now: types 1 and 2 take name and command from the program, type 3 defaults both to 智能按摩,
     * type 4 uses a fixed name and command 00, and any other type keeps the previous name and
     * command.
     */
    private void initMassageTimeData(ProgramListBean program) {
        if (null == program) {
            mMassageStarTime = 0;
            mMassageEndTime = 0;
            mMassageTotalTime = 0;
            mMassageType = 0;
            mCommand = "";
            mName = "";
            mOrPauseState = 0;
        } else {
            mMassageType = program.getType();
            mMassageStarTime = System.currentTimeMillis();
            if (1 == mMassageType ||
                    2 == mMassageType
            ) {
                mName = TextUtils.isEmpty(program.getName()) ? "" : program.getName();
                mCommand = !TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "";
            } else if (3 == mMassageType) {
                mName = "智能按摩";
                mCommand = !TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "智能按摩";
            } else if (4 == mMassageType) {
                mName = "高级按摩";
                mCommand = "00";
            }
        }
    }

    private void commitTime(String type) {
        LogUtil.e("commitTime_type", type + "");
        // The cast applies before the division, so the duration is cut to int milliseconds and
        // then to whole seconds: 95,500 ms gives 95. The first argument is always 0 here, and both
        // times go to TimeUtil as decimal millisecond strings.
        mMassageEndTime = System.currentTimeMillis();
        mMassageTotalTime = mMassageEndTime - mMassageStarTime;
        presenter.commitMassageTime(0, mName,
                mCommand, (int) mMassageTotalTime / 1000,
                TimeUtil.stringToDetailDate(mMassageStarTime + ""), TimeUtil.stringToDetailDate(mMassageEndTime + ""));

    }

    /**
     * Decides whether the reported program continues the open segment. A new segment starts when
     * none is open, when the type changes, or when a type 1 or 2 program changes id; the last two
     * commit the old segment first. Running to paused commits and restarts, while paused to
     * running only restarts, so paused time is never submitted: run 60 s, pause 30 s, resume, and
     * only 60 s is committed.
     */
    private void set628XCurrentMassage(int oldState, ProgramListBean program) {
        LogUtil.i(TAG, "set628XCurrentMassage --- program = " + program);
        // A null program closes the segment and hides the header, skipping the pause checks.
        if (null == program) {
            if (null != currentProgram) {
                commitTime("程序从有到无");
            }
            initMassageTimeData(null);
            currentProgram = null;
            mHeadView.setVisibility(View.GONE);
            return;
        } else {
            if (mMassageType == 0) {
                initMassageTimeData(program);
            } else {//判断 然后改变时间
                if (mMassageType != program.getType()) {
                    commitTime("之前已经有按摩程序 但是切换了不同类型的程序");
                    initMassageTimeData(program);
                } else {
                    if ((1 == mMassageType
                            || 2 == mMassageType)
                            && currentProgram.getId() != program.getId()) {
                        commitTime("自动程序的情况下--切换不同的自动程序 ");
                        initMassageTimeData(program);
                    }
                }
            }
        }
        if (oldState == 1 && mPauseState) {
            commitTime("有程序在运行 从不暂停变为暂停");
            initMassageTimeData(program);
        } else if (oldState == 2 && !mPauseState) {
            initMassageTimeData(program);
        }
        // Must be set before the icon switch, which reads it.
        currentProgram = program;

        // Types 1 and 2 keep a resource id as text in the icon field, and parseInt throws
        // NumberFormatException if it is not a number; an empty icon hides the header. Type 3
        // picks by name, type 4 uses a fixed icon, and other types or a type 3 without a name
        // leave the header as it was.
        int type = currentProgram.getType();
        switch (type) {
            case 1:
                //常规程序
                if (!TextUtils.isEmpty(currentProgram.getIcon())) {
                    setCarryIcon(Integer.parseInt(currentProgram.getIcon()));
                } else {
                    mHeadView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(currentProgram.getIcon())) {
                    setCarryIcon(Integer.parseInt(currentProgram.getIcon()));
                } else {
                    mHeadView.setVisibility(View.GONE);
                }
                break;
            case 3:
                //智能服务
                if (!TextUtils.isEmpty(currentProgram.getName())) {
                    switch (currentProgram.getName()) {
                        case "智能按摩":
                            setCarryIcon(R.mipmap.ic_home_zhineng);
                            break;
                        case "智能程序":
                        default:
                            setCarryIcon(R.mipmap.ic_home_intelligent_program);
                            break;
                    }
                }
                break;
            case 4:
                //高级按摩
                setCarryIcon(R.mipmap.ic_home_gaoji);
                break;
        }
    }

    /**
     * For type 1 programs the header icon comes from the bluetooth value, 1 to 25 without 18, and
     * any other value hides the header. Types 3 and 4 use fixed icons, other types leave it
     * unchanged, and a null program hides it. No timing is done here.
     */
    private void set628RDCurrentMassage(ProgramListBean program) {
        LogUtil.i(TAG, "set628RDCurrentMassage --- program = " + program);
        currentProgram = program;
        if (null == program) {
            mHeadView.setVisibility(View.GONE);
            return;
        }
        int type = program.getType();
        switch (type) {
            case 1:
                //常规程序
                int resourceId;
                switch (program.getBluetooth()) {
                    case 1:
                        //大师
                        resourceId = R.mipmap.ic_home_dashi;
                        break;
                    case 2:
                        //中医
                        resourceId = R.mipmap.ic_home_zhongyi;
                        break;
                    case 3:
                        //关节
                        resourceId = R.mipmap.ic_home_guanjie;
                        break;
                    case 4:
                        //脊柱
                        resourceId = R.mipmap.ic_home_jizhu;
                        break;
                    case 5:
                        //上班
                        resourceId = R.mipmap.ic_home_shangban;
                        break;
                    case 6:
                        //低头
                        resourceId = R.mipmap.ic_home_ditou;
                        break;
                    case 7:
                        //驾车
                        resourceId = R.mipmap.ic_home_jiache;
                        break;
                    case 8:
                        //运动
                        resourceId = R.mipmap.ic_home_yundong;
                        break;
                    case 9:
                        resourceId = R.mipmap.ic_home_yuzhai;
                        break;
                    case 10:
                        //购物
                        resourceId = R.mipmap.ic_home_gouwu;
                        break;
                    case 11:
                        //巴厘
                        resourceId = R.mipmap.ic_home_bali;
                        break;
                    case 12:
                        //中式
                        resourceId = R.mipmap.ic_home_zhongshi;
                        break;
                    case 13:
                        //泰式
                        resourceId = R.mipmap.ic_home_taishi;
                        break;
                    case 14:
                        //深层
                        resourceId = R.mipmap.ic_home_shencen;
                        break;
                    case 15:
                        //活血
                        resourceId = R.mipmap.ic_home_huoxue;
                        break;
                    case 16:
                        //活力
                        resourceId = R.mipmap.ic_home_huoli;
                        break;
                    case 17:
                        resourceId = R.mipmap.ic_home_meibi;
                        break;
                    case 19:
                        //美丽
                        resourceId = R.mipmap.ic_home_meili;
                        break;
                    case 20:
                        //清晨
                        resourceId = R.mipmap.ic_home_qingchen;
                        break;
                    case 21:
                        //不眠
                        resourceId = R.mipmap.ic_home_bumian;
                        break;
                    case 22:
                        //夜晚
                        resourceId = R.mipmap.ic_home_yewan;
                        break;
                    case 23:
                        resourceId = R.mipmap.ic_home_zhineng;
                        break;
                    case 24:
                        resourceId = R.mipmap.ic_home_yushou;
                        break;
                    case 25:
                        //全身
                        resourceId = R.mipmap.ic_home_quanshen;
                        break;
                    default:
                        resourceId = -1;
                        break;
                }
                if (-1 != resourceId) {
                    setCarryIcon(resourceId);
                } else {
                    mHeadView.setVisibility(View.GONE);
                }
                break;
            case 4:
                //高级按摩
                setCarryIcon(R.mipmap.ic_home_gaoji);
                break;
            case 3:
                //智能按摩
                setCarryIcon(R.mipmap.ic_home_zhineng);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the user-added part of the home table: it deletes every row past the first six,
     * records the new selection in the add table, inserts the selection with ids continuing from
     * the old row count, and reloads the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult --- requestCode = " + requestCode + " , resultCode = " + resultCode);
        // Acts only on request 1 from the add tile with result code 1.
        if (requestCode == 1 && 1 == resultCode) {
            if (null == data) {
                LogUtil.i(TAG, "onActivityResult --- null == data");
                return;
            }
            ArrayList<ProgramListBean> selectProgramList = (ArrayList<ProgramListBean>)
                    data.getExtras().getSerializable("selectProgramList");
            if (null == selectProgramList) {
                LogUtil.i(TAG, "onActivityResult --- null == selectProgramList");
                return;
            }
            String homeTableName = AppUtil.getTableName(1);
            String addTableName = AppUtil.getTableName(3);
            int isNewCommand = AppUtil.getIsNewCommand();
            if (selectProgramList.size() > 0) {
                // The first selected program's isNewCommand overrides the app-wide value, so the
                // table is read and written under the selection's value.
                isNewCommand = selectProgramList.get(0).getIsNewCommand();
            }
            LogUtil.i(TAG, "onActivityResult --- homeTableName = " + homeTableName);
            LogUtil.i(TAG, "onActivityResult --- addTableName = " + addTableName);
            LogUtil.i(TAG, "onActivityResult --- isNewCommand = " + isNewCommand);
            //1.获取数据中最新的程序列表
            List<ProgramListBean> programSelect = daoManager.queryHomeProgram(homeTableName, isNewCommand);
            List<ProgramListBean> selectedList = new ArrayList<>();
            selectedList.clear();
            selectedList.addAll(programSelect);
            selectedList.add(ProgramUtil.getProgramAdvancedBean(activity, selectedList.size()));
            selectedList.add(ProgramUtil.getProgramMoreBean(activity, selectedList.size()));
            selectedList.add(ProgramUtil.getProgramAddBean(activity, selectedList.size()));
            for (ProgramListBean program : selectedList) {
                LogUtil.i(TAG, "onActivityResult ---首页添加前的所有程序--- program = " + program);
            }
            // 删除前6个之后、高级按摩之前的程序
            for (int i = 6; i < selectedList.size() - 3; i++) {
                LogUtil.i(TAG, "onActivityResult --- 当前界面中腰臂舒缓与高级按摩之间的程序：i = " + i);
                // The loop stops before the three fixed tiles, so only stored rows at index 6 and
                // beyond are deleted: with eight stored rows the list has 11 entries and indices 6
                // and 7 are removed.
                daoManager.deleteHomeProgram(homeTableName, selectedList.get(i));
            }

            //2.清除之前添加的程序列表
            daoManager.clearAddProgramSelect(addTableName);
            for (ProgramListBean program : selectProgramList) {
                LogUtil.i(TAG, "onActivityResult --- program = " + program);
                daoManager.updateAddProgramSelect(addTableName, program.getId());
            }

            //3.添加当前选中的程序到首页程序表
            List<ProgramListBean> programList = new ArrayList<>();
            for (int i = 0; i < selectProgramList.size(); i++) {
                ProgramListBean oldProgram = selectProgramList.get(i);
                // The new programId is the row count before the deletes plus i: with eight rows,
                // three selections get ids 8, 9 and 10, while the second argument keeps the
                // program's own id.
                ProgramListBean program = new ProgramListBean(Long.valueOf(selectedList.size() - 3 + i),
                        oldProgram.getId(), oldProgram.getName(), oldProgram.getStatus(),
                        oldProgram.getRemarks(), oldProgram.getCommand(), oldProgram.getBluetooth(),
                        oldProgram.getIntensity(), oldProgram.getType(), oldProgram.getIcon(),
                        oldProgram.getIsNewCommand()
                );
                LogUtil.i(TAG, "onActivityResult --- 当前选中的：program = " + program);
                programList.add(program);
            }
            LogUtil.i(TAG, "onActivityResult --- programList.size() = " + programList.size());
            for (ProgramListBean program : programList) {
                LogUtil.i(TAG, "onActivityResult --- program = " + program);
            }
            daoManager.insertHomeProgram(homeTableName, programList);
            LogUtil.i(TAG, "onActivityResult --- programSelect.size() = " + selectedList.size());
            for (int i = 0; i < selectedList.size(); i++) {
                LogUtil.i(TAG, "onActivityResult --- programSelect(" + i + ") = " + selectedList.get(i));
            }
            selectedList.clear();
            // Read again so the grid shows the table after the deletes and inserts, through
            // setData like every other fill, so tile 1 stays the intelligent one.
            programSelect = daoManager.queryHomeProgram(homeTableName, isNewCommand);
            LogUtil.i(TAG, "onActivityResult --- 获取数据库中最新的程序列表：programSelect.size() = " + programSelect.size());
            for (ProgramListBean program : programSelect) {
                LogUtil.i(TAG, "onActivityResult --- 最终要显示的程序列表：program = " + program);
            }
            setData(programSelect);
        }
    }

    /**
     * Holds the fragment weakly, so a queued message does not keep a destroyed fragment alive;
     * messages are dropped once the fragment is gone or detached.
     */
    private static class BleHandler extends Handler {
        private WeakReference<HomeFragment> fragment;

        private BleHandler(HomeFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            HomeFragment homeFragment = fragment.get();
            if (null == homeFragment) return;

            if (!homeFragment.isAdded()) {
                return;
            }

            switch (msg.what) {
                case GET_USER_INFO:
                    homeFragment.userPresenter.getUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 程序前后台切换的监听
     */
    private Observer<Integer> observer = integer -> {
        // Time spent in the background is never submitted: with a segment started at 0 s, going
        // back at 600 s commits 600 s and restarts; returning at 2,400 s restarts again without a
        // commit, dropping 1,800 s. Paused segments and a null program are left alone in both
        // directions.
        if (integer == APP_STATE_FRONT) {
            //回到前台且未暂停时重新开始计时
            if (mAppStatus == APP_STATE_BACK && currentProgram != null && !mPauseState) {
                initMassageTimeData(currentProgram);
            }
            mAppStatus = APP_STATE_FRONT;
            LogUtil.e(TAG + "aaa", "前台");
        } else if (integer == APP_STATE_BACK) {
            //切到后台且未暂停时提交本段时长并重新计时
            if (mAppStatus == APP_STATE_FRONT && currentProgram != null && !mPauseState) {
                commitTime("从前台切到后台");
                initMassageTimeData(currentProgram);
            }
            mAppStatus = APP_STATE_BACK;
            LogUtil.e(TAG + "aaa", "后台");
        }

    };

}
