/*
 * Robolectric tests of the feedback screen, reached the way a user gets there: main screen, Mine
 * tab, About Us, then the feedback item. Each test signs in to a fresh BackendServer with
 * Bluetooth on and a device type stored, then exercises one part of CommitQuestionActivity. Those
 * parts are the text length rules and counter, the type chosen through ChooseCommitActivity,
 * screenshots through the storage permission and picker results, and sending with a success or
 * failure toast. Results from other activities are fed back by hand through the shadow activity,
 * using the request codes the screen used.
 */
package com.melrirex.project628x9.feedback;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.commitProblem.ChooseCommitActivity;
import com.melrirex.project628x9.ui.commitProblem.CommitQuestionActivity;
import com.melrirex.project628x9.ui.setting.about.AboutUsActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from About Us: type, text, screenshots, and sending it to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * A new server per test; aFailedSendKeepsTheTextAndSaysSo stops it early to make the send
     * fail.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        TestBackend.signIn(server, "feedback@example.com");
        // Stored before any activity launches, so the app reads a device type from its first
        // screen on.
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Main screen → Mine → About Us → feedback, as a user gets there. */
    private CommitQuestionActivity openFeedback() {
        Activity main = AppDriver.launch();
        // 300 ms of looper time lets the Mine tab show before its About Us item is tapped.
        main.findViewById(R.id.rb_mine).performClick();
        idle(300);
        main.findViewById(R.id.item_about_us).performClick();
        Activity about = AppDriver.follow();
        assertEquals(AboutUsActivity.class, about.getClass());
        about.findViewById(R.id.item_feedback).performClick();
        // AppDriver.follow returns the activity the previous tap started, so each step checks the
        // screen it arrived at.
        return (CommitQuestionActivity) AppDriver.follow();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.activity_commit_qudetion_edt)).setText(text);
    }

    @Test
    public void sendingAQuestionThanksAndCloses() {
        CommitQuestionActivity screen = openFeedback();
        // the splash left the default region, Thailand
        assertEquals(screen.getString(R.string.service_hotline, "02-000-0000"),
                ((TextView) screen.findViewById(R.id.tv_service_hotline)).getText().toString());
        // Cuts "  too short " to its first 11 characters, two of them leading spaces; the screen
        // refuses it with the commit_question_notice toast and sends nothing.
        type(screen, "  too short ".substring(0, 11));
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals(screen.getString(R.string.commit_question_notice), ShadowToast.getTextOfLatestToast());
        type(screen, "The seat does not recline fully.");
        // The counter shows the character count: "The seat does not recline fully." is 32
        // characters.
        assertEquals("32", ((TextView) screen.findViewById(R.id.tv_edt_length)).getText().toString());
        screen.findViewById(R.id.tv_commit).performClick();
        // Sending is asynchronous; the screen closes only after the server answers, and then the
        // toast is the success text.
        TestBackend.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.commit_question_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textStopsAtFourHundredCharacters() {
        CommitQuestionActivity screen = openFeedback();
        StringBuilder text = new StringBuilder();
        // 450 characters cycling a to z, so the part kept and the part cut differ visibly.
        for (int i = 0; i < 450; i++) {
            text.append((char) ('a' + i % 26));
        }
        type(screen, text.toString());
        EditText box = screen.findViewById(R.id.activity_commit_qudetion_edt);
        // The field keeps only the first 400 characters, and the counter stops at 400.
        assertEquals(text.substring(0, 400), box.getText().toString());
        assertEquals("400", ((TextView) screen.findViewById(R.id.tv_edt_length)).getText().toString());
    }

    @Test
    public void chosenTypeComesBackFromConfirmAndFromBack() {
        CommitQuestionActivity screen = openFeedback();
        ShadowActivity shadow = shadowOf(screen);
        // Each row is the option to pick, the button that confirms it (0 meaning leave with the
        // Back key instead), and the label the feedback screen should then show.
        Object[][] ways = {{R.id.choose_suggestion, R.id.tv_right, R.string.suggest}, {R.id.choose_question, 0, R.string.question}};
        for (Object[] way : ways) {
            screen.findViewById(R.id.activity_commit_question_tv_choose).performClick();
            ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
            // The type chooser is started for result with request code 1001.
            assertEquals(1001, request.requestCode);
            // Built from the intent the feedback screen sent, so ChooseCommitActivity sees the
            // same extras.
            ChooseCommitActivity choose = Robolectric.buildActivity(ChooseCommitActivity.class, request.intent).setup().get();
            choose.findViewById((int) way[0]).performClick();
            if ((int) way[1] != 0) {
                choose.findViewById((int) way[1]).performClick();
            } else {
                choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(choose.isFinishing());
            // Its result is handed back to the feedback screen by hand under the original request;
            // either way of leaving updates the label.
            shadow.receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            assertEquals(screen.getString((int) way[2]),
                    ((TextView) screen.findViewById(R.id.activity_commit_question_tv_choose)).getText().toString());
        }
    }

    @Test
    public void screenshotsAreCountedRemovedAndSent() throws IOException {
        CommitQuestionActivity screen = openFeedback();
        GridView grid = screen.findViewById(R.id.photo);
        // Measuring and laying out makes the GridView create its child views; before this
        // getChildAt returns nothing.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // The last cell is the add cell; tapping it asks for storage permission before any picker
        // opens.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        // the add cell asks for storage first; the user allows it
        ShadowActivity.PermissionsRequest permissions = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(permissions.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The permission request also shows up as an activity started for result with the same
        // code; reading it here leaves the picker as the next one.
        assertEquals(permissions.requestCode, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        shadowOf(screen.getApplication()).grantPermissions(permissions.requestedPermissions);
        // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // permission asked for.
        int[] granted = new int[permissions.requestedPermissions.length];
        screen.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, granted);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Once allowed, the picker is started with request code 188.
        assertEquals(188, picker.requestCode);

        // the picker hands back its selection as PictureSelector.obtainMultipleResult reads it: the gallery
        // path and the compressed copy it made in the app's cache
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File copy = new File(screen.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(copy)) {
                // A few bytes per file; the last byte is the index, so the three copies differ.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            chosen.add(new LocalMedia("/sdcard/DCIM/shot" + i + ".png", copy.getPath(), "image/png"));
        }
        // The selection travels under the extra_result_media key, as an ArrayList of LocalMedia.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", chosen));
        // Three screenshots of four allowed, and four grid cells: the three pictures plus the add
        // cell.
        assertEquals("3/4", ((TextView) screen.findViewById(R.id.max_pic)).getText().toString());
        assertEquals(4, grid.getAdapter().getCount());
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Laid out again so the new cells exist; the delete mark on cell 1 removes the second
        // screenshot, leaving "2/4" and three cells.
        grid.getChildAt(1).findViewById(R.id.iv_pic_del).performClick();
        assertEquals("2/4", ((TextView) screen.findViewById(R.id.max_pic)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());

        type(screen, "Two screenshots of the error.");
        screen.findViewById(R.id.tv_commit).performClick();
        TestBackend.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.commit_question_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSendKeepsTheTextAndSaysSo() {
        CommitQuestionActivity screen = openFeedback();
        type(screen, "The remote control does not light up.");
        // Stopped after the screen is open and before the tap, so only the send itself fails.
        server.stop();
        screen.findViewById(R.id.tv_commit).performClick();
        TestBackend.await(() -> screen.getString(R.string.commit_question_fail).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open and keeps the typed text.
        assertFalse(screen.isFinishing());
        assertEquals("The remote control does not light up.",
                ((EditText) screen.findViewById(R.id.activity_commit_qudetion_edt)).getText().toString());
    }
}
