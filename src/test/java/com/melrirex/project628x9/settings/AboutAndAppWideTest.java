package com.melrirex.project628x9.settings;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.commitProblem.CommitQuestionActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.ui.setting.WebViewActivity;
import com.melrirex.project628x9.ui.setting.about.AboutUsActivity;
import com.melrirex.project628x9.ui.setting.instruction.IntroduceActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.SettingItemView;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us (update, pages, feedback permission), the manual, the update prompt and the route after login. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndAppWideTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Flow.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The installed build is older than the one the server offers. */
    private static void olderBuildInstalled() {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionCode = 0;
    }

    private Activity mainSignedIn() {
        TestBackend.signIn(server, "user@example.com");
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        PreferenceUtil.newInstance().setBooleanValueAndApply("link_ble_success", true);
        Activity main = AppDriver.launch();
        Flow.drain();
        return main;
    }

    private Activity openAboutUs() {
        SettingFragment mine = SettingTabTest.openMine(mainSignedIn());
        mine.getView().findViewById(R.id.item_about_us).performClick();
        Activity about = AppDriver.follow();
        assertEquals(AboutUsActivity.class, about.getClass());
        return about;
    }

    @Test
    public void aboutUsOffersTheUpdateAndReportsAFailedDownload() {
        olderBuildInstalled();
        Activity about = openAboutUs();
        SettingItemView version = about.findViewById(R.id.item_version);
        Flow.await(() -> version.findViewById(R.id.view_red_dot).getVisibility() == android.view.View.VISIBLE);
        Flow.click(about, R.id.item_version);
        DialogFragment update = Flow.dialog((FragmentActivity) about, "AppUpdateUtil");
        assertNotNull(update);
        Flow.clickIn(update, R.id.tv_update_immediately);
        // The stand-in server publishes no package file, so the download fails.
        Flow.await(() -> about.getString(R.string.download_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isAdded());
    }

    @Test
    public void aboutUsSaysTheAppIsCurrentAndOpensItsPages() {
        Activity about = openAboutUs();
        Flow.run(500);
        Flow.click(about, R.id.item_version);
        assertEquals(about.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());

        PreferenceUtil.newInstance().setIntValueAndApply("language_mode", 1);
        Flow.click(about, R.id.tv_terms_service);
        Activity terms = AppDriver.follow();
        assertEquals(WebViewActivity.class, terms.getClass());
        assertEquals("http://tech.vendor.example/condition/thailandService/?key=en-us",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        PreferenceUtil.newInstance().setIntValueAndApply("language_mode", 5);
        Flow.click(about, R.id.tv_agreement_protocol);
        Activity privacy = AppDriver.follow();
        assertEquals("http://tech.vendor.example/condition/thailandPrivacy/?key=th",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void deniedPhotoPermissionOffersTheAppSettings() {
        Activity about = openAboutUs();
        Flow.click(about, R.id.item_feedback);
        Activity feedback = AppDriver.follow();
        assertEquals(CommitQuestionActivity.class, feedback.getClass());
        GridView photos = feedback.findViewById(R.id.photo);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 600);
        int add = photos.getChildCount() - 1;
        photos.performItemClick(photos.getChildAt(add), add, add);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(feedback).getLastRequestedPermission();
        assertNotNull(request);
        feedback.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(feedback.getString(R.string.manual_setting), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Flow.drain();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.run(100);
        Intent settings = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + feedback.getPackageName(), settings.getDataString());
    }

    @Test
    public void instructionRowOpensTheSeatManual() {
        SettingFragment mine = SettingTabTest.openMine(mainSignedIn());
        mine.getView().findViewById(R.id.item_instruction).performClick();
        Activity manual = AppDriver.follow();
        assertEquals(IntroduceActivity.class, manual.getClass());
        assertEquals("https://manual.example/pages/family/help_web/628X9/cellphone/index.html?key=en-us&Border=abroad",
                shadowOf((android.webkit.WebView) manual.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void networkComingUpOnTheMainScreenPromptsForTheUpdateUntilDeclined() {
        olderBuildInstalled();
        // Written by ProjectApplication at each start; here the application starts before the test
        // resets the app's singletons, so the test writes it again.
        PreferenceUtil.newInstance().setIntValueAndApply("update_not_yet", 1);
        Activity main = mainSignedIn();
        assertEquals(MainXRActivity.class, main.getClass());
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Flow.await(() -> Flow.dialog((FragmentActivity) main, "AppUpdateUtil") != null);
        DialogFragment update = Flow.dialog((FragmentActivity) main, "AppUpdateUtil");
        Flow.clickIn(update, R.id.tv_update_not_prompt);
        Flow.clickIn(update, R.id.tv_update_not_yet);
        assertEquals(0, PreferenceUtil.newInstance().getIntValue("update_not_yet", -1));
        assertEquals("1", PreferenceUtil.newInstance().getStringValue("app_version", ""));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Flow.run(2000);
        assertNull(Flow.dialog((FragmentActivity) main, "AppUpdateUtil"));
    }

    @Test
    public void loginRoutesToTheMainScreenOfTheChosenChair() {
        Object[][] cases = {{"628D", MainDActivity.class}, {"EI-8602C-OGA-01", Main8602Activity.class}, {"628R", MainXRActivity.class}};
        for (Object[] c : cases) {
            PreferenceUtil prefs = PreferenceUtil.newInstance();
            prefs.setStringValueAndApply("user_token", "");
            prefs.setStringValueAndApply("device_type_code", (String) c[0]);
            server.addUser(c[0] + "@example.com", "secret1");
            Activity login = AppDriver.launch();
            ((android.widget.EditText) login.findViewById(R.id.et_login_phone)).setText(c[0] + "@example.com");
            ((android.widget.EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
            Flow.run(1100);
            Flow.click(login, R.id.tv_login);
            Flow.await(() -> !PreferenceUtil.newInstance().getStringValue("user_token", "").isEmpty());
            Intent next = Flow.next();
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            assertTrue(login.isFinishing());
            if (c[1] == MainXRActivity.class) {
                // This chair never linked yet: the main screen goes on to add it.
                assertTrue(next.getBooleanExtra("startAddDevice", false));
            }
        }
    }
}
