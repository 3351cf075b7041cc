/*
 * Robolectric tests of FirstSettingActivity, built directly and idled so its welcome dialog is
 * showing before each test reads it. One test walks the dialog's three buttons: the privacy term
 * opens a web page and stores a language mode, continue dismisses the dialog, and sign-out closes
 * the screen. The other waits for the region list to load from the backend, checks which regions
 * it offers, and for two of them checks the preferences stored and the login screen started with
 * the chosen country.
 */
package com.melrirex.project628x9.first;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.Country;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.first.FirstSettingActivity;
import com.melrirex.project628x9.ui.setting.WebViewActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First setup: the welcome terms and the choice of country or region. Nothing in the app opens this
 * screen (the launcher goes to login directly), so the tests start it as the manifest allows.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstSettingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FirstSettingActivity open() {
        // setup() takes the activity through create, start and resume; the idle then runs work it
        // posted, which shows the welcome dialog.
        FirstSettingActivity screen = Robolectric.buildActivity(FirstSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static DialogFragment welcome(FirstSettingActivity screen) {
        // Relies on the welcome dialog being the first fragment the screen added.
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void welcomeTermsContinuePolicyOrLeave() {
        FirstSettingActivity screen = open();
        DialogFragment dialog = welcome(screen);
        // Not cancelable, so only its buttons close it.
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.tv_privacy_term).performClick();
        // Tapping the privacy term also stores language_mode 2 before the web page starts.
        assertEquals(2, PreferenceUtil.newInstance().getIntValue("language_mode", -1));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        dialog.getDialog().findViewById(R.id.tv_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continue removes the dialog and leaves the screen open for the region choice.
        assertFalse(dialog.isAdded());
        assertFalse(screen.isFinishing());

        // A second screen, since the first dialog is gone, to check that sign-out closes the
        // screen.
        FirstSettingActivity again = open();
        welcome(again).getDialog().findViewById(R.id.tv_sign_out).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void choosingARegionStoresItAndOpensLogin() {
        FirstSettingActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycle_view_country);
        // The list fills asynchronously from the backend, so the test waits for any items before
        // laying it out.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0);
        // Without measure and layout the RecyclerView binds no child views; each item view is read
        // as a TextView for its name.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(String.valueOf(((android.widget.TextView) list.getChildAt(i)).getText()));
        }
        // Four regions offered, none of them named 中国.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(shown.contains("中国"));
        // Each case is the region name shown, then the area code, language_mode, country_areaType
        // and SMS template code it must store.
        Object[][] cases = {{"Malaysia", "60", 2, 2, "SMS_173476060"}, {"中國香港", "852", 1, 2, "SMS_173476002"}};
        for (Object[] c : cases) {
            // Both cases tap items on the same screen and list; each tap writes its region's
            // values and starts login again.
            list.getChildAt(shown.indexOf((String) c[0])).performClick();
            PreferenceUtil prefs = PreferenceUtil.newInstance();
            assertEquals(c[1], prefs.getStringValue("country_areaCode", ""));
            assertEquals(c[2], prefs.getIntValue("language_mode", -1));
            assertEquals(c[3], prefs.getIntValue("country_areaType", -1));
            assertEquals(c[4], prefs.getStringValue("country_template_code_sms", ""));
            Intent login = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The login intent carries the chosen Country, whose area code must match the one
            // stored.
            assertEquals(c[1], login.<Country>getParcelableExtra("country").getAreaCode());
            assertTrue(screen.isFinishing());
        }
    }
}
