/*
 * Walks through account creation in Robolectric against a TestBackend server: the login screen,
 * the register screen with its verification code, NextStepActivity for the avatar and nickname,
 * RegisterSuccessActivity, and finally QuestionnaireActivity. Avatar picking is simulated by
 * reading each outgoing intent with Ui.request and returning a result with Ui.answer, first for
 * the gallery and then for the crop, and the test writes the cropped file itself. The avatar
 * permissions are granted in setUp, so both tests reach the avatar popup already holding them.
 */
package com.melrirex.project628x9.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.register.NextStepActivity;
import com.melrirex.project628x9.ui.account.register.QuestionnaireActivity;
import com.melrirex.project628x9.ui.account.register.RegisterActivity;
import com.melrirex.project628x9.ui.account.register.RegisterSuccessActivity;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating an account: code, avatar and nickname, then the health questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Grants every permission in Constants.PERMISSION_LIST_AVATAR before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSION_LIST_AVATAR);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the avatar, chooses the gallery, and hands back a picked picture and then its crop. */
    private static void pickAvatarFromGallery(AppCompatActivity nextStep) throws IOException {
        Ui.tap(nextStep, R.id.iv_register_avatar);
        Ui.tapOnPopup(nextStep, R.id.tv_select_photo);
        // The first request must be a GET_CONTENT gallery intent. Answering it with a media
        // content Uri makes the screen send the crop request next.
        Intent gallery = Ui.request(nextStep);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Ui.answer(nextStep, gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop request gives, in EXTRA_OUTPUT, the file where it expects the cropped image,
        // and no crop app runs to fill it.
        Intent crop = Ui.request(nextStep);
        Uri cropOut = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(cropOut.getPath()))) {
            // A few bytes are written so that the output file exists and is not empty when the
            // crop result comes back.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // The crop answer carries an empty intent, so the cropped image exists only as the file
        // written above.
        Ui.answer(nextStep, crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aPhoneAccountNeedsAnAvatarAndANickname() throws IOException {
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_register);
        // AppDriver.follow opens the register activity that the login screen queued.
        Activity register = AppDriver.follow();
        Ui.type(register, R.id.et_register_phone, "0833333333");
        Ui.tap(register, R.id.tv_register_get_code);
        EditText code = register.findViewById(R.id.et_register_code);
        // This waits until the code field holds six characters.
        TestBackend.await(() -> code.getText().length() == 6); // the app fills in its own code; no SMS is sent
        // The server has no code recorded for this number.
        assertNull(server.lastCode("0833333333"));
        Ui.type(register, R.id.et_register_password, "pass123");
        Ui.tap(register, R.id.tv_register);
        AppCompatActivity nextStep = (AppCompatActivity) Ui.nextScreen();
        assertEquals(NextStepActivity.class, nextStep.getClass());

        Ui.type(nextStep, R.id.et_register_nickname, "Nick");
        Ui.tap(nextStep, R.id.tv_register_next_step);
        // Tapping next with a nickname but no avatar is refused, and toast_select_avatar must
        // already be the latest toast.
        assertEquals(nextStep.getString(R.string.toast_select_avatar), ShadowToast.getTextOfLatestToast());
        pickAvatarFromGallery(nextStep);
        // With the avatar chosen, a nickname of a single space must still be refused with the
        // nickname toast.
        Ui.type(nextStep, R.id.et_register_nickname, " ");
        Ui.tap(nextStep, R.id.tv_register_next_step);
        Ui.awaitToast(nextStep.getString(R.string.toast_input_nickname));
        // Neither refusal may queue a screen or finish NextStepActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(nextStep.isFinishing());
    }

    @Test
    public void registerByEmailWithAvatarThenAnswerTheQuestionnaire() throws IOException {
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_register);
        Activity register = AppDriver.follow();
        assertEquals(RegisterActivity.class, register.getClass());
        Ui.type(register, R.id.et_register_phone, "new@example.com");
        Ui.tap(register, R.id.tv_register_get_code);
        // For an email address the server records the code it sends, so the test waits for that
        // code and types it back.
        TestBackend.await(() -> server.lastCode("new@example.com") != null);
        Ui.type(register, R.id.et_register_code, server.lastCode("new@example.com"));
        Ui.type(register, R.id.et_register_password, "pass123");
        Ui.tap(register, R.id.tv_register);

        AppCompatActivity nextStep = (AppCompatActivity) Ui.nextScreen();
        assertEquals(NextStepActivity.class, nextStep.getClass());
        pickAvatarFromGallery(nextStep);
        Ui.type(nextStep, R.id.et_register_nickname, "Newbie");
        Ui.tap(nextStep, R.id.tv_register_next_step);

        AppCompatActivity success = (AppCompatActivity) Ui.nextScreen();
        assertEquals(RegisterSuccessActivity.class, success.getClass());
        Ui.tap(success, R.id.tv_register_go);
        // The questionnaire intent is peeked, not removed, so it can be answered to the success
        // screen later as if it had returned.
        Intent toQuestionnaire = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        AppCompatActivity questionnaire = (AppCompatActivity) AppDriver.follow();
        assertEquals(QuestionnaireActivity.class, questionnaire.getClass());
        // Completing with nothing answered is refused with the hint_sex toast.
        Ui.tap(questionnaire, R.id.tv_register_complete);
        Ui.awaitToast(questionnaire.getString(R.string.hint_sex));
        // Each item opens a popup, and tapping its done button accepts whatever value the popup
        // shows, which fills all five answers.
        int[] items = {R.id.item_sex, R.id.item_birthday, R.id.item_height, R.id.item_weight, R.id.item_tolerance};
        for (int item : items) {
            Ui.tap(questionnaire, item);
            Ui.tapOnPopup(questionnaire, R.id.tv_popup_done);
        }
        Ui.tap(questionnaire, R.id.tv_register_complete);
        // The questionnaire finishes once its answers are accepted, and it should report RESULT_OK
        // and mark the questions complete in DataManager.
        TestBackend.await(questionnaire::isFinishing);
        assertTrue(DataManager.getInstance().isCompleteQuestion());
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).getResultCode());
        // Returning RESULT_OK for the questionnaire request to the success screen must make that
        // screen finish too.
        Ui.answer(success, toQuestionnaire, Activity.RESULT_OK, null);
        assertTrue(success.isFinishing());
    }
}
