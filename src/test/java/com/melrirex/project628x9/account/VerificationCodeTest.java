/*
 * Opens the forget-password and register screens from login against a TestBackend server and
 * checks the verification-code rules. A malformed email is refused with a toast. A valid email
 * gets a code and disables the get-code button. An email that is already registered gets no code,
 * and registering with the wrong code is refused without opening a screen.
 */
package com.melrirex.project628x9.account;

import android.app.Activity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The verification-code rules the register and reset screens share. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Launches to the login screen, taps the given link, and returns the screen that link opened.
     */
    private static Activity open(int link) {
        Activity login = AppDriver.launch();
        Ui.tap(login, link);
        return AppDriver.follow();
    }

    @Test
    public void aCodeCanBeSentAfterARejectedAddress() {
        server.addUser("me@example.com", "secret1");
        Activity forget = open(R.id.tv_forget_password);
        // This address has no top-level domain, so it must fail the email format check.
        Ui.type(forget, R.id.et_forget_phone, "me@example");
        Ui.tap(forget, R.id.tv_forget_get_code);
        Ui.awaitToast(forget.getString(R.string.error_email_format));

        Ui.type(forget, R.id.et_forget_phone, "me@example.com");
        Ui.tap(forget, R.id.tv_forget_get_code);
        Ui.awaitToast(forget.getString(R.string.send_success));
        // After a successful send the get-code button is disabled and the server holds a code for
        // the address.
        assertFalse(forget.findViewById(R.id.tv_forget_get_code).isEnabled());
        assertTrue(server.lastCode("me@example.com") != null);
    }

    @Test
    public void registrationRefusesATakenAccountAndAWrongCode() {
        server.addUser("taken@example.com", "secret1");
        Activity register = open(R.id.tv_register);
        Ui.type(register, R.id.et_register_phone, "taken@example.com");
        Ui.tap(register, R.id.tv_register_get_code);
        Ui.awaitToast(register.getString(R.string.has_register_email));
        // The taken address must be refused before any code is recorded for it.
        assertNull(server.lastCode("taken@example.com"));

        Ui.type(register, R.id.et_register_phone, "fresh@example.com");
        Ui.tap(register, R.id.tv_register_get_code);
        TestBackend.await(() -> server.lastCode("fresh@example.com") != null);
        // The code typed is sure to differ from the real one: 111111 if the real code is 000000,
        // and 000000 otherwise.
        Ui.type(register, R.id.et_register_code, "000000".equals(server.lastCode("fresh@example.com")) ? "111111" : "000000");
        Ui.type(register, R.id.et_register_password, "pass123");
        Ui.tap(register, R.id.tv_register);
        Ui.awaitToast(register.getString(R.string.error_code_email));
        // The wrong code must give the error_code_email toast and queue no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
