/*
 * Ambient light screen: a fixed four-column grid of seven light modes plus a switch cell that
 * sends commands over EventBus and mirrors the chair's LED state. Mode clicks are throttled to one
 * per 2000 ms through the static lastClickTime. Each accepted click is mapped to a command string,
 * posted as a type 1 event and recorded with CollectDataUtil; the switch cell posts "5D".
 * armchairStateChange sends the LED on/off state and then the LED index to BleHandler. The handler
 * applies the switch state first and, only while it is on, maps the index to a grid position and
 * shows the matching animation. switchLedState dims and disables the cells when off and restores
 * the remembered selection when on.
 */
package com.melrirex.project628x9.ui.home.detail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.LightAdapter;
import com.melrirex.project628x9.bean.Light;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.widget.LightAnimation;
import com.melrirex.project628x9.widget.SwitchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 氛围灯界面
 */
public class LightFragment extends BaseFragment {
    private static final String TAG = LightFragment.class.getSimpleName();
    private static final int SWITCH_LIGHT = 1;
    private static final int SHOW_LIGHT = 2;
    /**
     * Minimum gap, in milliseconds, between two accepted mode clicks.
     */
    private static final int MIN_CLICK_DELAY_TIME_LIGHT = 2000;

    /**
     * Static, so the throttle is shared by every instance and survives fragment recreation; it
     * only advances when a command is actually sent.
     */
    private static long lastClickTime;

    private BleHandler bleHandler;
    private HomeDetailActivity activity;
    private LightAdapter lightAdapter;
    private GridLayoutManager layoutManager;
    private LightAnimation lightAnimation;
    private TextView tvOpenLight;

    /**
     * -1 means no remembered cell. switchLedState fills it from the selected cell and does not
     * reset it on switch-off, so the last mode is shown again at the next switch-on.
     */
    private int selectPosition = -1;

    private static class BleHandler extends Handler {
        private WeakReference<LightFragment> fragment;
        /**
         * Keeps the last switch value because SHOW_LIGHT needs it. Messages run in posting order,
         * so each SWITCH_LIGHT is applied before the SHOW_LIGHT posted after it.
         */
        private boolean switchState;

        private BleHandler(LightFragment frag) {
            fragment = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            LightFragment frag = fragment.get();
            if (frag == null) {
                return;
            }
            if (!frag.isAdded()) {
                return;
            }
            switch (msg.what) {
                case SWITCH_LIGHT:
                    switchState = (boolean) msg.obj;
                    frag.switchLedState(switchState);
                    break;
                case SHOW_LIGHT:
                    if (switchState) {
                        int index = (int) msg.obj;
                        // false marks the value as a device LED index that still needs remapping
                        // to a grid position.
                        frag.showLightAnimation(index, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_light;
    }

    @Override
    public void initView(View view) {
        activity = (HomeDetailActivity) getActivity();

        lightAnimation = view.findViewById(R.id.light_animation);
        tvOpenLight = view.findViewById(R.id.tv_open_light);

        List<Light> lightList = new ArrayList<>();
        lightList.add(new Light(R.drawable.ic_light_wave, R.string.wave, false));
        lightList.add(new Light(R.drawable.ic_light_vitality, R.string.vitality, false));
        lightList.add(new Light(R.drawable.ic_light_relaxation, R.string.relaxation, false));
        lightList.add(new Light(R.drawable.ic_light_rainbow, R.string.rainbow, false));
        lightList.add(new Light(R.drawable.ic_light_hazy, R.string.hazy, false));
        lightList.add(new Light(R.drawable.ic_light_breathe, R.string.breathe, false));
        lightList.add(new Light(R.drawable.ic_light_wake, R.string.wake, false));
        // The empty eighth item sits at position 7, which switchLedState reads as the switch cell;
        // loops bounded by getItemCount() - 1 leave it out.
        lightList.add(new Light());

        // Four spans with scrolling disabled both ways, so the eight items form two fixed rows of
        // four.
        layoutManager = new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        lightAdapter = new LightAdapter(activity, lightList);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view_light);
        recyclerView.setAdapter(lightAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        lightAdapter.setListener(new LightAdapter.OnItemClickListener() {
            @Override
            public void onNormalItemClick(int index) {
                LogUtil.i(TAG, "onNormalItemClick --- position = " + index);
                long currentTime = System.currentTimeMillis();
                // Example: last accepted click at 10000 ms; a click at 11500 gives 1500 < 2000 and
                // only shows a toast, while one at 12000 passes. The first click always passes
                // because lastClickTime starts at 0.
                boolean checkTime = currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME_LIGHT;
                if (!checkTime) {
                    Toast.makeText(activity, activity.getResources().getString(
                            R.string.light_click), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An index outside 0..6 leaves this empty, so nothing is sent and the throttle
                // time is not updated.
                String command = "";
                switch (index) {
                    case 0:
                        command = "58";
                        break;
                    case 1:
                        command = "5F";
                        break;
                    case 2:
                        command = "60";
                        break;
                    case 3:
                        command = "61";
                        break;
                    case 4:
                        command = "5E";
                        break;
                    case 5:
                        command = "59";
                        break;
                    case 6:
                        command = "5A";
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(command)) {
                    postCommandMessageEvent(command);
                    lastClickTime = currentTime;
                    CollectDataUtil.getInstance(activity).lightAdjustEvent(command);
                }
            }

            @Override
            public void onSwitchItemClick(SwitchView switchView) {
                // Not throttled and does not change the UI here; the grid follows the next
                // armchairStateChange.
                postCommandMessageEvent("5D");
            }
        });

        bleHandler = new BleHandler(this);
    }

    private void showLightAnimation(int position, boolean clickModeAnima) {
        LogUtil.i(TAG, "showLightAnimation --- isClick = " + clickModeAnima);
        LogUtil.i(TAG, "showLightAnimation --- position = " + position);
        // Remaps device indexes to grid positions, e.g. 5 becomes 1, 3 becomes 5 and 7 becomes 6;
        // 0, 4 and unlisted values pass through unchanged.
        if (!clickModeAnima) {
            switch (position) {
                case 1:
                    position = 0;
                    break;
                case 2:
                    position = 3;
                    break;
                case 3:
                    position = 5;
                    break;
                case 5:
                    position = 1;
                    break;
                case 6:
                    position = 2;
                    break;
                case 7:
                    position = 6;
                    break;
                default:
                    break;
            }
        }
        LogUtil.i(TAG, "showLightAnimation --- position = " + position);
        // findViewByPosition returns null for positions that are not laid out, and those are
        // skipped.
        for (int index = 0; index < lightAdapter.getItemCount() - 1; index++) {
            View child = layoutManager.findViewByPosition(index);
            if (child != null) {
                TextView tvItem = child.findViewById(R.id.tv_item_light);
                // Exactly one laid-out cell, the one matching position, ends up selected.
                tvItem.setSelected(position == index);
            }
        }
        lightAnimation.setLightType(position);
        lightAnimation.setVisibility(View.VISIBLE);
        tvOpenLight.setVisibility(View.GONE);
    }

    private void switchLedState(boolean switchState) {
        for (int index = 0; index < lightAdapter.getItemCount() - 1; index++) {
            View child = layoutManager.findViewByPosition(index);
            if (child != null) {
                TextView tvItem = child.findViewById(R.id.tv_item_light);
                tvItem.setAlpha(switchState ? 1.0f : 0.2f);
                tvItem.setClickable(switchState);
                // If several cells were selected, the highest index wins.
                if (tvItem.isSelected()) {
                    selectPosition = index;
                }
            }
        }
        LogUtil.i(TAG, "switchLedState --- selectPosition = " + selectPosition);
        LogUtil.i(TAG, "switchLedState --- state = " + switchState);

        // Position 7 holds the switch cell added last in initView.
        View view = layoutManager.findViewByPosition(7);
        if (view != null) {
            SwitchView switchView = view.findViewById(R.id.btn_switch_light);
            switchView.toggleSwitch(switchState);
        }
        // On with a remembered cell: passing true keeps the stored grid position from being
        // remapped a second time.
        if (-1 != selectPosition && switchState) {
            showLightAnimation(selectPosition, true);
        } else if (!switchState) {
            View child = layoutManager.findViewByPosition(selectPosition);
            if (child != null) {
                TextView tvLight = child.findViewById(R.id.tv_item_light);
                tvLight.setSelected(false);
            }
            // Off: the prompt text replaces the animation whether or not a cell was selected.
            tvOpenLight.setVisibility(View.VISIBLE);
            lightAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (!isAdded()) {
            return;
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // Null until initView runs.
        if (bleHandler != null) {
            bleHandler.obtainMessage(SWITCH_LIGHT, massageArmchair.isLedState()).sendToTarget();
            bleHandler.obtainMessage(SHOW_LIGHT, massageArmchair.getLedIndex()).sendToTarget();
        }
    }

    private void postCommandMessageEvent(String command) {
        LogUtil.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }
}
