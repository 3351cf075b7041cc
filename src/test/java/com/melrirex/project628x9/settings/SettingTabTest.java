/*
 * Checks the settings tab of the main screen against a local backend, for a signed-in user with no
 * linked chair. setUp signs in and stores the device type code, then launches the app and opens
 * the tab, except for tests whose names start with changesTheAvatar, which do this themselves.
 * Tests tap rows and pick up the screens the app starts through AppDriver.follow, Flow.next or the
 * shadow's for-result queue. They check the outcome in preferences, in toasts, or by reading the
 * user back from the backend with the same token. ChairBehaviourTest also uses the static openMine
 * to reach the tab.
 */
package com.melrirex.project628x9.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.account.face.FaceActivity;
import com.melrirex.project628x9.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.ui.setting.about.AboutUsActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.ui.setting.language.LanguageActivity;
import com.melrirex.project628x9.ui.setting.userinfo.UserInfoActivity;
import com.melrirex.project628x9.ui.user.nickname.EditNicknameActivity;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.ClearEditText;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab of the main screen, for a signed-in user without a linked chair. */
@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {

    /**
     * Gives setUp the running test's name, so the avatar test can change the account on the
     * backend before the app loads it.
     */
    @org.junit.Rule
    public org.junit.rules.TestName name = new org.junit.rules.TestName();

    /**
     * The token belongs to the signed-in user; the field helpers below use it to read that user
     * back from the backend.
     */
    private BackendServer server;
    private String token;
    private Activity main;
    private SettingFragment mine;

    @Before
    public void setUp() throws Exception {
        server = Flow.start();
        token = TestBackend.signIn(server, "user@example.com").get("token").getAsString();
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        if (!name.getMethodName().startsWith("changesTheAvatar")) {
            openSettings();
        }
    }

    /**
     * Launches the app, switches to the tab, then drains the started screens so that each test's
     * first Flow.next is a screen it opened itself.
     */
    private void openSettings() {
        main = AppDriver.launch();
        mine = openMine(main);
        Flow.drain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the Mine button and looks up the fragment under the main tag at index 3; the assertion
     * fails the test if no fragment is registered under that tag.
     */
    static SettingFragment openMine(Activity main) {
        Flow.click(main, R.id.rb_mine);
        SettingFragment fragment = (SettingFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(Constants.TAG_ARRAY_MAIN[3]);
        assertNotNull(fragment);
        return fragment;
    }

    /**
     * Looks only inside the settings fragment's view, so it needs openSettings to have run.
     */
    private View row(int id) {
        return mine.getView().findViewById(id);
    }

    @Test
    public void showsOwnAccountSummary() {
        TextView nickname = (TextView) row(R.id.tv_nickname);
        TestBackend.await(() -> nickname.getText().length() > 0);
        assertEquals("user@example.com", nickname.getText().toString());
        TestBackend.await(() -> row(R.id.item_face).getVisibility() == View.VISIBLE);
        assertTrue(PreferenceUtil.newInstance().getIntValue("massage_tolerance", -1) >= 0);
    }

    @Test
    public void editsTheNickname() throws Exception {
        TestBackend.await(() -> ((TextView) row(R.id.tv_nickname)).getText().length() > 0);
        row(R.id.constraint_layout_account).performClick();
        Activity info = AppDriver.follow();
        assertEquals(UserInfoActivity.class, info.getClass());

        Flow.click(info, R.id.item_nickname);
        Intent toNickname = shadowOf(info).getNextStartedActivityForResult().intent;
        EditNicknameActivity nickname = (EditNicknameActivity) org.robolectric.Robolectric
                .buildActivity(EditNicknameActivity.class, toNickname).setup().get();
        ((ClearEditText) nickname.findViewById(R.id.et_clear)).setEditText("Somchai");
        Flow.click(nickname, R.id.tv_right);
        ShadowActivity shadow = shadowOf(nickname);
        assertTrue(nickname.isFinishing());
        shadowOf(info).receiveResult(toNickname, shadow.getResultCode(), shadow.getResultIntent());

        TestBackend.await(() -> info.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = Flow.get(server, token, "api/uac/v1/user/" + PreferenceUtil.newInstance().getIntValue("user_id", -1)).getAsJsonObject("data");
        assertEquals("Somchai", user.get("nickName").getAsString());
    }

    @Test
    public void changesTheAppLanguage() {
        row(R.id.item_language).performClick();
        Activity language = AppDriver.follow();
        assertEquals(LanguageActivity.class, language.getClass());
        // clickRow measures the list and lays it out at 1080x1920 first, because without a layout
        // there is no view holder for row 0.
        Flow.clickRow(language.findViewById(R.id.recycle_view_language), 0);
        Flow.click(language, R.id.tv_right);
        // Choosing row 0 and saving must store language_mode 5, start MainXRActivity again and
        // finish the language page.
        assertEquals(5, PreferenceUtil.newInstance().getIntValue("language_mode", -1));
        assertEquals(MainXRActivity.class.getName(), Flow.next().getComponent().getClassName());
        assertTrue(language.isFinishing());
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Each row is paired with the screen it must start; Flow.next skips started intents that
        // have no component.
        Object[][] rows = {{R.id.item_device, AddDeviceActivity.class}, {R.id.item_password, ForgetPasswordActivity.class},
                {R.id.item_about_us, AboutUsActivity.class}};
        for (Object[] r : rows) {
            row((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), Flow.next().getComponent().getClassName());
        }
    }

    @Test
    public void chairRowsWithoutAChairPromptToAddOne() {
        row(R.id.item_voice).performClick();
        DialogFragment prompt = Flow.dialog((FragmentActivity) main, "AppUtil");
        assertNotNull(prompt);
        Flow.clickIn(prompt, R.id.tv_dialog_sure);
        assertEquals(AddDeviceActivity.class.getName(), Flow.next().getComponent().getClassName());
    }

    @Test
    public void logsOut() {
        row(R.id.relative_layout_exit).performClick();
        DialogFragment confirm = Flow.dialog((FragmentActivity) main, "SettingPresenterImpl");
        Flow.clickIn(confirm, R.id.tv_dialog_sure);
        TestBackend.await(() -> PreferenceUtil.newInstance().getStringValue("user_token", "x").isEmpty());
        assertEquals(-1, PreferenceUtil.newInstance().getIntValue("user_id", 0));
        assertEquals(2, PreferenceUtil.newInstance().getIntValue("update_not_yet", 0));
        assertEquals(LoginActivity.class.getName(), Flow.next().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void registersAFaceAfterTheCameraIsAllowed() {
        TestBackend.await(() -> row(R.id.item_face).getVisibility() == View.VISIBLE);
        row(R.id.item_face).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent face = Flow.next();
        assertNotNull("the fragment never heard the camera answer", face);
        assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(2, face.getIntExtra("faceType", 0));
    }

    @Test
    public void picksABundledAvatar() {
        String user = "api/uac/v1/user/" + PreferenceUtil.newInstance().getIntValue("user_id", -1);
        shadowOf(main.getApplication()).grantPermissions(Constants.PERMISSION_LIST_AVATAR);
        TestBackend.await(() -> ((TextView) row(R.id.tv_nickname)).getText().length() > 0);
        row(R.id.constraint_layout_account).performClick();
        Activity info = AppDriver.follow();
        Flow.click(info, R.id.constraint_layout_avatar);
        Flow.clickIn(Flow.dialog((FragmentActivity) info, "UserInfoPresenterImpl"), R.id.iv_avatar_1);
        TestBackend.await(() -> headerPic(user).contains("/files/"));
    }

    @Test
    public void changesTheAvatarAndLaterEditsKeepIt() throws Exception {
        String user = "api/uac/v1/user/" + PreferenceUtil.newInstance().getIntValue("user_id", -1);
        // The account has had an avatar since earlier.
        Flow.call(server, token, "PUT", user, "{\"headerPic\":\"http://127.0.0.1/files/old.jpg\"}");
        openSettings();
        shadowOf(main.getApplication()).grantPermissions(Constants.PERMISSION_LIST_AVATAR);
        TestBackend.await(() -> ((TextView) row(R.id.tv_nickname)).getText().length() > 0);
        row(R.id.constraint_layout_account).performClick();
        Activity info = AppDriver.follow();

        Flow.click(info, R.id.constraint_layout_avatar);
        DialogFragment chooser = Flow.dialog((FragmentActivity) info, "UserInfoPresenterImpl");
        Flow.clickIn(chooser, R.id.tv_select_photo);
        // The gallery hands back a picture, then the crop step writes the cropped one where it was asked to.
        java.io.File picked = new java.io.File(info.getFilesDir(), "picked.jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Both the gallery and the crop step are started for result and answered by hand; the
        // picked file is copied to the crop intent's EXTRA_OUTPUT path before RESULT_OK is
        // returned with no data.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(picked.toPath(), new java.io.File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        TestBackend.await(() -> headerPic(user).contains("/files/") && !headerPic(user).endsWith("old.jpg"));
        String avatar = headerPic(user);

        Flow.click(info, R.id.item_nickname);
        Intent toNickname = shadowOf(info).getNextStartedActivityForResult().intent;
        // The nickname page is never built here; its result (code 2 with resultNickname) is
        // delivered straight to UserInfoActivity.
        shadowOf(info).receiveResult(toNickname, 2, new Intent().putExtra("resultNickname", "Somchai"));
        TestBackend.await(() -> nickName(user).equals("Somchai"));
        assertEquals(avatar, headerPic(user));
    }

    /**
     * These helpers re-read the user from the backend on each call, so they can be polled inside
     * await.
     */
    private String headerPic(String user) {
        return field(user, "headerPic");
    }

    private String nickName(String user) {
        return field(user, "nickName");
    }

    /**
     * Returns an empty string when the field is absent or JSON null, and wraps request failures in
     * AssertionError, since a BooleanSupplier lambda cannot throw checked exceptions.
     */
    private String field(String user, String name) {
        try {
            JsonObject data = Flow.get(server, token, user).getAsJsonObject("data");
            return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
