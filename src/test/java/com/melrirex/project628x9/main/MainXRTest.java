/*
 * Runs the EC-628X9-RES main screen under Robolectric with a signed-in user and no chair bound. It
 * checks tab switching with the Mine login guard, the favourites edit mode, the offline banner,
 * the add-device prompt on first start, the double-back exit, the Wi-Fi icon prompt, and the
 * program catalogue kept in the local database. Tests that need server data post it through the
 * fixture's call before launching. Asynchronous results are awaited with TestBackend.await, while
 * UI changes get a fixed span of main-looper time. setUp marks a chair as linked earlier, and the
 * first-start test clears that flag to bring the prompt back.
 */
package com.melrirex.project628x9.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.collect.CollectFragment;
import com.melrirex.project628x9.ui.data.DataFragment;
import com.melrirex.project628x9.ui.home.HomeFragment;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.melrirex.project628x9.main.MainFixture.tab;
import static com.melrirex.project628x9.main.MainFixture.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 628X-family main screen without a chair in reach: tabs, title-bar actions, network banner, catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MainXRTest {
    private MainFixture f;

    @Before
    public void setUp() throws Exception {
        // No withChair call follows in this class, so the account has no chair bound throughout.
        f = new MainFixture("EC-628X9-RES");
        // A chair has been linked before, so no add-device prompt comes up at start.
        PreferenceUtil.newInstance().setBooleanValueAndApply("link_ble_success", true);
    }

    @After
    public void tearDown() {
        f.stop();
    }

    @Test
    public void bottomTabsSwitchScreensAndMineNeedsLogin() {
        Activity main = AppDriver.launch();
        // The link flag set in setUp keeps AddDeviceActivity from starting at launch.
        assertFalse(MainFixture.started(AddDeviceActivity.class));
        assertTrue(tab(main, 0) instanceof HomeFragment);
        assertEquals(main.getString(R.string.title_home), title(main));

        main.findViewById(R.id.rb_data).performClick();
        MainFixture.idle(100);
        assertTrue(tab(main, 1) instanceof DataFragment);
        assertTrue(tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
        // Besides showing DataFragment, the data tab must keep layout_tab visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_tab).getVisibility());

        main.findViewById(R.id.rb_collection).performClick();
        MainFixture.idle(100);
        assertTrue(tab(main, 2) instanceof CollectFragment);
        assertTrue(tab(main, 2).isVisible());
        assertTrue(tab(main, 1).isHidden());
        assertEquals(main.getString(R.string.title_collection), title(main));

        main.findViewById(R.id.rb_mine).performClick();
        MainFixture.idle(100);
        assertTrue(tab(main, 3) instanceof SettingFragment);
        assertTrue(tab(main, 3).isVisible());
        assertTrue(tab(main, 2).isHidden());
        assertEquals(main.getString(R.string.title_mine), title(main));

        main.findViewById(R.id.rb_home).performClick();
        // The token is cleared right after the Home click, with no idle between. The Mine click
        // must then start LoginActivity, leaving home shown and Mine hidden.
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "");
        main.findViewById(R.id.rb_mine).performClick();
        MainFixture.idle(100);
        assertTrue(MainFixture.started(LoginActivity.class));
        assertTrue(tab(main, 0).isVisible());
        assertTrue(tab(main, 3).isHidden());
    }

    @Test
    public void favouritesEditModeTogglesDeleteIcons() throws Exception {
        // A favourite is posted before launch, so the collection list must fill with exactly one
        // row.
        JsonObject favourite = new JsonObject();
        favourite.addProperty("typeCode", "EC-628X9-RES");
        favourite.addProperty("programId", "11");
        favourite.addProperty("programName", "fav");
        favourite.addProperty("programCommand", "0B");
        favourite.addProperty("type", "1");
        f.call("POST", "api/pms/v1/collects", favourite);
        Activity main = AppDriver.launch();
        main.findViewById(R.id.rb_collection).performClick();
        MainFixture.idle(100);
        RecyclerView list = main.findViewById(R.id.recycle_view_collection);
        // The list fills from the server asynchronously, so the test waits for its single row.
        TestBackend.await(() -> list.getChildCount() == 1);
        TextView left = main.findViewById(R.id.tv_left);
        assertEquals(main.getString(R.string.edit), left.getText().toString());
        // The left title action toggles between edit and complete, and shows or hides each row's
        // delete icon.
        left.performClick();
        MainFixture.idle(100);
        assertEquals(main.getString(R.string.complete), left.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_item_delete).getVisibility());
        // leaving the tab and coming back keeps the mode the user left
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_collection).performClick();
        MainFixture.idle(100);
        assertEquals(main.getString(R.string.complete), left.getText().toString());
        left.performClick();
        MainFixture.idle(100);
        assertEquals(main.getString(R.string.edit), left.getText().toString());
        // Leaving edit mode must make the delete icon GONE, not just invisible.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_item_delete).getVisibility());
    }

    @Test
    public void noNetworkShowsBannerThatOpensSystemSettings() {
        Activity main = AppDriver.launch();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored afterwards.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The screen reacts to the connectivity broadcast, so each network change is followed by
        // one broadcast and a short idle.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainFixture.idle(100);
        View banner = main.findViewById(R.id.constraint_layout_network);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // A click on the banner must open the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        shadowOf(cm).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainFixture.idle(100);
        // Once a network is active again, the next broadcast must hide the banner.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void firstStartWithoutALinkedChairPromptsToAddOne() {
        // Overrides the flag from setUp, so the launch must prompt to add a chair.
        PreferenceUtil.newInstance().setBooleanValueAndApply("link_ble_success", false);
        AppDriver.launch();
        assertTrue(MainFixture.started(AddDeviceActivity.class));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        Activity main = AppDriver.launch();
        int pid = android.os.Process.myPid();
        // Clears earlier kill records, so only a kill caused by this test counts.
        ShadowProcess.clearKilledProcesses();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the exit hint and leaves the process alive.
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(pid));
        // No clock time passes between the two presses, so the second one falls inside the window;
        // it kills the process and finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(pid));
        assertTrue(main.isFinishing());
    }

    @Test
    public void wifiIconWithoutAChairAsksToAddOne() {
        Activity main = AppDriver.launch();
        // With no chair bound, the Wi-Fi icon must bring up a CustomDialogFragment prompt.
        main.findViewById(R.id.iv_wifi).performClick();
        MainFixture.idle(100);
        assertFalse(PreferenceUtil.newInstance().getBooleanValue("show_wifi_dialog", false)); // no Wi-Fi dialog beside the prompt
        List<Fragment> shown = ((FragmentActivity) main).getSupportFragmentManager().getFragments();
        boolean prompt = false;
        for (Fragment fragment : shown) {
            prompt |= fragment instanceof com.melrirex.project628x9.widget.CustomDialogFragment;
        }
        assertTrue(prompt);
    }

    @Test
    public void programCatalogueIsStoredAndStaleCommandsAreUpdated() {
        AppDriver.launch();
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        // The table AppUtil.getTableName gives for 4; every query pairs it with
        // AppUtil.getIsNewCommand.
        String table = AppUtil.getTableName(4);
        // The catalogue is downloaded and stored after launch, so the test waits for a non-empty
        // table.
        TestBackend.await(() -> dao.queryAllProgram(table, AppUtil.getIsNewCommand()).size() > 0);
        List<ProgramListBean> stored = dao.queryAllProgram(table, AppUtil.getIsNewCommand());
        assertEquals(27, stored.size());
        ProgramListBean first = stored.get(0);
        String command = first.getCommand();
        // The first program's command is overwritten locally with "FF", so only a refresh from the
        // server can bring back the saved command.
        first.setCommand("FF");
        dao.updateAllProgramByProgramName(table, first.getName(), first);

        // Posting false on "bus_refresh_data_mainxr" triggers a catalogue refresh. The test then
        // waits until the first stored command matches the saved one again.
        LiveEventBus.get().with("bus_refresh_data_mainxr", Boolean.class).post(false);
        TestBackend.await(() -> command.equals(dao.queryAllProgram(table, AppUtil.getIsNewCommand()).get(0).getCommand()));
        // The refresh updates existing rows in place: the count stays 27, with no duplicates
        // added.
        assertEquals(27, dao.queryAllProgram(table, AppUtil.getIsNewCommand()).size());
    }
}
