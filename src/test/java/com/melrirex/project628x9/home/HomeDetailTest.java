/*
 * Robolectric tests of HomeDetailActivity, the control screen the app opens once a program runs on
 * the chair. A HomeRig owns the backend, the chair and the connected app for each test; helpers
 * start a program from a home tile, wait until MassageArmchair reports it, and follow the app to
 * the control screen. From there the tests drive pause and power, the body scan, the shoulder
 * check, the pain check, the end-of-program tip, and the massage, sitting, strength and favourite
 * controls. Dialogs are found by fragment tag, and most steps wait with HomeRig.until for the
 * chair's state to change rather than for a fixed time.
 */
package com.melrirex.project628x9.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.home.check.BodyTypeFragment;
import com.melrirex.project628x9.ui.home.check.ShoulderFragment;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.ui.home.detail.LightFragment;
import com.melrirex.project628x9.ui.home.detail.SittingPositionFragment;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckFragment;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckPrepareFragment;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckResultFragment;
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

    /**
     * One rig per test instance, started and stopped around each test.
     */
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
        return followToDetail();
    }

    /** Waits for the program the app started and follows the app to the control screen it opens. */
    private FragmentActivity followToDetail() {
        // The app opens the control screen only after the program is running, so the test waits
        // for MassageArmchair to hold it and then 500 ms more.
        HomeRig.until(() -> null != MassageArmchair.getInstance().getProgram());
        HomeRig.idle(500);
        FragmentActivity detail = (FragmentActivity) rig.follow();
        assertEquals(HomeDetailActivity.class, detail.getClass());
        return detail;
    }

    private FragmentActivity openMassageTab() {
        FragmentActivity detail = openDetail();
        // The shoulder check comes before the massage page; confirming it is what reaches
        // MassageFragment.
        HomeRig.until(() -> HomeRig.shown(detail).contains(ShoulderFragment.class));
        detail.findViewById(R.id.iv_shoulder_adjust_ok).performClick();
        HomeRig.until(() -> HomeRig.shown(detail).contains(MassageFragment.class));
        return detail;
    }

    @Test
    public void controlScreenNamesTheProgramPausesAndPowersOff() {
        FragmentActivity detail = openDetail();
        assertEquals(ProgramUtil.getProgramName(detail, "脊柱支持"), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The same button pauses and resumes; each tap is checked against the pause state the
        // chair reports.
        detail.findViewById(R.id.iv_pause).performClick();
        HomeRig.until(() -> arm().isPauseState());
        detail.findViewById(R.id.iv_pause).performClick();
        HomeRig.until(() -> !arm().isPauseState());

        detail.findViewById(R.id.iv_power).performClick();
        // idle(0) runs the work already queued, which shows the shut-down dialog, without moving
        // the clock.
        HomeRig.idle(0);
        // On this screen the shut-down dialog is a platform DialogFragment tagged "BleHelper";
        // confirming switches the chair off and closes the screen.
        android.app.DialogFragment shutDown = (android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("BleHelper");
        shutDown.getDialog().findViewById(R.id.tv_end_shut_down).performClick();
        HomeRig.until(() -> !rig.chair.isPowerOn());
        HomeRig.until(detail::isFinishing);
    }

    private static ProgramListBean running() {
        return MassageArmchair.getInstance().getProgram();
    }

    private static Fragment shownDialog(FragmentActivity screen, String tag) {
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // null unless the fragment is added, so callers wait for a dialog that is on screen, not
        // one merely known by tag.
        return null != dialog && dialog.isAdded() ? dialog : null;
    }

    @Test
    public void failedBodyScanIsScannedAgainOrEndsTheProgram() {
        // The first body scan fails, so the app shows a dialog tagged "HomeDetailActivity" over
        // BodyTypeFragment.
        rig.chair.failNextBodyScan();
        FragmentActivity detail = openDetail();
        HomeRig.until(() -> null != shownDialog(detail, "HomeDetailActivity"));
        Fragment first = shownDialog(detail, "HomeDetailActivity");
        assertTrue(HomeRig.shown(detail).contains(BodyTypeFragment.class));

        rig.chair.failNextBodyScan(); // still nobody seated: the scan "sure" asks for fails again
        HomeRig.tapInDialog(detail, "HomeDetailActivity", R.id.tv_dialog_sure);
        // Waits for a new dialog instance, different from the first, showing the repeated scan
        // failed too.
        HomeRig.until(() -> null != shownDialog(detail, "HomeDetailActivity") && first != shownDialog(detail, "HomeDetailActivity"));
        // Cancel ends the program and closes the screen, but leaves the chair powered on.
        HomeRig.tapInDialog(detail, "HomeDetailActivity", R.id.tv_dialog_cancel);
        assertTrue(detail.isFinishing());
        HomeRig.until(() -> null == running());
        assertTrue(rig.chair.isPowerOn());
    }

    @Test
    public void painCheckShowsItsResultReachesTheBackendAndRunsTheExclusiveProgram() throws Exception {
        // The pain check needs a completed questionnaire, done before launch and confirmed through
        // DataManager.
        rig.completeQuestionnaire();
        FragmentActivity main = (FragmentActivity) rig.launchConnected();
        HomeRig.until(() -> DataManager.getInstance().isCompleteQuestion());
        HomeRig.tapTile(main, 1);
        // Tile 1 opens a dialog tagged "HomeFragment", whose evaluation button starts the check.
        HomeRig.tapInDialog(main, "HomeFragment", R.id.iv_evaluation);
        FragmentActivity detail = followToDetail();
        // The check moves through its pages in order: prepare, then the check that fills in the
        // oxygen value, then the result.
        HomeRig.until(() -> HomeRig.shown(detail).contains(PainCheckPrepareFragment.class));
        HomeRig.until(() -> HomeRig.shown(detail).contains(PainCheckFragment.class));
        TextView oxygen = detail.findViewById(R.id.tv_check_oxygen);
        HomeRig.until(() -> oxygen.getText().length() > 0);
        HomeRig.until(() -> HomeRig.shown(detail).contains(PainCheckResultFragment.class));

        // the page shows the backend's evaluation of the check the app uploaded
        JsonObject check = rig.call("GET", "api/hms/v1/health?typeCode=EC-628X9-RES", null)
                .getAsJsonObject("data").getAsJsonObject("lastHealthInfo");
        // The backend's last health record must match the oxygen and pulse values MassageArmchair
        // holds, showing the app uploaded them.
        assertEquals(check.get("bloodOxygen").getAsInt(), arm().getOxygenResultValue());
        assertEquals(check.get("pulseRate").getAsInt(), arm().getPulseResultValue());

        // after the result page's countdown the server's exclusive program runs on the chair
        HomeRig.until(() -> null != running() && "1".equals(running().getRemarks()));
        assertTrue(running().getCommand().matches("A\\d0\\d"));
        HomeRig.until(() -> HomeRig.shown(detail).contains(MassageFragment.class));
    }

    /** Lets the program's 15 minutes run out and waits for the tip the massage page shows at 0:00. */
    private static void runOut(FragmentActivity detail) {
        // 15 × 60 × 1000 = 900000 ms of looper time runs the program's full length.
        HomeRig.idle(15 * 60 * 1000);
        HomeRig.until(() -> null != shownDialog(detail, "MassageFragment"));
    }

    @Test
    public void endOfProgramTipGoesBackHomeOrRunsItAgain() {
        FragmentActivity detail = openDetail();
        runOut(detail);
        // Back home closes the control screen and clears the running program.
        HomeRig.tapInDialog(detail, "MassageFragment", R.id.tv_back_home);
        assertTrue(detail.isFinishing());
        HomeRig.until(() -> null == running());

        // A second run from tile 0 on the main screen, to try the other button of the same tip.
        HomeRig.tapTile(rig.back(), 0);
        FragmentActivity again = followToDetail();
        runOut(again);
        // The program is already cleared when the tip shows; once again starts it anew, and
        // getHour() is above zero again.
        HomeRig.until(() -> null == running());
        HomeRig.tapInDialog(again, "MassageFragment", R.id.tv_once_again);
        HomeRig.until(() -> null != running() && arm().getHour() > 0);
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
        // NumberPicker.setValue does not notify its listener, so the test calls the listener
        // itself with old and new values.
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
        // A press and release at x = 0 puts the bar at its lowest tick, below the chair's level 3,
        // and the app sends kneading speed 0.
        kneading.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        kneading.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 10, 0));
        HomeRig.until(() -> 0 == arm().getKneadingSpeed());
    }

    /**
     * Asks the backend for the first 20 collected programs and looks for one whose programName
     * matches exactly.
     */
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
            // An IOException from the call becomes a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void heartCollectsTheRunningProgramAndRemovesItAgain() {
        FragmentActivity detail = openMassageTab();
        detail.findViewById(R.id.iv_massage_collect).performClick();
        HomeRig.until(() -> collected("脊柱支持"));
        // Half a second between taps so the first collect finishes before the second removes it.
        HomeRig.idle(500);
        detail.findViewById(R.id.iv_massage_collect).performClick();
        HomeRig.until(() -> !collected("脊柱支持"));
        for (int i = 0; i < 20; i++) { // the app's own answer arrives too
            // Twenty rounds of pause and idle keep the looper running after the removal so the
            // app's own reply is handled before the test ends.
            HomeRig.pause(50);
            HomeRig.idle(0);
        }
    }
}
