package com.melrirex.project628x9.settings;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.setting.EngineeringModeActivity;
import com.melrirex.project628x9.ui.setting.SettingFragment;
import com.melrirex.project628x9.ui.setting.instruction.IntroduceActivity;
import com.melrirex.project628x9.ui.setting.voice.VoiceBroadcastActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.dialogView.AntiPinchDialog;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does with a linked chair: chair buttons, leg warnings, link loss, chair settings. */
@RunWith(RobolectricTestRunner.class)
public class ChairBehaviourTest {

    private BackendServer server;
    private ChairStandIn chair;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Flow.start();
        chair = Flow.chair();
        main = Flow.launchWithChair(server, chair);
        Flow.drain();
    }

    @After
    public void tearDown() {
        chair.stop();
        server.stop();
    }

    private void powerOn() {
        Flow.click(main, R.id.iv_power);
        Flow.run(1500);
        assertTrue(chair.isPowerOn());
    }

    @Test
    public void linksTheBoundChairOnStart() {
        assertNotNull(BleHelper.getBleDevice());
        assertEquals(Flow.MAC, DataManager.getInstance().getBleDevice().getMac());
    }

    @Test
    public void wantToMassageStartsTheDefaultProgramForANewUser() {
        powerOn();
        chair.pressWantToMassage();
        Flow.run(2500);
        assertNotNull(MassageArmchair.getInstance().getProgram());
        assertEquals("07", MassageArmchair.getInstance().getProgram().getCommand());
    }

    @Test
    public void antiPinchWarningStaysWhileTheLegsMove() {
        powerOn();
        BleHelper.getInstance((BaseActivity) main).sendCommand("7BA003", "35");
        Flow.run(300);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof AntiPinchDialog);
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.tv_dialog_confirm).performClick();
        Flow.run(1500);
        assertFalse(warning.isShowing());
    }

    @Test
    public void bluetoothOffDropsTheLink() {
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Flow.run(200);
        assertEquals(main.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        assertNull(BleHelper.getBleDevice());
        assertNull(DataManager.getInstance().getBleDevice());
        assertFalse(DataManager.getInstance().isConnectSuccess());
    }

    @Test
    public void voiceBroadcastIsSentToTheChair() {
        SettingFragment mine = SettingTabTest.openMine(main);
        mine.getView().findViewById(R.id.item_voice).performClick();
        Intent toVoice = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VoiceBroadcastActivity.class.getName(), toVoice.getComponent().getClassName());
        Activity voice = Robolectric.buildActivity(VoiceBroadcastActivity.class, toVoice).setup().get();
        assertEquals(0, MassageArmchair.getInstance().getLanguageIndex());
        Flow.click(voice, R.id.tv_right);
        Flow.run(1500);
        assertTrue(voice.isFinishing());
        assertEquals(7, shadowOf(voice).getResultCode());
        // Outside area 0086 the one voice is English (81), which the chair reports as language 1.
        assertEquals(1, MassageArmchair.getInstance().getLanguageIndex());
    }

    @Test
    public void engineeringModeNeedsThePassword() {
        SettingFragment mine = SettingTabTest.openMine(main);
        mine.getView().findViewById(R.id.item_engineering_mod).performLongClick();
        DialogFragment dialog = Flow.dialog((FragmentActivity) main, "AppUtil");
        EditText password = dialog.getDialog().findViewById(R.id.et_engineering_mode_password);
        password.setText("4321");
        Flow.clickIn(dialog, R.id.tv_engineering_mode_complete);
        assertEquals(main.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        password.setText("1234");
        Flow.clickIn(dialog, R.id.tv_engineering_mode_complete);
        Intent next = Flow.next();
        assertEquals(EngineeringModeActivity.class.getName(), next.getComponent().getClassName());
        Activity engineering = Robolectric.buildActivity(EngineeringModeActivity.class, next).setup().get();
        Flow.click(engineering, R.id.tv_gcms_zjc);
        chair.stop();
        main.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED));
        Flow.run(200);
        assertTrue(engineering.isFinishing());
    }

    @Test
    public void wakingTheVoiceAssistantShowsItsIntroOnce() {
        powerOn();
        chair.wakeUpVoice();
        Flow.run(1500);
        DialogFragment intro = Flow.dialog((FragmentActivity) main, "BaseActivity");
        assertNotNull(intro);
        Flow.clickIn(intro, R.id.tv_xiaojia_not_prompt);
        Flow.clickIn(intro, R.id.iv_close_xiaojia);
        assertTrue(PreferenceUtil.newInstance().getBooleanValue("xiaojia_not_yet", false));
        chair.wakeUpVoice();
        Flow.run(5000);
        assertNull(Flow.dialog((FragmentActivity) main, "BaseActivity"));
    }

    @Test
    public void askingTheChairForHelpOpensTheVoiceManual() {
        powerOn();
        // The chair speaks English (set from its own remote).
        BleHelper.getInstance((BaseActivity) main).sendCommand("7BA003", "81");
        Flow.run(1500);
        chair.askVoiceHelp();
        Flow.run(1500);
        Intent manual = Flow.next();
        assertNotNull(manual);
        assertEquals(IntroduceActivity.class.getName(), manual.getComponent().getClassName());
        assertTrue(manual.getBooleanExtra("isVoice", false));
        Activity page = Robolectric.buildActivity(IntroduceActivity.class, manual).setup().get();
        assertEquals("https://manual.example/pages/family/help_web/628X9/cellphone/index.html?key=voice-en-us&Border=abroadEn",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void loggingOutSwitchesTheRunningChairOff() {
        powerOn();
        SettingFragment mine = SettingTabTest.openMine(main);
        mine.getView().findViewById(R.id.relative_layout_exit).performClick();
        Flow.clickIn(Flow.dialog((FragmentActivity) main, "SettingPresenterImpl"), R.id.tv_dialog_sure);
        Flow.await(() -> PreferenceUtil.newInstance().getStringValue("user_token", "x").isEmpty());
        assertFalse(chair.isPowerOn());
    }
}
