/*
 * Drives the 8602 app's main screen under Robolectric against the test backend and checks several
 * flows: tab switching, the Mine tab's pages, the camera permission for the face entry, logout,
 * and the program screens that home tiles open once a chair is connected. Each test gets a new
 * MainFixture in setUp, which signs in and selects the "EI-8602C-OGA-01" type code. tearDown
 * destroys every created activity and stops the chair and server. The helpers mineTab,
 * programScreen and tapUntilSelected chain launch, navigation and waiting, so each test starts
 * from a known screen. Waits use MainFixture.idle for a fixed span of main-looper time, or
 * MainFixture.until to poll conditions that depend on server or chair timing.
 */
package com.melrirex.project628x9.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.HomeAdapter;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.project_8602.home.HomeFragment8602;
import com.melrirex.project628x9.project_8602.home.SettingFragment8602;
import com.melrirex.project628x9.project_8602.home.advanced.AdvanceActivity8602;
import com.melrirex.project628x9.project_8602.home.detail.HomeDetailActivity8602;
import com.melrirex.project628x9.project_8602.massage8602.MassageFragment8602;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.ui.home.check.BodyTypeFragment;
import com.melrirex.project628x9.ui.home.check.ShoulderFragment;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.face.FaceActivity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.setting.about.AboutUsActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.ui.setting.language.LanguageActivity;
import com.melrirex.project628x9.ui.setting.userinfo.UserInfoActivity;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.widget.NumberPickerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 8602 main screen: its tabs, the Mine tab, and the program screens its chair opens. */
@RunWith(RobolectricTestRunner.class)
public class Main8602Test {
    /**
     * Rebuilt before each test, so no server, chair or screen carries over from one test to the
     * next.
     */
    private MainFixture f;

    @Before
    public void setUp() throws Exception {
        // The type code starts with "EI-8602", so MainFixture.withChair later starts an 8602 chair
        // model rather than the 628X9 one.
        f = new MainFixture("EI-8602C-OGA-01");
    }

    @After
    public void tearDown() {
        // Runs after failing tests too; without it, created activities, the chair and the server
        // would stay alive into the next test.
        f.stop();
    }

    /**
     * Looks tabs up under Constants.TAG_ARRAY_MAIN2, not the TAG_ARRAY_MAIN used by
     * MainFixture.tab. The 8602 screen's home and Mine fragments are found there at indices 0 and
     * 1.
     */
    private static Fragment tab(Activity main, int index) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(Constants.TAG_ARRAY_MAIN2[index]);
    }

    /**
     * Launches the app, confirms that Main8602Activity came up, and switches to Mine. The 100 ms
     * of main-looper time lets the fragment switch commit before callers inspect the tabs.
     */
    private static Activity mineTab() {
        Activity main = AppDriver.launch();
        assertEquals(Main8602Activity.class, main.getClass());
        main.findViewById(R.id.rb_mine).performClick();
        MainFixture.idle(100);
        return main;
    }

    @Test
    public void tabsSwitchBetweenHomeAndMineWhichNeedsLogin() {
        Activity main = mineTab();
        assertTrue(tab(main, 0) instanceof HomeFragment8602);
        assertTrue(tab(main, 1) instanceof SettingFragment8602);
        assertTrue(tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
        assertEquals(main.getString(R.string.title_mine), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        main.findViewById(R.id.rb_home).performClick();
        MainFixture.idle(100);
        assertTrue(tab(main, 0).isVisible());
        assertTrue(tab(main, 1).isHidden());

        // Clearing the token makes the app treat the user as signed out. The started call that
        // follows drains every queued activity start, so the later check only sees starts caused
        // by the Mine click.
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "");
        MainFixture.started(LoginActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        MainFixture.idle(100);
        // With no token, the Mine click starts LoginActivity and the home tab stays shown instead
        // of switching.
        assertTrue(MainFixture.started(LoginActivity.class));
        assertTrue(tab(main, 0).isVisible());
    }

    @Test
    public void mineTabShowsTheAccountAndOpensItsPages() {
        Activity main = mineTab();
        TextView nickname = main.findViewById(R.id.tv_nickname);
        // The nickname is filled from the server account, which is the address the fixture signed
        // in with, so this wait proves the profile load finished.
        TestBackend.await(() -> "user@example.com".equals(nickname.getText().toString()));
        // Passing Activity.class drains the whole start queue, so the next lookup finds only the
        // start from the account click.
        MainFixture.started(Activity.class);
        main.findViewById(R.id.constraint_layout_account).performClick();
        Intent account = MainFixture.startedIntent(UserInfoActivity.class);
        assertNotNull(account.getSerializableExtra("userBean"));

        // Each row pairs a Mine-tab item's view id with the activity its click must start.
        Object[][] rows = {{R.id.item_language, LanguageActivity.class}, {R.id.item_device, AddDeviceActivity.class},
                {R.id.item_password, com.melrirex.project628x9.ui.account.forget.ForgetPasswordActivity.class},
                {R.id.item_about_us, AboutUsActivity.class}, {R.id.item_instruction, com.melrirex.project628x9.ui.setting.instruction.IntroduceActivity.class}};
        // started drains the queue on every pass, so a row can only pass on the start caused by
        // its own click; the simple class name labels a failing row.
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            assertTrue(((Class<?>) row[1]).getSimpleName(), MainFixture.started((Class<? extends Activity>) row[1]));
        }
    }

    @Test
    public void faceEntryAsksForTheCameraFirst() {
        Activity main = mineTab();
        // With the camera denied, the face item must ask for the permission instead of starting
        // FaceActivity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.item_face).performClick();
        assertNull(MainFixture.startedIntent(FaceActivity.class));
        // the system answers the request: granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no system dialog to answer, so the grant is delivered straight to the
        // Mine fragment's handler with request code 100. The handler must then start FaceActivity.
        tab(main, 1).onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent face = MainFixture.startedIntent(FaceActivity.class);
        // The face screen must be opened with faceType 2; a missing extra would read as the
        // default 0 and fail.
        assertEquals(2, face.getIntExtra("faceType", 0));
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        Activity main = mineTab();
        main.findViewById(R.id.relative_layout_exit).performClick();
        MainFixture.idle(100);
        // The logout confirmation is looked up by the tag it is shown with,
        // "SettingPresenterImpl".
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("SettingPresenterImpl");
        confirm.getDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // The token is cleared after the confirm click, not at once, so the test polls until it is
        // empty.
        TestBackend.await(() -> PreferenceUtil.newInstance().getStringValue("user_token", "").isEmpty());
        // Logout must also store 2 under "update_not_yet"; the default of -1 makes a missing value
        // fail the check.
        assertEquals(2, PreferenceUtil.newInstance().getIntValue("update_not_yet", -1));
        assertTrue(MainFixture.started(LoginActivity.class));
        assertTrue(main.isFinishing());
    }

    /** Connects the chair, starts the program of a home tile and opens the program screen the app starts. */
    private Activity programScreen(int tile) throws Exception {
        // Binds the chair with serial SN to the account on the server and starts it, so the
        // launched app can find it and connect.
        f.withChair(MainFixture.SN);
        Activity main = AppDriver.launch();
        // Tiles only drive the chair once the Bluetooth link is up, so the test polls DataManager
        // until the connection succeeds.
        MainFixture.until(() -> DataManager.getInstance().isConnectSuccess());
        RecyclerView tiles = main.findViewById(R.id.recycle_view_home);
        // The 8602 home lists 9 tiles. The tests use indices 0, 2 and 3 for program screens and 8
        // for the advanced screen.
        assertEquals(9, tiles.getAdapter().getItemCount());
        // Drains the start queue so that the intent captured below can only come from the tile
        // click.
        MainFixture.started(Activity.class);
        tiles.getChildAt(tile).performClick();
        Intent[] opened = new Intent[1];
        // A lambda can only capture effectively final locals, so the one-element array carries the
        // intent out. Polling continues until HomeDetailActivity8602 has been started.
        MainFixture.until(() -> (opened[0] = MainFixture.startedIntent(HomeDetailActivity8602.class)) != null);
        // Starting a tile's program must also switch the chair on.
        assertTrue(f.chair.isPowerOn());
        // the chair's program is the tile's own
        assertEquals(((HomeAdapter) tiles.getAdapter()).getData().get(tile).getName(),
                MassageArmchair.getInstance().getProgram().getName());
        // Robolectric records the start but does not run the new activity, so the detail screen is
        // built from the captured intent on top of the paused main screen.
        return MainFixture.open(main, HomeDetailActivity8602.class, opened[0]);
    }

    @Test
    public void theFirstTilesProgramIsRecognisedAndItsScreenOpensByItself() throws Exception {
        // The detail title must be the localized name of entry 0 in ProgramUtil's 8602 name list,
        // which is the first tile's program.
        Activity detail = programScreen(0);
        assertEquals(ProgramUtil.getProgramName(detail, ProgramUtil.get8602ProgramName2(0)),
                ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Taps a massage-panel button once the panel shows and waits until the chair's report selects it. */
    private static void tapUntilSelected(Activity detail, int id) {
        // The massage panel appears only after the detail screen has loaded its fragments, so the
        // button is first awaited as present and shown.
        MainFixture.until(() -> detail.findViewById(id) != null && detail.findViewById(id).isShown());
        TextView button = detail.findViewById(id);
        button.performClick();
        // Selection is awaited rather than asserted right away, because it follows the chair's
        // reported state, not the click alone.
        MainFixture.until(button::isSelected);
    }

    @Test
    public void kneeButtonFollowsTheChairsKneeRoller() throws Exception {
        // Tile 3's program screen carries the knee button. Once the button is selected, the chair
        // must report isTdrnAuto as true.
        tapUntilSelected(programScreen(3), R.id.tv_massage_knee_temperature);
        assertTrue(MassageArmchair.getInstance().isTdrnAuto());
    }

    @Test
    public void aProgramStartedFromHomeOpensItsScreenWhoseLightTabSwitchesTheLight() throws Exception {
        Activity detail = programScreen(2);
        // tv_light switches the detail screen to its light tab, which holds the light switch.
        detail.findViewById(R.id.tv_light).performClick();
        MainFixture.idle(100);
        // The starting LED state is recorded, so the check holds whether the light began on or
        // off.
        boolean led = MassageArmchair.getInstance().isLedState();
        detail.findViewById(R.id.btn_switch_light).performClick();
        // Passes once the chair's reported LED state differs from the recorded one.
        MainFixture.until(() -> MassageArmchair.getInstance().isLedState() != led);
    }

    @Test
    public void otherTabsAndBodyDetectionCoverTheMassagePanel() throws Exception {
        Activity detail = programScreen(2);
        FragmentManager fm = ((FragmentActivity) detail).getSupportFragmentManager();
        Fragment[] massage = new Fragment[1];
        // Scans all fragments each poll until a visible MassageFragment8602 turns up, and keeps it
        // for the later hidden and visible checks.
        MainFixture.until(() -> {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof MassageFragment8602 && fragment.isVisible()) {
                    massage[0] = fragment;
                }
            }
            return massage[0] != null;
        });
        detail.findViewById(R.id.tv_light).performClick();
        MainFixture.idle(100);
        // TAG_ARRAY_HOME[1] holds the light tab's fragment; showing it must hide the massage
        // panel.
        assertTrue(fm.findFragmentByTag(Constants.TAG_ARRAY_HOME[1]).isVisible());
        assertTrue(massage[0].isHidden());

        // back on the massage tab, another program starts and its body and shoulder detection come up over the panel
        detail.findViewById(R.id.tv_massage).performClick();
        MainFixture.until(massage[0]::isVisible);
        // Posts the event built by ChairControlTest.command with "0D" on the default EventBus. The
        // screen must answer by showing a detection fragment over the panel.
        EventBus.getDefault().post(ChairControlTest.command("0D"));
        // Either detection fragment satisfies the wait, since the loop accepts a visible
        // BodyTypeFragment or ShoulderFragment.
        MainFixture.until(() -> {
            for (Fragment fragment : fm.getFragments()) {
                if ((fragment instanceof BodyTypeFragment || fragment instanceof ShoulderFragment) && fragment.isVisible()) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(massage[0].isHidden());
    }

    @Test
    public void massagePanelSendsWarmBackAndTimeToTheChair() throws Exception {
        Activity detail = programScreen(2);
        // The warm-back button must become selected, and the chair must then report warm back as
        // on.
        tapUntilSelected(detail, R.id.tv_massage_warm_back);
        assertTrue(MassageArmchair.getInstance().isWarmBackState());

        detail.findViewById(R.id.tv_massage_time).performClick();
        MainFixture.idle(100);
        // The time picker popup is a fragment added under the tag "MassageFragment8602".
        Fragment popup = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("MassageFragment8602");
        NumberPickerView picker = popup.getView().findViewById(R.id.picker_first);
        // setValueInternal is called by reflection with notify set to true, so value-change
        // listeners run as they would after a user scroll. The chosen row is the one 5 above the
        // picker's minimum.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, picker.getMinValue() + 5), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        popup.getView().findViewById(R.id.tv_popup_done).performClick();
        // The chosen time is sent to the chair, which must then report more than 20 minutes.
        MainFixture.until(() -> MassageArmchair.getInstance().getMinute() > 20);
    }

    @Test
    public void advancedTileOpensTheAdvancedScreenWhichHandsOverToANormalProgram() throws Exception {
        f.withChair(MainFixture.SN);
        Activity main = AppDriver.launch();
        MainFixture.until(() -> DataManager.getInstance().isConnectSuccess());
        RecyclerView tiles = main.findViewById(R.id.recycle_view_home);
        MainFixture.started(Activity.class);
        // Child 8 is the ninth and last tile, which opens AdvanceActivity8602 instead of the
        // program detail screen.
        tiles.getChildAt(8).performClick();
        Intent[] opened = new Intent[1];
        MainFixture.until(() -> (opened[0] = MainFixture.startedIntent(AdvanceActivity8602.class)) != null);
        Activity advanced = MainFixture.open(main, AdvanceActivity8602.class, opened[0]);
        ViewPager pager = advanced.findViewById(R.id.advance_viewpager);
        // The advanced pager starts on page 2; the light tab moves it to page 1 and the strength
        // tab to page 3.
        assertEquals(2, pager.getCurrentItem());
        advanced.findViewById(R.id.tv_light).performClick();
        assertEquals(1, pager.getCurrentItem());
        advanced.findViewById(R.id.tv_strength).performClick();
        assertEquals(3, pager.getCurrentItem());

        // The same "0D" command event makes the advanced screen hand over: it starts
        // HomeDetailActivity8602 and finishes itself.
        EventBus.getDefault().post(ChairControlTest.command("0D"));
        MainFixture.until(() -> MainFixture.started(HomeDetailActivity8602.class));
        assertTrue(advanced.isFinishing());
    }
}
