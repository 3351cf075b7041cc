/*
 * Checks that launching the app with a fixture that holds a chair of serial MainFixture.SN opens
 * MainXRActivity and then connects to that chair. The test waits for DataManager to report a
 * successful connection. It then checks that the serial was saved under the serial_number
 * preference and that the success toast was shown.
 */
package com.melrirex.project628x9.main;

import android.app.Activity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reconnecting the bound chair when a main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
    private MainFixture f;

    /**
     * Runs after each test, including one whose assertion failed, so the fixture started in the
     * test is always stopped.
     */
    @After
    public void tearDown() {
        f.stop();
    }

    @Test
    public void mainScreenReconnectsTheBoundChair() throws Exception {
        f = new MainFixture("EC-628X9-RES").withChair(MainFixture.SN);
        Activity main = AppDriver.launch();
        assertEquals(MainXRActivity.class, main.getClass());
        // Blocks until the connection flag turns true, because the preference and toast checks
        // below hold only after the connection has completed.
        MainFixture.until(() -> DataManager.getInstance().isConnectSuccess());
        assertEquals(MainFixture.SN, PreferenceUtil.newInstance().getStringValue("serial_number", ""));
        assertEquals(main.getString(R.string.device_success), ShadowToast.getTextOfLatestToast());
    }
}
