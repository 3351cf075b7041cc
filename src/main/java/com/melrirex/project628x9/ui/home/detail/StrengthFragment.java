/*
 * Shows four sliders for massage strength settings and sends a command when the user releases a
 * slider on a new level. Each slider's progress is turned into a level by dividing by 20 and
 * compared with the last known level in a matching m-field. When the level changes, it becomes a
 * command string posted on the default EventBus as a type-1 MessageEvent. Chair state changes flow
 * the other way: armchairStateChange reads four levels from the MassageArmchair singleton and
 * queues them on BleHandler, which moves the sliders and updates the same m-fields. For three of
 * the sliders, the command prefix depends on the stored device type code read in initView.
 */
package com.melrirex.project628x9.ui.home.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.tickseekbar.SeekParams;
import com.melrirex.project628x9.widget.tickseekbar.TickSeekBar;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class StrengthFragment extends BaseFragment {
    private static final String TAG = "StrengthFragment";

    /**
     * Message codes for BleHandler, one per slider.
     */
    private static final int STRENGTH_FOUR_D_INTENSITY = 1;
    private static final int STRENGTH_STRIKE_STRENGTH = 2;
    private static final int STRENGTH_INFLATION_INTENSITY = 3;
    private static final int STRENGTH_KNEADING_SPEED = 4;

    private TickSeekBar seekBarFourDIntensity;
    private TickSeekBar seekBarStrikeStrength;
    private TickSeekBar seekBarInflationIntensity;
    private TickSeekBar seekBarKneadingSpeed;

    /**
     * The last level for each slider, whether sent by a release or reported by the chair. A
     * release at an equal level sends nothing.
     */
    private int mFourDIntensity;
    private int mStrikeStrength;
    private int mInflationIntensity;
    private int mKneadingSpeed;

    /**
     * Six tick labels, one for each level from 0 to 5.
     */
    private static final String[] seekBarText = {"0", "1", "2", "3", "4", "5"};
    private BleHandler bleHandler;
    /**
     * Chooses between two prefix sets for the four-D, strike and kneading commands. Set once in
     * initView.
     */
    private boolean is628X = false;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_strength;
    }

    @Override
    public void initView(View view) {
        // Any code other than the five compared below, including a missing one, leaves is628X
        // false.
        String deviceCode = PreferenceUtil.newInstance().getStringValue("device_type_code", "");
        boolean isTypeA = deviceCode.equals("628X");
        boolean isTypeB = deviceCode.equals("OG-8598");
        boolean isTypeC = deviceCode.equals("EC-628X-04");
        boolean isTypeD = deviceCode.equals("EC-628X-OGJ");
        boolean isTypeE = deviceCode.equals("EC-628X9-RES");
        is628X = isTypeA || isTypeB || isTypeC || isTypeD || isTypeE;

        seekBarFourDIntensity = view.findViewById(R.id.seek_bar_four_d_intensity);
        seekBarFourDIntensity.customTickTexts(seekBarText);
        seekBarFourDIntensity.setOnSeekChangeListener(new TickSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                LogUtil.i(TAG, "onSeeking --- seekParams.getProgress() = " + seekParams.getProgress());
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch --- tickSeekBar.getProgress() = " + tickSeekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {
                // Progress is mapped to a level by integer division: progress 60 gives level 3,
                // and progress 59 gives level 2.
                int progress = tickSeekBar.getProgress();
                LogUtil.i(TAG, "onStopTrackingTouch --- progress = " + progress);
                //0 1 2 3 4 5

                if (mFourDIntensity != progress / 20) {
                    // A command is sent only when the level differs from the last one this slider
                    // sent or the chair reported. The field starts at 0.
                    mFourDIntensity = progress / 20;
                    // The command is the prefix, then a "0", then the one-digit level. With is628X
                    // true and level 3 this gives "1D03"; otherwise it gives "4303".
                    postCommandMessageEvent((is628X ? "1D" : "43") + "0" + mFourDIntensity);
                }
            }
        });

        seekBarStrikeStrength = view.findViewById(R.id.seek_bar_strike_strength);
        seekBarStrikeStrength.customTickTexts(seekBarText);
        seekBarStrikeStrength.setOnSeekChangeListener(new TickSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                LogUtil.i(TAG, "onSeeking --- seekParams.getProgress() = " + seekParams.getProgress());
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch --- tickSeekBar.getProgress() = " + tickSeekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {
                int progress = tickSeekBar.getProgress();
                LogUtil.i(TAG, "onStopTrackingTouch --- progress = " + progress);

                if (mStrikeStrength != progress / 20) {
                    mStrikeStrength = progress / 20;
                    // Same pattern as the four-D slider; level 4 with is628X true gives "3204".
                    postCommandMessageEvent((is628X ? "32" : "45") + "0" + mStrikeStrength);
                }
            }
        });

        seekBarInflationIntensity = view.findViewById(R.id.seek_bar_inflation_intensity);
        seekBarInflationIntensity.customTickTexts(seekBarText);
        seekBarInflationIntensity.setOnSeekChangeListener(new TickSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                LogUtil.i(TAG, "onSeeking --- seekParams.getProgress() = " + seekParams.getProgress());
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch --- tickSeekBar.getProgress() = " + tickSeekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {
                int progress = tickSeekBar.getProgress();
                LogUtil.i(TAG, "onStopTrackingTouch --- progress = " + progress);

                if (mInflationIntensity != progress / 20) {
                    mInflationIntensity = progress / 20;
                    // Inflation uses the same prefix for every device type, so level 2 gives
                    // "4602".
                    postCommandMessageEvent("460" + mInflationIntensity);
                }
            }
        });

        seekBarKneadingSpeed = view.findViewById(R.id.seek_bar_kneading_speed);
        seekBarKneadingSpeed.customTickTexts(seekBarText);
        seekBarKneadingSpeed.setOnSeekChangeListener(new TickSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                LogUtil.i(TAG, "onSeeking --- seekParams.getProgress() = " + seekParams.getProgress());
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch --- tickSeekBar.getProgress() = " + tickSeekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {
                int progress = tickSeekBar.getProgress();
                LogUtil.i(TAG, "onStopTrackingTouch --- progress = " + progress);

                if (mKneadingSpeed != progress / 20) {
                    mKneadingSpeed = progress / 20;
                    // Level 5 with is628X false gives "4405".
                    postCommandMessageEvent((is628X ? "1E" : "44") + "0" + mKneadingSpeed);
                }
            }
        });

        // Created after the sliders are bound. The no-argument constructor ties it to the looper
        // of the thread running initView, so slider updates always run on that thread.
        bleHandler = new BleHandler(this);
    }

    /**
     * Skips the refresh when the fragment is detached or when initView has not yet created the
     * handler. Otherwise each level is boxed into its own message.
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (!isAdded()) {
            return;
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            bleHandler.obtainMessage(STRENGTH_FOUR_D_INTENSITY, massageArmchair.getFourDIntensity()).sendToTarget();
            bleHandler.obtainMessage(STRENGTH_STRIKE_STRENGTH, massageArmchair.getStrikeStrength()).sendToTarget();
            bleHandler.obtainMessage(STRENGTH_INFLATION_INTENSITY, massageArmchair.getInflationIntensity()).sendToTarget();
            bleHandler.obtainMessage(STRENGTH_KNEADING_SPEED, massageArmchair.getKneadingSpeed()).sendToTarget();
        }
    }

    /**
     * Type 1 marks the event as a command; the text is not checked here.
     */
    private void postCommandMessageEvent(String command) {
        LogUtil.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Static, and holds only a weak reference, so pending messages do not keep a destroyed
     * fragment reachable.
     */
    private static class BleHandler extends Handler {
        private WeakReference<StrengthFragment> fragment;

        private BleHandler(StrengthFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference or a detached fragment means the views must not be touched, so
            // the message is dropped.
            StrengthFragment strengthFragment = fragment.get();
            if (strengthFragment == null) {
                return;
            }
            if (!strengthFragment.isAdded()) {
                return;
            }

            // msg.obj is the Integer level read from MassageArmchair. Multiplying by 20 reverses
            // the progress / 20 done on release, so level 3 sets progress 60. The level is also
            // kept in the m-field, so a release is compared with what the chair reported.
            switch (msg.what) {
                case STRENGTH_FOUR_D_INTENSITY:
                    strengthFragment.seekBarFourDIntensity.setProgress(20 * (int) msg.obj);
                    strengthFragment.mFourDIntensity = (int) msg.obj;
                    break;
                case STRENGTH_STRIKE_STRENGTH:
                    strengthFragment.seekBarStrikeStrength.setProgress(20 * (int) msg.obj);
                    strengthFragment.mStrikeStrength = (int) msg.obj;
                    break;
                case STRENGTH_INFLATION_INTENSITY:
                    strengthFragment.seekBarInflationIntensity.setProgress(20 * (int) msg.obj);
                    strengthFragment.mInflationIntensity = (int) msg.obj;
                    break;
                case STRENGTH_KNEADING_SPEED:
                    strengthFragment.seekBarKneadingSpeed.setProgress(20 * (int) msg.obj);
                    strengthFragment.mKneadingSpeed = (int) msg.obj;
                    break;
                default:
                    break;
            }
        }
    }

}
