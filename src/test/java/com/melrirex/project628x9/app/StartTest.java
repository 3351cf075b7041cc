package com.melrirex.project628x9.app;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.WelcomeActivity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity routes on the stored session and chair type. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each test gets its own server, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Bluetooth is reported as switched on for every test in this class.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newUserReachesLogin() {
        // The read uses -1 as its default, so a key that was never written fails this check
        // instead of passing.
        assertEquals(LoginActivity.class, AppDriver.launch().getClass());
        // the start's update check is saved, not only queued
        assertEquals(1, PreferenceUtil.newInstance().getIntValue("update_not_yet", -1));
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        // setup() runs create, start and resume, so the splash is fully shown before the back
        // press.
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advancing the main looper by 1500 ms lets any delayed navigation the splash posted come
        // due, so the null check below also covers delayed starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signedInUserWithoutChairReachesAddDevice() {
        // No device_type_code is stored for this user, which is the case that routes to
        // AddDeviceActivity.
        TestBackend.signIn(server, "user@example.com");
        assertEquals(AddDeviceActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void signedInUserReachesTheMainScreenOfEachChairModel() {
        TestBackend.signIn(server, "user@example.com");
        // Eight codes in all: six expect MainXRActivity, one expects MainDActivity and one expects
        // Main8602Activity.
        Object[][] cases = {
                {"628X", MainXRActivity.class}, {"EC-628X9-RES", MainXRActivity.class}, {"628R", MainXRActivity.class},
                {"OG-8598", MainXRActivity.class}, {"EC-628X-OGJ", MainXRActivity.class}, {"EC-628X-04", MainXRActivity.class},
                {"628D", MainDActivity.class}, {"EI-8602C-OGA-01", Main8602Activity.class}};
        for (Object[] c : cases) {
            // Each case overwrites the stored code and launches again in the same signed-in
            // session; the code is also the assertion message, so a failure names the model.
            PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", (String) c[0]);
            assertEquals((String) c[0], c[1], AppDriver.launch().getClass());
        }
    }
}
