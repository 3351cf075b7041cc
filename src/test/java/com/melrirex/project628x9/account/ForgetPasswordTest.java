/*
 * Robolectric tests for the forgotten-password flow, against a fresh backend server for each test.
 * toNewPasswordStep goes from the login screen to the forget screen, waits for the server to
 * record an SMS code, enters it and reaches the new-password step. One test finishes the reset and
 * signs in with the new password. The other checks the validation toasts and that nothing is
 * started.
 */
package com.melrirex.project628x9.account;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628x9.ui.account.forget.NextStepActivity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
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

/** Resetting a forgotten password with an SMS code, then signing in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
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

    /** From the login screen through the SMS code to the new-password step. */
    private Activity toNewPasswordStep(String phone) {
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_forget_password);
        Activity forget = AppDriver.follow();
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        Ui.type(forget, R.id.et_forget_phone, phone);
        Ui.tap(forget, R.id.tv_forget_get_code);
        // The code request is asynchronous, so this waits until the server has stored a code for
        // this phone and then types that exact code.
        TestBackend.await(() -> server.lastCode(phone) != null);
        Ui.type(forget, R.id.et_forget_code, server.lastCode(phone));
        Ui.tap(forget, R.id.tv_forget_next_step);
        // The step screen opens only after the code is accepted, and the class check confirms it
        // is the new-password step.
        Activity nextStep = Ui.nextScreen();
        assertEquals(NextStepActivity.class, nextStep.getClass());
        return nextStep;
    }

    @Test
    public void resetByPhoneCodeThenSignInWithTheNewPassword() {
        // The account exists with an old password, so the reset has an account to change.
        server.addUser("0812345678", "old123");
        Activity nextStep = toNewPasswordStep("0812345678");
        Ui.type(nextStep, R.id.et_forget_new_password, "new456");
        Ui.type(nextStep, R.id.et_forget_again_password, "new456");
        Ui.tap(nextStep, R.id.tv_forget_complete);

        // Completing the reset returns to the login screen and finishes the step screen.
        Activity signIn = Ui.nextScreen();
        assertEquals(LoginActivity.class, signIn.getClass());
        assertTrue(nextStep.isFinishing());
        Ui.type(signIn, R.id.et_login_phone, "0812345678");
        Ui.type(signIn, R.id.et_login_password, "new456");
        Ui.tap(signIn, R.id.tv_login);
        // Reaching the main screen with the new password shows the server stored it.
        assertEquals(MainXRActivity.class, Ui.nextScreen().getClass());
    }

    @Test
    public void newPasswordMustBeGivenTwiceAlike() {
        server.addUser("0812345678", "old123");
        Activity nextStep = toNewPasswordStep("0812345678");
        // Each row is the new password, the repeat, and the toast expected: first both fields
        // empty, then an empty repeat, then a mismatch.
        String[][] cases = {{"", "", nextStep.getString(R.string.toast_input_new_password)},
                {"new456", "", nextStep.getString(R.string.toast_input_again_password)},
                {"new456", "new457", nextStep.getString(R.string.different_password)}};
        for (String[] c : cases) {
            // The same screen is reused for every case, so both fields are retyped each round.
            Ui.type(nextStep, R.id.et_forget_new_password, c[0]);
            Ui.type(nextStep, R.id.et_forget_again_password, c[1]);
            Ui.tap(nextStep, R.id.tv_forget_complete);
            // Only the latest toast is read, so each case must raise its own toast.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After all the invalid cases the step screen is still open and no activity has been
        // started.
        assertFalse(nextStep.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
