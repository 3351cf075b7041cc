package com.melrirex.project628x9.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.home.check.ShoulderFragment;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.ui.home.detail.LightFragment;
import com.melrirex.project628x9.ui.home.detail.SittingPositionFragment;
import com.melrirex.project628x9.ui.home.massage.MassageFragment;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.widget.tickseekbar.TickSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The massage control screen the app opens when a program runs, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailTest {

    private final HomeRig rig = new HomeRig();

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private static MassageArmchair arm() {
        return MassageArmchair.getInstance();
    }

    /** Starts the program of home tile 0 (脊柱支持) and follows the app to the screen it opens. */
    private FragmentActivity openDetail() {
        Activity main = rig.launchConnected();
        HomeRig.tapTile(main, 0);
        HomeRig.until(() -> null != MassageArmchair.getInstance().getProgram());
        HomeRig.idle(500);
        FragmentActivity detail = (FragmentActivity) rig.follow();
        assertEquals(HomeDetailActivity.class, detail.getClass());
        return detail;
    }

    private FragmentActivity openMassageTab() {
        FragmentActivity detail = openDetail();
        HomeRig.until(() -> HomeRig.shown(detail).contains(ShoulderFragment.class));
        detail.findViewById(R.id.iv_shoulder_adjust_ok).performClick();
        HomeRig.until(() -> HomeRig.shown(detail).contains(MassageFragment.class));
        return detail;
    }

    @Test
    public void controlScreenNamesTheProgramPausesAndPowersOff() {
        FragmentActivity detail = openDetail();
        assertEquals(ProgramUtil.getProgramName(detail, "脊柱支持"), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.iv_pause).performClick();
        HomeRig.until(() -> arm().isPauseState());
        detail.findViewById(R.id.iv_pause).performClick();
        HomeRig.until(() -> !arm().isPauseState());

        detail.findViewById(R.id.iv_power).performClick();
        HomeRig.idle(0);
        android.app.DialogFragment shutDown = (android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("BleHelper");
        shutDown.getDialog().findViewById(R.id.tv_end_shut_down).performClick();
        HomeRig.until(() -> !rig.chair.isPowerOn());
        HomeRig.until(detail::isFinishing);
    }

    @Test
    public void shoulderCheckConfirmedLeadsToTheMassagePage() {
        FragmentActivity detail = openDetail();
        HomeRig.until(() -> HomeRig.shown(detail).contains(ShoulderFragment.class));

        detail.findViewById(R.id.iv_shoulder_adjust_ok).performClick();
        HomeRig.until(() -> HomeRig.shown(detail).contains(MassageFragment.class));
    }

    @Test
    public void massageTabTogglesTheExtrasAndSetsTheTime() {
        FragmentActivity detail = openMassageTab();
        detail.findViewById(R.id.tv_massage_warm_back).performClick();
        HomeRig.until(() -> arm().isWarmBackState());
        detail.findViewById(R.id.tv_massage_knee_temperature).performClick();
        HomeRig.until(() -> arm().isKneeTemperatureState());
        detail.findViewById(R.id.tv_massage_foot_roller).performClick();
        HomeRig.until(() -> arm().isFootState());
        assertEquals("not an EC628X8 chair", View.GONE, detail.findViewById(R.id.tv_massage_hand_roller).getVisibility());

        detail.findViewById(R.id.tv_massage_time).performClick();
        HomeRig.idle(0);
        androidx.fragment.app.DialogFragment time = (androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("MassageFragment");
        NumberPicker picker = time.getDialog().findViewById(R.id.picker_first);
        picker.setValue(picker.getMinValue() + 5);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getMinValue() + 2, picker.getMinValue() + 5);
        time.getDialog().findViewById(R.id.tv_popup_done).performClick();
        HomeRig.until(() -> arm().getHour() >= 29); // 30 minutes left
    }

    @Test
    public void sittingTabMovesTheChair() {
        FragmentActivity detail = openMassageTab();
        detail.findViewById(R.id.tv_sitting).performClick();
        assertTrue(HomeRig.shown(detail).contains(SittingPositionFragment.class));
        detail.findViewById(R.id.tv_zero_gravity).performClick();
        HomeRig.until(() -> arm().isZeroGravityState());

        detail.findViewById(R.id.tv_massage).performClick();
        HomeRig.until(() -> HomeRig.shown(detail).contains(MassageFragment.class));
    }

    @Test
    public void kneadingDraggedBelowTheChairsLevelIsSent() {
        FragmentActivity detail = openDetail();
        detail.findViewById(R.id.tv_strength).performClick();
        HomeRig.idle(0);
        TickSeekBar kneading = detail.findViewById(R.id.seek_bar_kneading_speed);
        HomeRig.until(() -> 60 == kneading.getProgress()); // the chair reports level 3
        long t = SystemClock.uptimeMillis();
        kneading.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        kneading.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 10, 0));
        HomeRig.until(() -> 0 == arm().getKneadingSpeed());
    }

    private boolean collected(String name) {
        try {
            com.google.gson.JsonArray list = rig.call("GET", "api/pms/v1/collects?typeCode=EC-628X9-RES&page=1&pageSize=20", null)
                    .getAsJsonObject("data").getAsJsonArray("list");
            for (int i = 0; i < list.size(); i++) {
                if (name.equals(list.get(i).getAsJsonObject().get("programName").getAsString())) {
                    return true;
                }
            }
            return false;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void heartCollectsTheRunningProgramAndRemovesItAgain() {
        FragmentActivity detail = openMassageTab();
        detail.findViewById(R.id.iv_massage_collect).performClick();
        HomeRig.until(() -> collected("脊柱支持"));
        HomeRig.idle(500);
        detail.findViewById(R.id.iv_massage_collect).performClick();
        HomeRig.until(() -> !collected("脊柱支持"));
        for (int i = 0; i < 20; i++) { // the app's own answer arrives too
            HomeRig.pause(50);
            HomeRig.idle(0);
        }
    }
}
