/*
 * Runs the 628D main screen under Robolectric and checks its bottom tabs, the login guard on the
 * profile tab, and that nickname and sex edits made on the profile tab reach the server. setUp
 * signs in through MainFixture with type code "628D" and writes a known profile straight to the
 * backend, so every test starts with nickname "Ann" and sex "0". serverProfile reads the profile
 * back to confirm what the app sent. Tab fragments come from MainFixture.tab, which uses
 * TAG_ARRAY_MAIN, and titles come from MainFixture.title.
 */
package com.melrirex.project628x9.main;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.collect.CollectFragment;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.ui.user.UserFragment;
import com.melrirex.project628x9.ui.user.nickname.EditNicknameActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.NumberPickerView;
import com.melrirex.project628x9.widget.SettingItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.melrirex.project628x9.main.MainFixture.tab;
import static com.melrirex.project628x9.main.MainFixture.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 628D main screen: its tabs and the user profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MainDTest {
    private MainFixture f;
    private int userId;

    @Before
    public void setUp() throws Exception {
        f = new MainFixture("628D");
        // The id stored when the fixture signed in; it builds the profile path on the server.
        userId = PreferenceUtil.newInstance().getIntValue("user_id", -1);
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", "Ann");
        profile.addProperty("sex", "0");
        profile.addProperty("birthday", "1990-05-06");
        profile.addProperty("height", 165);
        profile.addProperty("weight", 55);
        profile.addProperty("tolerance", 2);
        // The profile is written over HTTP with the fixture's token before the app launches, so
        // the app loads these values rather than empty ones.
        f.call("PUT", "api/uac/v1/user/" + userId, profile);
    }

    @After
    public void tearDown() {
        f.stop();
    }

    private JsonObject serverProfile() throws Exception {
        // The server wraps the profile in a "data" member.
        return f.call("GET", "api/uac/v1/user/" + userId, null).getAsJsonObject("data");
    }

    @Test
    public void bottomTabsSwitchScreensAndTheUserTabNeedsLogin() {
        Activity main = AppDriver.launch();
        assertEquals(MainDActivity.class, main.getClass());
        main.findViewById(R.id.rb_data).performClick();
        MainFixture.idle(100);
        assertTrue(tab(main, 1) instanceof UserFragment);
        assertTrue(tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
        assertEquals(main.getString(R.string.title_user), title(main));

        main.findViewById(R.id.rb_collection).performClick();
        MainFixture.idle(100);
        assertTrue(tab(main, 2) instanceof CollectFragment);
        assertTrue(tab(main, 1).isHidden());
        assertEquals(main.getString(R.string.title_collection), title(main));

        // The token is cleared while the collection tab is shown; the Mine tab still opens without
        // a login, as the asserts below show.
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "");
        main.findViewById(R.id.rb_mine).performClick();
        MainFixture.idle(100);
        assertTrue(tab(main, 3) instanceof SettingFragment);
        assertTrue(tab(main, 3).isVisible());
        assertEquals(main.getString(R.string.title_setting), title(main));

        // Drains the start queue, so only a start caused by the next click is seen.
        MainFixture.started(LoginActivity.class);
        main.findViewById(R.id.rb_data).performClick();
        MainFixture.idle(100);
        // With no token, the profile tab's click starts LoginActivity and the setting tab stays
        // shown.
        assertTrue(MainFixture.started(LoginActivity.class));
        assertTrue(tab(main, 3).isVisible());
    }

    @Test
    public void profileTabShowsTheProfileAndSendsChangedValues() throws Exception {
        Activity main = AppDriver.launch();
        main.findViewById(R.id.rb_data).performClick();
        MainFixture.idle(100);
        SettingItemView nickname = main.findViewById(R.id.item_nickname);
        SettingItemView sex = main.findViewById(R.id.item_sex);
        // The profile loads from the server asynchronously; the sex "0" written in setUp must
        // display as woman.
        TestBackend.await(() -> "Ann".equals(nickname.getValue()));
        assertEquals(main.getString(R.string.woman), sex.getValue());

        // the nickname screen hands back the new name
        nickname.performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditNicknameActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Ann", edit.getStringExtra("nickname"));
        // Feeds back the nickname screen's result with result code 2 and the name "Bea", as if
        // that screen had finished. The app must then send the name to the server and show the
        // success toast.
        shadowOf(main).receiveResult(edit, 2, new Intent().putExtra("resultNickname", "Bea"));
        TestBackend.await(() -> main.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bea", serverProfile().get("nickName").getAsString());
        // The tolerance of 2 written in setUp must also end up stored locally under
        // "massage_tolerance".
        assertEquals(2, PreferenceUtil.newInstance().getIntValue("massage_tolerance", -1));

        // an unchanged nickname sends nothing
        ShadowToast.reset();
        // Returning the unchanged name must send nothing. With the toast record reset, no toast
        // may appear within 500 ms of main-looper time.
        nickname.performClick();
        shadowOf(main).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 2,
                new Intent().putExtra("resultNickname", "Bea"));
        MainFixture.idle(500);
        assertNull(ShadowToast.getTextOfLatestToast());

        // the sex picker: scroll to the other choice and confirm
        sex.performClick();
        MainFixture.idle(100);
        // The sex picker popup is the fragment tagged "UserInfoPresenterImpl".
        Fragment popup = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("UserInfoPresenterImpl");
        NumberPickerView picker = popup.getView().findViewById(R.id.picker_first);
        // Sets picker row 0 by reflection with notify set to true, so listeners run as they would
        // after a scroll; row 0 must show man.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        popup.getView().findViewById(R.id.tv_popup_done).performClick();
        TestBackend.await(() -> main.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.man), sex.getValue());
        // Man is stored on the server as 1, and the earlier nickname change must survive the sex
        // update.
        assertEquals(1, serverProfile().get("sex").getAsInt());
        assertEquals("Bea", serverProfile().get("nickName").getAsString());
    }
}
