/*
 * Shows the 8602 program grid and a header for the running program. It turns tile taps into chair
 * commands and turns chair state changes into header updates. setData fills the adapter from
 * ProgramUtil and runs again whenever the refresh bus key fires. A tap must pass a click throttle,
 * a reset check and a connection check before its delayed command is sent. armchairStateChange
 * reads the MassageArmchair singleton on the calling thread, then applies the header on the main
 * thread through the shared handler.
 */
package com.melrirex.project628x9.project_8602.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.HomeAdapter;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.widget.LayoutHomeHeadView;

import java.util.List;

/**
 * 8602 首页：本地 9 个 8602 程序（最后一个为高级按摩）的宫格，以及正在运行程序的头部。
 * A tile powers the chair on and starts its program; the chair then reports the program and
 * Main8602Activity opens its screen. The advanced tile opens AdvanceActivity8602.
 */
public class HomeFragment8602 extends BaseFragment {
    private static final String TAG = "HomeFragment8602";

    private BaseActivity activity;
    private HomeAdapter adapter;
    private LayoutHomeHeadView mHeadView;
    /**
     * Bound to the main looper, so callbacks arriving on other threads update views on the UI
     * thread. It also schedules the delayed program start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home8602;
    }

    @Override
    public void initView(View view) {
        activity = (BaseActivity) getActivity();
        mHeadView = view.findViewById(R.id.home_head);
        // Hidden until armchairStateChange sees the chair powered on with a program running.
        mHeadView.setVisibility(View.GONE);
        mHeadView.setOnHeadListener(new LayoutHomeHeadView.OnHeaderClickListener() {
            @Override
            public void onPauseClick() {
                // The pause button always sends "02". The icon only flips later, when the chair's
                // reported pause state arrives through armchairStateChange.
                sendCommand("02");
            }

            @Override
            public void onHeaderClick() {
                ProgramListBean program = MassageArmchair.getInstance().getProgram();
                // Does nothing when the chair reports no running program.
                if (program != null) {
                    AppUtil.toHomeActivity8602(activity, program);
                }
            }
        });

        adapter = new HomeAdapter(activity);
        adapter.setListener((position, name) -> onProgramClick(position));
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view_home);
        // Three columns, so the nine programs fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);
        // The first fill happens here; later refreshes come from the bus observer registered next.
        setData();

        // Posted by AppUtil.doCenterVersion once the chair is connected.
        LiveEventBus.get().with("bus_refresh_data_main8602", Boolean.class).observe(this, refresh -> setData());
    }

    /**
     * 8602 程序列表，图标为 drawable id 文本，宫格据此显示图标与名称
     */
    private void setData() {
        List<ProgramListBean> programs = ProgramUtil.getAll8602Program(activity);
        for (ProgramListBean program : programs) {
            // Stores the drawable id as text in the icon field, which the grid turns back into an
            // image.
            program.setIcon(String.valueOf(ProgramUtil.get8602icon(program.getId())));
        }
        adapter.setData(programs);
    }

    private void onProgramClick(int position) {
        // Taps that come too soon after the previous one are dropped.
        if (!AppUtil.isNormalClick()) {
            return;
        }
        // resetPosition comes from the base class. While it is set, no program starts and only a
        // toast is shown.
        if (resetPosition) {
            showToast(R.string.reset_position);
            return;
        }
        // With no connected device, the user is prompted instead of a command being sent.
        if (null == BleHelper.getBleDevice()) {
            AppUtil.prompt(activity);
            return;
        }
        // Taken from the adapter's current list at tap time, so the delayed block uses this bean
        // even if setData replaces the list meanwhile.
        ProgramListBean program = adapter.getData().get(position);
        LogUtil.i(TAG, "onProgramClick --- program = " + program);
        // 若是未开机，先开机，500 ms 后再启动程序
        if (!powerState) {
            sendCommand("01");
        }
        // The 500 ms wait runs even when the chair is already on, so every start has the same
        // delay. With the chair off, "01" goes out at the tap and the program command 500 ms
        // later.
        handler.postDelayed(() -> {
            // The fragment may be detached within the 500 ms. The block then stops, so it never
            // uses a stale activity.
            if (!isAdded()) return;
            // A type 4 tile opens the advanced screen instead of sending a command; the power-on
            // above has still been sent if the chair was off.
            if (program.getType() == 4) {
                AppUtil.startAdvanceActivity(activity);
            } else {
                sendCommand(program.getCommand());
            }
        }, 500);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (!isAdded()) return;
        // State is read here on the caller's thread, and only these copied values are posted, so
        // the UI applies one consistent snapshot.
        MassageArmchair armchair = MassageArmchair.getInstance();
        ProgramListBean program = armchair.getProgram();
        boolean show = powerState && program != null;
        // The running icon is looked up only when shown, because the program may be null
        // otherwise.
        int icon = show ? ProgramUtil.get8602Running(program.getId()) : 0;
        boolean pause = armchair.isPauseState();
        int hour = armchair.getHour();
        int minute = armchair.getMinute();
        handler.post(() -> {
            if (!isAdded()) return;
            mHeadView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mHeadView.setIvCarryOn(icon);
                // A paused chair shows the start icon; a running chair shows the stop icon.
                mHeadView.setPause(pause ? R.drawable.ic_title_start : R.drawable.ic_title_stop);
                mHeadView.setMassageTime(hour, minute);
            }
        });
    }

    @Override
    public void bleDisConnect(boolean isDisConnect) {
        super.bleDisConnect(isDisConnect);
        handler.post(() -> {
            // mHeadView is set in initView, so a disconnect arriving before then finds it null.
            if (mHeadView != null) mHeadView.setVisibility(View.GONE);
        });
    }
}
