/*
 * Launches the app twice against a TestBackend server to check the area, message-template and
 * language settings the first run saves in PreferenceUtil, and to check that a language_mode
 * changed between runs is kept and sets the locale.
 */
package com.melrirex.project628x9.account;

import android.app.Activity;

import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash on a first run sets up the Thai area and language; later runs keep the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunSetsUpThaiAndLaterRunsKeepTheChosenLanguage() {
        Activity login = AppDriver.launch();
        PreferenceUtil prefs = PreferenceUtil.newInstance();
        // After the first run, the app must have saved area code 66, area type 2, both template
        // codes and language_mode 5, and the screen's locale must be th-TH.
        assertEquals("66", prefs.getStringValue("country_areaCode", ""));
        assertEquals(2, prefs.getIntValue("country_areaType", 0));
        assertEquals("SMS_173476079", prefs.getStringValue("country_template_code_sms", ""));
        assertEquals("MAILCODE_0004", prefs.getStringValue("country_template_code_mail", ""));
        assertEquals(5, prefs.getIntValue("language_mode", -1));
        assertEquals("th", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(login.getResources().getConfiguration().getLocales().get(0).getCountry().equals("TH"));

        // language_mode is set to 2 before the second launch, which must keep that value and use
        // an English locale.
        prefs.setIntValueAndApply("language_mode", 2);
        // Dropping the activities queued by the first launch means only the second launch's
        // screens are followed.
        Ui.drainStarted();
        Activity again = AppDriver.launch();
        assertEquals(2, prefs.getIntValue("language_mode", -1));
        assertEquals("en", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
