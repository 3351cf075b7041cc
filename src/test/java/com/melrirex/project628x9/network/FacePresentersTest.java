/*
 * Exercises the face presenter and the account-check presenter against a BackendServer created for
 * each test, with a signed-in user and ViewRecorder stubs for the views. The face photos are small
 * byte files written to the app cache. Registering a file lets the same file log in, while a file
 * with different bytes is refused. One presenter instance registers first and then logs in, and
 * the success path needs that order.
 */
package com.melrirex.project628x9.network;

import android.content.Context;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.testutil.ViewRecorder;
import com.melrirex.project628x9.ui.account.face.FacePresenterImpl;
import com.melrirex.project628x9.ui.account.face.IFaceView;
import com.melrirex.project628x9.ui.setting.check.CheckAccountPresentImpl;
import com.melrirex.project628x9.ui.setting.check.ICheckAccountView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.melrirex.stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;

/** Face registration and face login; the account check. */
@RunWith(RobolectricTestRunner.class)
public class FacePresentersTest {
    private BackendServer server;
    private Context context;
    private File photo;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        TestBackend.signIn(server, "0844444444");
        context = RuntimeEnvironment.getApplication();
        photo = new File(context.getCacheDir(), "face.jpg");
        // A tiny file framed with the standard JPEG start and end markers around a few filler
        // bytes.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7, 7, (byte) 0xFF, (byte) 0xD9});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredFaceLogsInAndAnUnknownFaceDoesNot() throws IOException {
        ViewRecorder view = new ViewRecorder();
        FacePresenterImpl presenter = new FacePresenterImpl(context, view.as(IFaceView.class));
        presenter.uploadFace(photo.getPath());
        view.await("faceRegisterSuccess");
        // Logs in with the same file that was just registered, so a match is expected.
        presenter.doLogin(photo.getPath());
        view.await("faceLoginSuccess");

        File stranger = new File(context.getCacheDir(), "stranger.jpg");
        // Differs from the registered photo in its middle bytes, so the backend finds no
        // registered face for it.
        Files.write(stranger.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 9, (byte) 0xFF, (byte) 0xD9});
        // Cleared so that the failure and toast awaited below come from this login.
        view.clear();
        presenter.doLogin(stranger.getPath());
        view.await("faceLoginFailure");
        // The refusal is reported with the face_login_no_register message.
        assertEquals(context.getString(R.string.face_login_no_register), view.await("showToast")[0]);
    }

    @Test
    public void sameFaceTwiceIsAlreadyRegistered() {
        ViewRecorder view = new ViewRecorder();
        FacePresenterImpl presenter = new FacePresenterImpl(context, view.as(IFaceView.class));
        presenter.uploadFace(photo.getPath());
        view.await("faceRegisterSuccess");
        view.clear();
        // Uploading the same photo a second time fails, and the toast carries
        // face_register_already.
        presenter.uploadFace(photo.getPath());
        view.await("faceRegisterFailure");
        assertEquals(context.getString(R.string.face_register_already), view.await("showToast")[0]);
    }

    @Test
    public void accountCheckFailsForAnUnknownUser() {
        ViewRecorder view = new ViewRecorder();
        // This account was not set up by setUp, so the check fails; only the failure callback is
        // asserted, not its message.
        new CheckAccountPresentImpl(context, view.as(ICheckAccountView.class)).checkAccount("0899999999", "secret1");
        view.await("checkAccountFailure");
    }
}
