/*
 * Robolectric tests that drive the app through face sign-in, and through registering and then
 * removing a face from the settings tab. Each test runs against its own backend server, started in
 * setUp and stopped in tearDown. setUp builds a small JPEG in memory, and takePicture writes those
 * bytes into the file the face screen requested, then answers the capture intent. The tests assert
 * the order of screens and which screens have finished.
 */
package com.melrirex.project628x9.account;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.face.FaceActivity;
import com.melrirex.project628x9.ui.account.face.UnBindFaceActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A face: registered from the settings tab, used to sign in, and removed again. */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {
    private BackendServer server;
    private byte[] face;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server = TestBackend.start();
        // A 16x16 solid bitmap saved as JPEG at quality 90. In registeredFaceSignsIn the same
        // bytes are both posted to the server and returned as the camera photo.
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 160, 120));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        face = jpeg.toByteArray();
        // FileProvider keeps the files dir of an earlier test's app; a new process would start without it
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // setAccessible is needed because the field is private. Clearing the static map makes the
        // next URI lookup rebuild its paths from the current application's files dir.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The camera app takes the picture into the file the face screen asked for, and returns OK. */
    private void takePicture(Activity screen) throws IOException {
        Intent camera = Ui.request(screen);
        // Checks that the screen sent a capture intent before reading EXTRA_OUTPUT from it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's FileProvider shares its files dir (files-path)
        Files.write(new File(screen.getFilesDir(), out.getLastPathSegment()).toPath(), face);
        // The result data is null because, with EXTRA_OUTPUT set, the photo travels in the file
        // and not in the result intent.
        Ui.answer(screen, camera, Activity.RESULT_OK, null);
    }

    @Test
    public void registeredFaceSignsIn() throws IOException {
        String token = server.addUser("face@example.com", "secret1").get("token").getAsString();
        // Registers the face straight over HTTP, with the token header and the Base64 JPEG in a
        // JSON body. The 200 check makes sure the face exists before the app starts.
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "api/uac/v1/user/faces").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("token", token);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(("{\"image\":\"" + Base64.getEncoder().encodeToString(face) + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        // Starts with no signed-in session, and the tap below expects the login screen's
        // face-login view.
        Activity login = AppDriver.launch();
        Ui.tap(login, R.id.tv_login_face);
        Activity faceScreen = AppDriver.follow();
        assertEquals(FaceActivity.class, faceScreen.getClass());
        takePicture(faceScreen);
        // A successful face sign-in opens the main screen and finishes both the face screen and
        // the login screen.
        assertEquals(MainXRActivity.class, Ui.nextScreen().getClass());
        assertTrue(faceScreen.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void faceIsRegisteredFromSettingsThenRemoved() throws IOException {
        // Signs in and sets device_type_code before launch, so the app opens on the main screen,
        // which is cast to FragmentActivity below.
        TestBackend.signIn(server, "me@example.com");
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        FragmentActivity main = (FragmentActivity) AppDriver.launch();
        main.findViewById(R.id.rb_mine).performClick();
        // Running the main looper until idle lets the tab's fragment transaction commit before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment mine = (SettingFragment) main.getSupportFragmentManager().findFragmentByTag(Constants.TAG_ARRAY_MAIN[3]);
        View faceRow = mine.requireView().findViewById(R.id.item_face);
        // The face row becomes visible only after the tab has loaded its state, so this polls
        // until it is shown.
        TestBackend.await(() -> faceRow.getVisibility() == View.VISIBLE);

        // The first open, with no face registered yet, reaches the face screen. Taking a picture
        // finishes it and shows the registration success toast.
        Activity faceScreen = openFrom(faceRow);
        takePicture(faceScreen);
        TestBackend.await(faceScreen::isFinishing);
        assertEquals(faceScreen.getString(R.string.face_register_success), ShadowToast.getTextOfLatestToast());

        // With a face now registered, the same row opens the unbind screen. Removal is confirmed
        // through the right title text and then the popup's sure button.
        FragmentActivity unbind = (FragmentActivity) openFrom(faceRow);
        assertEquals(UnBindFaceActivity.class, unbind.getClass());
        Ui.tap(unbind, R.id.tv_right);
        Ui.tapOnPopup(unbind, R.id.tv_dialog_sure);
        TestBackend.await(unbind::isFinishing);
        // After removal the row leads to FaceActivity again.
        assertEquals(FaceActivity.class, openFrom(faceRow).getClass());
    }

    /** Taps the row once the tab has reloaded the face state, and opens the screen it starts. */
    private static Activity openFrom(View row) {
        // Clearing earlier started intents means the peek only sees a screen started by these
        // clicks. The click is retried until the row has reloaded and actually starts something.
        Ui.drainStarted();
        TestBackend.await(() -> {
            row.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return AppDriver.follow();
    }
}
