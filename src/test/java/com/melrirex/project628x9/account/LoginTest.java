/*
 * Drives the login screen through Robolectric against a TestBackend server that is started before
 * each test and stopped after it. Each test sets up users on the server, launches the app, fills
 * the login fields with Ui helpers, and then checks the next screen, the values saved in
 * PreferenceUtil, the toast shown and whether the login screen finished. The update-prompt test
 * installs an older build of the app before launching so that the server's version counts as
 * newer.
 */
package com.melrirex.project628x9.account;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with a password from the login screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Every test in this class runs with the shadow default Bluetooth adapter reported as
        // enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Stopping the server here means each test works with the server its own setUp started.
        server.stop();
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndKeepsTheSession() {
        // addUser returns the server's JSON for the account, and its user.id is compared below
        // with the user_id the app saves.
        JsonObject account = server.addUser("login@example.com", "secret1");
        Activity login = AppDriver.launch();
        assertEquals(LoginActivity.class, login.getClass());
        Ui.type(login, R.id.et_login_phone, "login@example.com");
        Ui.type(login, R.id.et_login_password, "secret1");
        // The tap sends the credentials to the server, and nextScreen waits until the app queues
        // the next activity before following it.
        Ui.tap(login, R.id.tv_login);

        assertEquals(MainXRActivity.class, Ui.nextScreen().getClass());
        PreferenceUtil prefs = PreferenceUtil.newInstance();
        // The default of -1 stops a missing user_id key from matching the server's id.
        assertEquals(account.getAsJsonObject("user").get("id").getAsInt(), prefs.getIntValue("user_id", -1));
        assertEquals("EC-628X9-RES", prefs.getStringValue("device_type_code", ""));
        // The login screen must finish itself once the main screen has opened.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongOrMissingCredentialsAreToldAndKeepTheUserOnLogin() {
        // Only this number exists, with password secret1, so each of the four rows below fails for
        // a different reason.
        server.addUser("0811111111", "secret1");
        Activity login = AppDriver.launch();
        // Each row holds a phone, a password and the expected toast: an empty phone, an empty
        // password, an unknown number, and a wrong password for the known number.
        String[][] cases = {{"", "x", login.getString(R.string.toast_input_phone)},
                {"0811111111", "", login.getString(R.string.toast_input_password)},
                {"0899999999", "secret1", login.getString(R.string.no_exist_user)},
                {"0811111111", "wrong", login.getString(R.string.error_password)}};
        for (String[] c : cases) {
            Ui.type(login, R.id.et_login_phone, c[0]);
            Ui.type(login, R.id.et_login_password, c[1]);
            Ui.tap(login, R.id.tv_login);
            // The next row is typed into the same fields only after this case's own toast has
            // become the latest one.
            Ui.awaitToast(c[2]);
        }
        // None of the four failures may queue an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void backOnceWarnsAndTwiceLeavesTheApp() {
        Activity login = AppDriver.launch();
        // One ACTION_DOWN back event is used for both the first and the last press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        assertEquals(login.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // changeTimeRepeat with a repeat count of 1 turns the event into an auto-repeat from a
        // held key, and that repeat must not count as the second press.
        login.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, back.getEventTime(), 1)); // the key held down
        assertFalse(login.isFinishing());
        // A fresh press with a repeat count of 0 is the second press, and it finishes the screen.
        login.dispatchKeyEvent(back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void newerAppIsOfferedUntilTheUserAsksNotToBeToldAgain() throws Exception {
        // the installed build is older than the one the server offers
        PackageInfo installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // With versionCode set to 0, the installed build is older than what the server offers, and
        // installPackage registers this changed info with the shadow package manager.
        installed.versionCode = 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        FragmentActivity login = (FragmentActivity) AppDriver.launch();
        // The update prompt is a fragment tagged AppUpdateUtil, so its appearance shows that the
        // version check has been answered.
        TestBackend.await(() -> login.getSupportFragmentManager().findFragmentByTag("AppUpdateUtil") != null);
        // Ticking the checkbox and then tapping "not yet" should save "1" as app_version.
        Ui.tapOnPopup(login, R.id.check_box_update);
        Ui.tapOnPopup(login, R.id.tv_update_not_yet);
        assertEquals("1", PreferenceUtil.newInstance().getStringValue("app_version", ""));

        // Dropping the activities the first launch queued lets the second launch start with an
        // empty queue.
        Ui.drainStarted();
        FragmentActivity again = (FragmentActivity) AppDriver.launch();
        // Nothing signals that the prompt will not appear, so the test waits a fixed 1.5 s past
        // now before checking that the fragment is absent.
        long answered = System.currentTimeMillis() + 1500; // the loopback answer takes milliseconds
        TestBackend.await(() -> System.currentTimeMillis() > answered);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("AppUpdateUtil"));
    }
}
