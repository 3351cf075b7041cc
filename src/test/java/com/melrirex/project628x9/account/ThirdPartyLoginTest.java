package com.melrirex.project628x9.account;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Google sign-in: a new Google identity is bound to an email first; a bound one signs straight in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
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

    /** The result Google's sign-in screen returns for a signed-in Google account. */
    private static Intent googleAccount(String id, String email) throws Exception {
        String json = "{\"id\":\"" + id + "\",\"email\":\"" + email + "\",\"displayName\":\"G User\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\","
                + "\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[\"profile\",\"email\"]}";
        GoogleSignInAccount account = (GoogleSignInAccount) GoogleSignInAccount.class
                .getMethod("zaa", String.class).invoke(null, json);
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private Activity signInWithGoogle(String id, String email) throws Exception {
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_login_google);
        Ui.answer(login, Ui.request(login), Activity.RESULT_OK, googleAccount(id, email));
        return Ui.nextScreen();
    }

    @Test
    public void newGoogleAccountIsBoundToAnEmailThenSignsInDirectly() throws Exception {
        Activity bind = signInWithGoogle("g-1001", "g@example.com");
        assertEquals(ThirdAccountActivity.class, bind.getClass());
        Ui.type(bind, R.id.et_third_phone, "g@example.com");
        Ui.tap(bind, R.id.tv_third_get_code);
        TestBackend.await(() -> server.lastCode("g@example.com") != null);
        Ui.type(bind, R.id.et_third_code, server.lastCode("g@example.com"));
        Ui.tap(bind, R.id.tv_third_next_step);
        assertEquals(MainXRActivity.class, Ui.nextScreen().getClass());

        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "");
        Ui.drainStarted();
        assertEquals(MainXRActivity.class, signInWithGoogle("g-1001", "g@example.com").getClass());
    }

    @Test
    public void cancelledGoogleSignInStaysOnLogin() {
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_login_google);
        Intent cancelled = new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        Ui.answer(login, Ui.request(login), Activity.RESULT_CANCELED, cancelled);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtil.newInstance().getStringValue("user_token", ""));
    }
}
