/*
 * Registers one face through FacePresenterImpl, removes all faces with FaceUnbundDialogViewModel,
 * and then shows that the same photo no longer logs in. The view model reports through holders
 * read with getValue: a Boolean result for the deletion and a LoadState. The presenter and the
 * view model share nothing in memory. They are linked only through the signed-in user's faces
 * stored on the BackendServer, which is why the register, delete and login steps must run in this
 * order.
 */
package com.melrirex.project628x9.network;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.base.LoadState;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.testutil.ViewRecorder;
import com.melrirex.project628x9.ui.account.face.FacePresenterImpl;
import com.melrirex.project628x9.ui.account.face.FaceUnbundDialogViewModel;
import com.melrirex.project628x9.ui.account.face.IFaceView;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The face unbind view model removes every face of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FaceUnbindViewModelTest {
    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        TestBackend.signIn(server, "0855555555");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void removedFaceNoLongerLogsIn() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "face.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 5, 5, (byte) 0xFF, (byte) 0xD9});
        ViewRecorder view = new ViewRecorder();
        FacePresenterImpl presenter = new FacePresenterImpl(context, view.as(IFaceView.class));
        presenter.uploadFace(photo.getPath());
        // The face must be registered first; otherwise the failed login at the end would prove
        // nothing about the deletion.
        view.await("faceRegisterSuccess");

        FaceUnbundDialogViewModel viewModel = new FaceUnbundDialogViewModel();
        // Needs only the context; the user whose faces are removed is the one signed in by setUp.
        viewModel.delFacesAll(context);
        // Polls until the deletion result is TRUE; Boolean.TRUE.equals also copes with the null
        // value held before any response arrives.
        TestBackend.await(() -> Boolean.TRUE.equals(viewModel.getDelFacesAllData().getValue()));
        // Once the deletion has finished, the load state must be a Success instance.
        assertTrue(viewModel.getLoadState().getValue() instanceof LoadState.Success);

        // Cleared so that the failure awaited next comes from the login made after the deletion.
        view.clear();
        presenter.doLogin(photo.getPath());
        view.await("faceLoginFailure");
        assertEquals(context.getString(R.string.face_login_no_register), view.await("showToast")[0]);
    }
}
