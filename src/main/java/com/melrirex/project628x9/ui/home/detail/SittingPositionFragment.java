/*
 * Shows seat-position controls for the massage armchair and keeps their highlighted state in step
 * with the chair. Each tap becomes a short command string, posted on the default EventBus as a
 * type-1 MessageEvent. The three preset buttons also highlight themselves at once and record an
 * analytics event. When the chair reports a change, armchairStateChange reads eleven flags from
 * the MassageArmchair singleton and queues one message per flag on BleHandler. BleHandler then
 * applies each flag as a view's selection state on its own looper thread. initView must run first,
 * because it binds the views and creates the handler.
 */
package com.melrirex.project628x9.ui.home.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class SittingPositionFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SittingPositionFragment";
    /**
     * Message codes for BleHandler, one per flag read in armchairStateChange. ZERO_GRAVITY,
     * STORAGE and EXPAND also serve as the preset types passed to setPositionState.
     */
    private static final int SMALL_LEG_UP2 = 1;
    private static final int SMALL_LEG_DOWN2 = 2;
    private static final int SMALL_LEG_UP1 = 3;
    private static final int SMALL_LEG_DOWN1 = 4;
    private static final int LEG_DOWN = 5;
    private static final int LEG_UP = 6;
    private static final int BACK_DOWN = 7;
    private static final int BACK_UP = 8;
    private static final int ZERO_GRAVITY = 9;
    private static final int STORAGE = 10;
    private static final int EXPAND = 11;

    /**
     * Bound in initView. Each view's selection shows the matching flag the chair last reported.
     */
    private ImageView ivSmallLegShrink2;
    private ImageView ivSmallLegStretch2;
    private ImageView ivSmallLegShrink1;
    private ImageView ivSmallLegStretch1;
    private ImageView ivLegDown;
    private ImageView ivLegUp;
    private ImageView ivBackDown;
    private ImageView ivBackUp;
    private TextView tvZeroGravity;
    private TextView tvStorage;
    private TextView tvExpand;

    /**
     * Null until initView runs, so state changes that arrive earlier post nothing.
     */
    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_sitting_position;
    }

    /**
     * Registers this fragment as the click listener of all eleven controls, so onClick below
     * handles every tap.
     */
    @Override
    public void initView(View view) {
        ivSmallLegShrink2 = view.findViewById(R.id.iv_small_leg_shrink2);
        ivSmallLegShrink2.setOnClickListener(this);
        ivSmallLegStretch2 = view.findViewById(R.id.iv_small_leg_stretch2);
        ivSmallLegStretch2.setOnClickListener(this);

        ivSmallLegShrink1 = view.findViewById(R.id.iv_small_leg_shrink1);
        ivSmallLegShrink1.setOnClickListener(this);
        ivSmallLegStretch1 = view.findViewById(R.id.iv_small_leg_stretch1);
        ivSmallLegStretch1.setOnClickListener(this);

        ivLegUp = view.findViewById(R.id.iv_sitting_leg_up);
        ivLegUp.setOnClickListener(this);
        ivLegDown = view.findViewById(R.id.iv_sitting_leg_down);
        ivLegDown.setOnClickListener(this);

        ivBackUp = view.findViewById(R.id.iv_back_up);
        ivBackUp.setOnClickListener(this);
        ivBackDown = view.findViewById(R.id.iv_back_down);
        ivBackDown.setOnClickListener(this);

        tvZeroGravity = view.findViewById(R.id.tv_zero_gravity);
        tvZeroGravity.setOnClickListener(this);
        tvStorage = view.findViewById(R.id.tv_storage);
        tvStorage.setOnClickListener(this);
        tvExpand = view.findViewById(R.id.tv_expand);
        tvExpand.setOnClickListener(this);

        // The no-argument Handler constructor binds to the looper of the thread running initView.
        // Every later message is handled on that thread, whichever thread calls
        // armchairStateChange.
        bleHandler = new BleHandler(this);
    }

    /**
     * Selects exactly one of the three preset labels, clears the other two, then records the
     * choice. For example, STORAGE selects tvStorage and passes "3" to sittingAdjustEvent. Any
     * other type changes nothing and records nothing.
     */
    private void setPositionState(int type) {
        CollectDataUtil collectDataUtil = CollectDataUtil.getInstance(getActivity());
        switch (type) {
            case ZERO_GRAVITY:
                tvZeroGravity.setSelected(true);
                tvStorage.setSelected(false);
                tvExpand.setSelected(false);
                collectDataUtil.sittingAdjustEvent("1");
                break;
            case STORAGE:
                tvZeroGravity.setSelected(false);
                tvStorage.setSelected(true);
                tvExpand.setSelected(false);
                collectDataUtil.sittingAdjustEvent("3");
                break;
            case EXPAND:
                tvZeroGravity.setSelected(false);
                tvStorage.setSelected(false);
                tvExpand.setSelected(true);
                collectDataUtil.sittingAdjustEvent("2");
                break;
            default:
                break;
        }
    }

    /**
     * Called on a chair state change. It posts eleven messages in a fixed order, each carrying a
     * boxed boolean, instead of touching the views directly.
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // A fragment that is not attached to its activity has views that must not be updated, so
        // the whole refresh is skipped.
        if (!isAdded()) {
            return;
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            bleHandler.obtainMessage(SMALL_LEG_UP2, massageArmchair.isSmallLegUp2State()).sendToTarget();
            bleHandler.obtainMessage(SMALL_LEG_DOWN2, massageArmchair.isSmallLegDown2State()).sendToTarget();

            bleHandler.obtainMessage(SMALL_LEG_UP1, massageArmchair.isSmallLegUp1State()).sendToTarget();
            bleHandler.obtainMessage(SMALL_LEG_DOWN1, massageArmchair.isSmallLegDown1State()).sendToTarget();

            bleHandler.obtainMessage(LEG_UP, massageArmchair.isLegUpState()).sendToTarget();
            bleHandler.obtainMessage(LEG_DOWN, massageArmchair.isLegDownState()).sendToTarget();

            bleHandler.obtainMessage(BACK_UP, massageArmchair.isBackUpState()).sendToTarget();
            bleHandler.obtainMessage(BACK_DOWN, massageArmchair.isBackDownState()).sendToTarget();

            bleHandler.obtainMessage(ZERO_GRAVITY, massageArmchair.isZeroGravityState()).sendToTarget();
            bleHandler.obtainMessage(STORAGE, massageArmchair.isStorageState()).sendToTarget();
            bleHandler.obtainMessage(EXPAND, massageArmchair.isExpandState()).sendToTarget();
        }
    }

    private void postCommandMessageEvent(String command) {
        LogUtil.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        // Type 1 marks the event as a command for whichever subscriber handles it. The command
        // text is passed through unchanged.
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Each control maps to one fixed command string. Direction buttons send only the command and
     * rely on the next state report to highlight them. Preset labels highlight themselves first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_small_leg_shrink2:
                postCommandMessageEvent("3A");
                break;
            case R.id.iv_small_leg_stretch2:
                postCommandMessageEvent("39");
                break;
            case R.id.iv_small_leg_shrink1:
                postCommandMessageEvent("38");
                break;
            case R.id.iv_small_leg_stretch1:
                postCommandMessageEvent("37");
                break;
            case R.id.iv_sitting_leg_up:
                postCommandMessageEvent("35");
                break;
            case R.id.iv_sitting_leg_down:
                postCommandMessageEvent("36");
                break;
            case R.id.iv_back_up:
                postCommandMessageEvent("34");
                break;
            case R.id.iv_back_down:
                postCommandMessageEvent("33");
                break;
            // This local highlight is optimistic; a later state report may overwrite it through
            // BleHandler.
            case R.id.tv_zero_gravity:
                setPositionState(ZERO_GRAVITY);
                postCommandMessageEvent("3C");
                break;
            case R.id.tv_storage:
                setPositionState(STORAGE);
                postCommandMessageEvent("3B");
                break;
            case R.id.tv_expand:
                setPositionState(EXPAND);
                postCommandMessageEvent("3D");
                break;
            default:
                break;
        }
    }

    /**
     * Static, and holds only a weak reference, so queued messages do not keep a destroyed fragment
     * alive.
     */
    private static class BleHandler extends Handler {
        private WeakReference<SittingPositionFragment> fragment;

        private BleHandler(SittingPositionFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected the reference is cleared and the message is
            // dropped.
            SittingPositionFragment sittingPositionFragment = fragment.get();
            if (sittingPositionFragment == null) {
                return;
            }
            // Messages queued before the fragment was detached are ignored rather than applied to
            // stale views.
            if (!sittingPositionFragment.isAdded()) {
                return;
            }

            // msg.obj is the Boolean from armchairStateChange, unboxed by the cast, and msg.what
            // selects the single view whose selection is set. An unknown code does nothing.
            switch (msg.what) {
                case SMALL_LEG_UP2:
                    sittingPositionFragment.ivSmallLegShrink2.setSelected((boolean) msg.obj);
                    break;
                case SMALL_LEG_DOWN2:
                    sittingPositionFragment.ivSmallLegStretch2.setSelected((boolean) msg.obj);
                    break;
                case SMALL_LEG_UP1:
                    sittingPositionFragment.ivSmallLegShrink1.setSelected((boolean) msg.obj);
                    break;
                case SMALL_LEG_DOWN1:
                    sittingPositionFragment.ivSmallLegStretch1.setSelected((boolean) msg.obj);
                    break;

                case LEG_UP:
                    sittingPositionFragment.ivLegUp.setSelected((boolean) msg.obj);
                    break;
                case LEG_DOWN:
                    sittingPositionFragment.ivLegDown.setSelected((boolean) msg.obj);
                    break;

                case BACK_UP:
                    sittingPositionFragment.ivBackUp.setSelected((boolean) msg.obj);
                    break;
                case BACK_DOWN:
                    sittingPositionFragment.ivBackDown.setSelected((boolean) msg.obj);
                    break;

                case ZERO_GRAVITY:
                    sittingPositionFragment.tvZeroGravity.setSelected((boolean) msg.obj);
                    break;
                case STORAGE:
                    sittingPositionFragment.tvStorage.setSelected((boolean) msg.obj);
                    break;
                case EXPAND:
                    sittingPositionFragment.tvExpand.setSelected((boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
