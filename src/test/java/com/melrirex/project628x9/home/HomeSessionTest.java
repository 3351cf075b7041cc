/*
 * Robolectric tests for what the home screen does while a program runs and around it: the header
 * that shows, pauses and opens the running program, the upload of session usage to the backend,
 * the one-time Wi-Fi guide, and keeping the profile's tolerance. Each test gets a fresh HomeRig,
 * started before it and stopped after it, and reads state from the chair singleton, the backend's
 * usage records or the app's preferences.
 */
package com.melrirex.project628x9.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home screen does around a session: header, usage upload, Wi-Fi guide, profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeSessionTest {

    private final HomeRig rig = new HomeRig();

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Starts the first tile's program and then lets 3000 ms of main-looper time pass with it
     * running before returning the home screen.
     */
    private static Activity startProgram(HomeRig rig) {
        Activity main = rig.launchConnected();
        HomeRig.tapTile(main, 0);
        HomeRig.until(() -> null != MassageArmchair.getInstance().getProgram());
        HomeRig.idle(3000);
        return main;
    }

    /**
     * Asks the backend for this user's recorded programs and matches the name against each entry's
     * _id field; the IOException is turned into an AssertionError so this can be called inside the
     * lambdas given to until, which cannot throw checked exceptions.
     */
    private boolean recorded(String name) {
        try {
            JsonArray programs = rig.recordedPrograms();
            for (int i = 0; i < programs.size(); i++) {
                if (name.equals(programs.get(i).getAsJsonObject().get("_id").getAsString())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void headerShowsTheRunningProgramPausesItAndOpensTheControlScreen() {
        Activity main = startProgram(rig);
        View head = main.findViewById(R.id.home_head);
        // The header only shows while a program is set on the chair.
        assertEquals(View.VISIBLE, head.getVisibility());
        main.findViewById(R.id.iv_head_pause).performClick();
        HomeRig.until(() -> MassageArmchair.getInstance().isPauseState());

        // Each call pops one queued start, so this drains every activity the app opened before,
        // leaving only the one the header tap adds.
        while (null != shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            // screens the app opened on its own before
        }
        head.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Defaulting to true means only an extra explicitly set to false passes.
        assertFalse(detail.getBooleanExtra("clickAdvanced", true));
    }

    @Test
    public void sessionIsUploadedWhenPausedAndWhenTheChairGoesAway() {
        Activity main = startProgram(rig);
        main.findViewById(R.id.iv_head_pause).performClick();
        // Pausing is enough for the first program's session to reach the backend.
        HomeRig.until(() -> recorded("脊柱支持"));

        HomeRig.pause(1001);
        // The tile is tapped while the first program is paused, and a different program must take
        // over on the chair.
        HomeRig.tapTile(main, 3); // 关节呵护 while paused: a new program runs
        HomeRig.until(() -> null != MassageArmchair.getInstance().getProgram()
                && "关节呵护".equals(MassageArmchair.getInstance().getProgram().getName()));
        HomeRig.idle(3000);
        rig.chair.stop();
        HomeRig.until(() -> recorded("关节呵护"));
    }

    @Test
    public void wifiGuideOpensTheWifiDialogOnceAndNotInHongKong() {
        FragmentActivity main = (FragmentActivity) rig.launchConnected();
        // On the first connected launch the guide dialog is shown under the HomeFragment tag.
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(guide instanceof CustomViewDialogFragment);
        HomeRig.tapInDialog(main, "HomeFragment", R.id.tv_goto_wifi);
        // Going to Wi-Fi from the guide opens a second dialog, found by the AppUtil tag.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("AppUtil"));
        // Using the guide stores show_wifi_dialog as true.
        assertTrue(PreferenceUtil.newInstance().getBooleanValue("show_wifi_dialog", false));

        // The flag is cleared so that only the 852 area code can be what keeps the guide away on
        // the next launch.
        PreferenceUtil.newInstance().setBooleanValueAndApply("show_wifi_dialog", false);
        PreferenceUtil.newInstance().setStringValueAndApply("country_areaCode", "852");
        FragmentActivity again = (FragmentActivity) rig.launchConnected();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
    }

    @Test
    public void profileToleranceIsKeptForTheEvaluation() throws Exception {
        rig.completeQuestionnaire();
        rig.launchConnected();
        // The tolerance of 2 written by completeQuestionnaire must end up in preferences; the
        // default of -1 stands for a missing value.
        HomeRig.until(() -> 2 == PreferenceUtil.newInstance().getIntValue("massage_tolerance", -1));
    }
}
