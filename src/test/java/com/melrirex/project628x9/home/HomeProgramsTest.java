package com.melrirex.project628x9.home;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.HomeAdapter;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.account.register.QuestionnaireActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid: programs from the server, tiles that start them on the chair, the intelligent tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeProgramsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own rig, server and
     * chair.
     */
    private final HomeRig rig = new HomeRig();

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        // Closes every screen the test opened and stops the chair and server, so singletons and
        // looper tasks do not reach the next test.
        rig.stop();
    }

    /**
     * Reads the adapter's data list in order rather than the views, so tiles that have not been
     * laid out are still counted; this assumes the grid's adapter is a HomeAdapter.
     */
    private static List<String> names(Activity main) {
        List<String> names = new ArrayList<>();
        for (ProgramListBean program : ((HomeAdapter) HomeRig.grid(main).getAdapter()).getData()) {
            names.add(program.getName());
        }
        return names;
    }

    /**
     * Null while the chair singleton holds no program, so callers can wait on it becoming
     * non-null.
     */
    private static String running() {
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        return null == program ? null : program.getName();
    }

    @Test
    public void gridShowsTheServersDefaultsAndTheStoredOnesWithoutServer() {
        Activity main = rig.launchConnected();
        // Nine tiles: six programs from the server, the advanced and more-massage tiles taken from
        // string resources, and a last tile with an empty name, which HomeTilesTest taps as the
        // add tile at position 8.
        List<String> expected = Arrays.asList("脊柱支持", "智能按摩", "上班族", "关节呵护", "大师精选", "中医理疗",
                main.getString(R.string.advanced_massage), main.getString(R.string.more_massage), "");
        assertEquals(expected, names(main));

        // With the server gone, the second launch can only fill the grid from what the first
        // launch stored, yet it must show the same nine names.
        rig.server.stop();
        Activity again = rig.launchConnected();
        assertEquals(expected, names(again));
    }

    @Test
    public void programTileStartsItsProgramOnTheChair() {
        Activity main = rig.launchConnected();
        HomeRig.tapTile(main, 0);
        // Polls up to 400 rounds of 100 ms looper time plus a 10 ms sleep, and fails if no program
        // ever appears.
        HomeRig.until(() -> running() != null);
        assertTrue(rig.chair.isPowerOn());
        assertEquals("脊柱支持", running());
    }

    @Test
    public void intelligentTileSendsAnUnfinishedQuestionnaireToIt() {
        FragmentActivity main = (FragmentActivity) rig.launchConnected();
        // Position 1 is the intelligent tile; the questionnaire has not been filled in, so the app
        // shows a dialog tagged HomeFragment.
        HomeRig.tapTile(main, 1);
        HomeRig.tapInDialog(main, "HomeFragment", R.id.tv_dialog_sure);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means the assertion only passes if the app set the extra to false
        // itself.
        assertFalse(next.getBooleanExtra("fromRegister", true));
        assertNotNull(next.getSerializableExtra("userBean"));
    }

    @Test
    public void intelligentTileRunsTheCheckOrTheServersRecommendation() throws Exception {
        // The profile is written before launch so that the app sees a completed questionnaire when
        // it loads the user.
        rig.completeQuestionnaire();
        FragmentActivity main = (FragmentActivity) rig.launchConnected();
        HomeRig.tapTile(main, 1);
        HomeRig.tapInDialog(main, "HomeFragment", R.id.iv_evaluation);
        HomeRig.until(() -> "智能按摩".equals(running()));

        // tapTile waits just over 1 s of real time, so this second tap is not refused as too soon
        // after the first.
        HomeRig.tapTile(main, 1);
        HomeRig.tapInDialog(main, "HomeFragment", R.id.iv_recommend);
        HomeRig.until(() -> "大师精选".equals(running()));
    }

    @Test
    public void goCheckOnTheDataScreenStartsTheCheck() {
        Activity main = rig.launchConnected();
        main.findViewById(R.id.rb_data).performClick();
        // Lets the switch to the data screen finish before its go-check button is looked up.
        HomeRig.idle(100);
        main.findViewById(R.id.tv_go_check).performClick();
        HomeRig.until(() -> "智能按摩".equals(running()));
    }
}
