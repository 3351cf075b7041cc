/*
 * Tests Google and Facebook sign-in against a TestBackend server without contacting either real
 * service. The Google result is an Intent carrying a GoogleSignInAccount, built by reflection from
 * JSON, together with a status. The Facebook result is built by reflection from the request the
 * login screen sends, and Facebook's Graph "me" call is answered by an https URL handler installed
 * for the whole JVM. An identity signing in for the first time reaches ThirdAccountActivity, where
 * bind types a phone number or email and the server's code; after user_token is cleared and queued
 * screens are dropped, the same identity must reach MainXRActivity directly.
 */
package com.melrirex.project628x9.account;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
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

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Google and Facebook sign-in: a new identity is bound to a phone number or email first; a bound one signs straight in. */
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
        // GoogleSignInAccount's static zaa(String) is called by reflection to turn the JSON into
        // an account.
        GoogleSignInAccount account = (GoogleSignInAccount) GoogleSignInAccount.class
                .getMethod("zaa", String.class).invoke(null, json);
        // The account and a success status go under the extras googleSignInAccount and
        // googleSignInStatus.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private Activity signInWithGoogle(String id, String email) throws Exception {
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_login_google);
        // Ui.request takes the intent the Google button started, and answering it with RESULT_OK
        // and the account passes the account to the login screen.
        Ui.answer(login, Ui.request(login), Activity.RESULT_OK, googleAccount(id, email));
        return Ui.nextScreen();
    }

    /** Binds the identity on the bind screen to the given phone number or email with the code the server sent. */
    private Activity bind(Activity bind, String account) {
        assertEquals(ThirdAccountActivity.class, bind.getClass());
        Ui.type(bind, R.id.et_third_phone, account);
        Ui.tap(bind, R.id.tv_third_get_code);
        // The server records the code it sends to the account, so the test waits for it and types
        // it back.
        TestBackend.await(() -> server.lastCode(account) != null);
        Ui.type(bind, R.id.et_third_code, server.lastCode(account));
        Ui.tap(bind, R.id.tv_third_next_step);
        return Ui.nextScreen();
    }

    @Test
    public void newGoogleAccountIsBoundToAPhoneNumberThenSignsInDirectly() throws Exception {
        // The first sign-in as g-1001 opens the bind screen, and binding it to this number opens
        // the main screen.
        assertEquals(MainXRActivity.class, bind(signInWithGoogle("g-1001", "g@example.com"), "13800138000").getClass());

        // user_token is emptied and queued screens are dropped before the same Google id signs in
        // again, and this time it must reach the main screen without binding.
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "");
        Ui.drainStarted();
        assertEquals(MainXRActivity.class, signInWithGoogle("g-1001", "g@example.com").getClass());
    }

    /** Facebook's Graph API as seen over https: "me" answers the signed-in user's profile. */
    private static void serveGraphMe(String profile) {
        // The factory handles only https; returning null for other protocols leaves them on their
        // default handlers. Each https connection answers 200 with the given profile when the path
        // ends in /me and 404 otherwise, with {} as the error body, and connect and disconnect do
        // nothing, so no socket is opened.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public int getResponseCode() {
                        return url.getPath().endsWith("/me") ? 200 : 404;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(profile.getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public InputStream getErrorStream() {
                        return new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
    }

    /** Taps Facebook and hands back the result Facebook's login screen returns: a token for the given user. */
    private Activity signInWithFacebook(Activity login, String id) throws Exception {
        Ui.tap(login, R.id.tv_login_facebook);
        Intent request = Ui.request(login);
        // The intent from Facebook's LoginFragment holds the original login request in a bundle
        // under this key, and the matching result is built from it.
        Parcelable asked = request.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token is for the given user id, uses the app id from FacebookSdk, and lists the
        // three permissions as granted.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), id,
                Arrays.asList("public_profile", "email", "user_birthday"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // LoginClient$Result.createTokenResult is not public, so it is looked up by reflection
        // using the request's runtime class, made accessible, and invoked as a static method.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", asked.getClass(), AccessToken.class);
        result.setAccessible(true);
        // The result goes back under the Result key, which pairs with the Request key read above.
        Ui.answer(login, request, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, asked, token)));
        return Ui.nextScreen();
    }

    @Test
    public void newFacebookAccountIsBoundToAnEmailThenSignsInDirectly() throws Exception {
        serveGraphMe("{\"id\":\"fb-2002\",\"name\":\"F User\",\"first_name\":\"F\",\"email\":\"f@example.com\"}");
        Activity login = AppDriver.launch();
        assertEquals(MainXRActivity.class, bind(signInWithFacebook(login, "fb-2002"), "f@example.com").getClass());

        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "");
        Ui.drainStarted();
        login = AppDriver.launch();
        Ui.tap(login, R.id.tv_login_facebook); // a tap while Facebook's session is open signs out of it
        assertEquals(MainXRActivity.class, signInWithFacebook(login, "fb-2002").getClass());
    }

    @Test
    public void cancelledGoogleSignInStaysOnLogin() {
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_login_google);
        // A cancelled status with RESULT_CANCELED must leave the screen open, start nothing, and
        // keep user_token empty.
        Intent cancelled = new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        Ui.answer(login, Ui.request(login), Activity.RESULT_CANCELED, cancelled);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtil.newInstance().getStringValue("user_token", ""));
    }
}
