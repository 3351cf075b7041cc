package com.melrirex.project628x9.account;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with a password from the login screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndKeepsTheSession() {
        JsonObject account = server.addUser("login@example.com", "secret1");
        Activity login = AppDriver.launch();
        assertEquals(LoginActivity.class, login.getClass());
        Ui.type(login, R.id.et_login_phone, "login@example.com");
        Ui.type(login, R.id.et_login_password, "secret1");
        Ui.tap(login, R.id.tv_login);

        assertEquals(MainXRActivity.class, Ui.nextScreen().getClass());
        PreferenceUtil prefs = PreferenceUtil.newInstance();
        assertEquals(account.getAsJsonObject("user").get("id").getAsInt(), prefs.getIntValue("user_id", -1));
        assertEquals("EC-628X9-RES", prefs.getStringValue("device_type_code", ""));
        assertTrue(login.isFinishing());
    }
}
