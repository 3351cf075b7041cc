/*
 * Panel for manual massage control. Each button press posts a command code with a label through
 * AppUtil. Spot, range, position and width presses also log an adjustment with CollectDataUtil,
 * but only when the armchair has a current program. Highlights are not set on click:
 * armchairStateChange reads the armchair state on whatever thread calls it and applies it on the
 * main thread, so the screen follows what the armchair reports rather than what was tapped.
 */
package com.melrirex.project628x9.ui.home.advanced;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;

/**
 * 高级按摩：手动选择手法（揉捏、拍打、捶击、指压、瑞式、滚压）、定点/范围按摩与位置上下、背部按摩宽度。
 * Every button posts a type 1 command event that the host activity sends; the highlights follow
 * the state the armchair reports.
 */
public class AdvancedFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AdvancedFragment";

    /*手法指令*/
    private static final String KNEAD = "47";
    private static final String TAP = "48";
    private static final String CLAP = "49";
    private static final String SHIATSU = "4A";
    private static final String SWEDISH = "4B";
    private static final String ROLL = "4C";
    /*定位指令*/
    private static final String SPOT = "4D";
    private static final String RANGE = "4E";
    private static final String POSITION_UP = "26";
    private static final String POSITION_DOWN = "27";
    /*宽度指令：窄、中、宽*/
    private static final String[] WIDTH = {"51", "52", "53"};

    private TextView tvKnead, tvTap, tvClap, tvShiatsu, tvSwedish, tvRoll;
    private TextView tvSpot, tvRange;
    private ImageView ivUp, ivDown;
    private TextView[] tvWidth;

    /**
     * Bound to the main looper so that state updates arriving from other threads touch views only
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int setLayoutId() {
        return R.layout.fragment_advanced;
    }

    @Override
    public void initView(View view) {
        tvKnead = bind(view, R.id.tv_advanced_knead);
        tvTap = bind(view, R.id.tv_advanced_tap);
        tvClap = bind(view, R.id.tv_advanced_clap);
        tvShiatsu = bind(view, R.id.tv_advanced_shiatsu);
        tvSwedish = bind(view, R.id.tv_advanced_swedish);
        tvRoll = bind(view, R.id.tv_advanced_roll);
        tvSpot = bind(view, R.id.tv_advanced_spot);
        tvRange = bind(view, R.id.tv_advanced_range);
        ivUp = bind(view, R.id.iv_advanced_up);
        ivDown = bind(view, R.id.iv_advanced_down);
        ivUp.setImageResource(R.mipmap.ic_advanced_up_normal);
        ivDown.setImageResource(R.mipmap.ic_advanced_down_normal);
        tvWidth = new TextView[]{bind(view, R.id.tv_width_narrow), bind(view, R.id.tv_width_middle), bind(view, R.id.tv_width_wide)};
    }

    /**
     * Every view found here gets this fragment as its click listener; the id must exist in the
     * layout, or setOnClickListener fails on null.
     */
    private <T extends View> T bind(View root, int id) {
        T view = root.findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to post with, so its clicks are dropped.
        if (!isAdded()) return;
        // program may be null when nothing is running; commands still go out, but no data is
        // collected.
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        CollectDataUtil collectDataUtil = CollectDataUtil.getInstance(getActivity());
        int id = v.getId();
        if (id == R.id.tv_advanced_knead) {
            AppUtil.postCommandMessageEvent(getActivity(), KNEAD, "揉捏");
        } else if (id == R.id.tv_advanced_tap) {
            AppUtil.postCommandMessageEvent(getActivity(), TAP, "拍打");
        } else if (id == R.id.tv_advanced_clap) {
            AppUtil.postCommandMessageEvent(getActivity(), CLAP, "捶击");
        } else if (id == R.id.tv_advanced_shiatsu) {
            AppUtil.postCommandMessageEvent(getActivity(), SHIATSU, "指压");
        } else if (id == R.id.tv_advanced_swedish) {
            AppUtil.postCommandMessageEvent(getActivity(), SWEDISH, "瑞式");
        } else if (id == R.id.tv_advanced_roll) {
            AppUtil.postCommandMessageEvent(getActivity(), ROLL, "滚压");
        } else if (id == R.id.tv_advanced_spot || id == R.id.tv_advanced_range) {
            boolean spot = id == R.id.tv_advanced_spot;
            AppUtil.postCommandMessageEvent(getActivity(), spot ? SPOT : RANGE, spot ? "定点" : "范围");
            if (program != null) {
                // Mode code "1" is spot and "2" is range, sent with the current acupoint index.
                collectDataUtil.positioningAdjustEvent(program, spot ? "1" : "2", MassageArmchair.getInstance().getAcupointIndex());
            }
        } else if (id == R.id.iv_advanced_up || id == R.id.iv_advanced_down) {
            boolean up = id == R.id.iv_advanced_up;
            AppUtil.postCommandMessageEvent(getActivity(), up ? POSITION_UP : POSITION_DOWN, up ? "上移" : "下移");
            if (program != null) {
                // The mode reported with an up or down move comes from the armchair's current spot
                // state, not from the button pressed.
                collectDataUtil.positioningAdjustEvent(program, MassageArmchair.getInstance().isSpotState() ? "1" : "2",
                        MassageArmchair.getInstance().getAcupointIndex());
            }
        } else {
            // Width buttons reach this branch, and the identity match gives their index; for
            // example, the middle button is i = 1, which sends WIDTH[1] with label "宽度2" and
            // passes width level 2 to collectDataUtil.
            for (int i = 0; i < tvWidth.length; i++) {
                if (v == tvWidth[i]) {
                    AppUtil.postCommandMessageEvent(getActivity(), WIDTH[i], "宽度" + (i + 1));
                    if (program != null) {
                        collectDataUtil.widthAdjustEvent(program, i + 1);
                    }
                }
            }
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (!isAdded()) return;
        // Read now, applied on the main thread where the views live.
        MassageArmchair armchair = MassageArmchair.getInstance();
        // State counters above zero count as active; the order of this array must stay aligned
        // with the views array below.
        boolean[] states = {armchair.getKneadState() > 0, armchair.getTapState() > 0, armchair.getShiatsuState() > 0,
                armchair.getSwedishState() > 0, armchair.getRollState() > 0, armchair.isSpotState(), armchair.isRangeState(),
                armchair.isPositionUp(), armchair.isPositionDown()};
        int widthIndex = armchair.getWidthIndex();
        LogUtil.i(TAG, "armchairStateChange --- widthIndex = " + widthIndex);
        handler.post(() -> {
            // tvKnead is null until initView runs, so an update arriving earlier is skipped.
            if (!isAdded() || tvKnead == null) return;
            // Nine views for nine states, index for index: knead, tap, shiatsu, swedish, roll,
            // spot, range, up, down.
            View[] views = {tvKnead, tvTap, tvShiatsu, tvSwedish, tvRoll, tvSpot, tvRange, ivUp, ivDown};
            for (int i = 0; i < views.length; i++) {
                views[i].setSelected(states[i]);
            }
            // Besides the selected flag, the arrows swap between their selected and normal images.
            ivUp.setImageResource(states[7] ? R.mipmap.ic_advanced_up_selected : R.mipmap.ic_advanced_up_normal);
            ivDown.setImageResource(states[8] ? R.mipmap.ic_advanced_down_selected : R.mipmap.ic_advanced_down_normal);
            // Width index 1..3 is narrow, middle, wide; 0 selects none.
            for (int i = 0; i < tvWidth.length; i++) {
                // For example, widthIndex 2 selects only tvWidth[1], the middle button.
                tvWidth[i].setSelected(widthIndex == i + 1);
            }
        });
    }
}
