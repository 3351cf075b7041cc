/*
 * Robolectric tests that drive the main screen against a running ChairStandIn and BackendServer: a
 * bound chair is reconnected when MainXRActivity launches, and the screen then answers taps and
 * events the chair sends. setUp signs in, binds the chair's serial, type and Bluetooth address,
 * turns the adapter on and grants location before the chair starts listening, so each test begins
 * with the same account and device. tearDown stops both and clears the BleManager. Most tests wait
 * until DataManager reports the chair's serial before acting, then advance the main looper with
 * idle() so queued app work and timers run.
 */
package com.melrirex.project628x9.device;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.instruction.IntroduceActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import android.content.Intent;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.observer.ErrorObserver;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;
import android.widget.EditText;
import com.melrirex.project628x9.widget.ShutDownDialogFragment;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bound chair on the main screen: reconnected at start, switched on and off, its state followed. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenChairTest {

    /**
     * The one address used both for the account's Bluetooth binding and for the ChairStandIn, so
     * the start-up reconnect finds the chair at the address it was given.
     */
    private static final String MAC = "C0:FF:EE:62:80:02";
    private BackendServer server;
    private ChairStandIn chair;

    @Before
    public void setUp() throws Exception {
        // Backend first: signing in and binding the device below talk to it.
        server = TestBackend.start();
        TestBackend.signIn(server, "user@example.com");
        // The serial bound here matches the one the chair in setUp reports;
        // anotherChairAtTheBoundAddressIsRefused swaps in a chair with a different serial.
        Devices.bind("X900000000000002", "EC-628X9-RES");
        Devices.bindBluetooth(MAC);
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth on and fine location granted before any activity starts;
        // bluetoothSwitchedOffDropsTheChair later turns the adapter off again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.trackTopActivity();
        // Started last, after all bindings are in place, so each test launches the app with the
        // chair already reachable.
        chair = new ChairStandIn("EC-628X9", MAC, "X900000000000002");
        chair.start();
    }

    @After
    public void tearDown() {
        // Chair before server, and powerWithoutAChairOffersToAddOne has already stopped the chair
        // once before this runs.
        chair.stop();
        server.stop();
        BleManager.getInstance().clearBleManager(); // the phone's Bluetooth stack outlives no test
    }

    @Test
    public void boundChairReconnectsAtStartAndIsSwitchedOnAndOff() {
        MainXRActivity main = (MainXRActivity) AppDriver.launch();
        // isGetSerialNumber turns true only once the app has the chair's serial, and the success
        // toast is checked only after that.
        TestBackend.await(() -> DataManager.getInstance().isGetSerialNumber());
        assertEquals(main.getString(R.string.device_success), ShadowToast.getTextOfLatestToast());

        // With the chair off, one tap switches it on; 1500 ms of looper time lets the command go
        // out and the chair's state come back.
        main.findViewById(R.id.iv_power).performClick();
        idle(1500);
        assertTrue(chair.isPowerOn());

        // A second tap with the chair on does not switch it off; it opens ShutDownDialogFragment
        // on the platform fragment manager, found by the loop below.
        main.findViewById(R.id.iv_power).performClick();
        idle(100);
        ShutDownDialogFragment dialog = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            // Keeps the last matching fragment, so any other fragments in the list are passed
            // over.
            dialog = f instanceof ShutDownDialogFragment ? (ShutDownDialogFragment) f : dialog;
        }
        // Only the dialog's end-shut-down button actually switches the chair off.
        dialog.getDialog().findViewById(R.id.tv_end_shut_down).performClick();
        idle(1500);
        assertFalse(chair.isPowerOn());
    }

    @Test
    public void chairStateReachesTheScreens() throws InterruptedException {
        MainXRActivity main = (MainXRActivity) AppDriver.launch();
        TestBackend.await(() -> DataManager.getInstance().isGetSerialNumber());
        // Fault codes arrive as strings; the listener only appends, so the last entry is the most
        // recent report.
        List<String> faults = new ArrayList<>();
        ErrorObserver.OnErrorListener listener = faults::add;
        // Registered on the shared singleton, hence the finally below that removes it so no later
        // test receives these reports.
        ErrorObserver.getInstance().registerObserver(listener);
        try {
            chair.setFault(11);
            idle(1500);
            // Fault 11 on the chair arrives as the string "11".
            assertEquals("11", faults.get(faults.size() - 1));
            chair.setFault(0);
            Thread.sleep(2100); // BleHelper times the fault frames by the wall clock
            idle(1500);
            // A cleared fault (0) is reported as an empty string, not "0".
            assertEquals("", faults.get(faults.size() - 1));
        } finally {
            ErrorObserver.getInstance().removeObserver(listener);
        }

        // the chair's own "want to massage" button starts the default program, and the app follows it
        main.findViewById(R.id.iv_power).performClick();
        // The chair is powered on first, so its want-to-massage press has a running chair to start
        // a program on.
        idle(1500);
        chair.pressWantToMassage();
        // 5000 ms of looper time gives the program start time to reach MassageArmchair, whose
        // program command then reads "07".
        idle(5000);
        assertEquals("07", MassageArmchair.getInstance().getProgram().getCommand());

        // the chair's voice wake-up opens the voice dialog; its voice-help request opens the voice help
        chair.wakeUpVoice();
        idle(1500);
        boolean voiceDialog = false;
        // The voice dialog is an androidx CustomViewDialogFragment, found by the tv_xiaojia_skip
        // view inside it; |= makes one match enough.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            voiceDialog |= f instanceof CustomViewDialogFragment && ((CustomViewDialogFragment) f).getDialog().findViewById(R.id.tv_xiaojia_skip) != null;
        }
        assertTrue(voiceDialog);
        chair.askVoiceHelp();
        idle(1500);
        // The voice-help request starts IntroduceActivity, read here as the next activity the main
        // screen started.
        assertEquals(IntroduceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the chair drops the link: the state is reset, no failure toast once its serial had come
        chair.stop();
        // After the link drops, half a second of looper time is enough for BleHelper and
        // MassageArmchair to clear the device and power state.
        idle(500);
        assertNull(BleHelper.getBleDevice());
        assertFalse(MassageArmchair.getInstance().isPowerState());
    }

    @Test
    public void chairWifiIsConfiguredFromTheTitleBar() throws InterruptedException {
        MainXRActivity main = (MainXRActivity) AppDriver.launch();
        TestBackend.await(() -> DataManager.getInstance().isGetSerialNumber());
        // The title-bar Wi-Fi icon opens a CustomViewDialogFragment; exactly one must hold the
        // Wi-Fi name field, so a second tap or a duplicate would fail at the count.
        main.findViewById(R.id.iv_wifi).performClick();
        idle(100);
        android.app.Dialog wifi = null;
        int dialogs = 0;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomViewDialogFragment && ((CustomViewDialogFragment) f).getDialog().findViewById(R.id.et_wifi_name) != null) {
                wifi = ((CustomViewDialogFragment) f).getDialog();
                dialogs++;
            }
        }
        assertEquals(1, dialogs);
        wifi.findViewById(R.id.tv_wifi_complete).performClick(); // both fields empty: no packets, nothing sent
        Thread.sleep(1001); // the app refuses taps closer than 1 s apart
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("Home network");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("secret-12345");
        wifi.findViewById(R.id.tv_wifi_complete).performClick();
        // the dialog sends its first packet after 3 s and reads the result after 11 s (real time)
        for (int i = 0; i < 60 && !PreferenceUtil.newInstance().getBooleanValue("is_wifi_success", false); i++) {
            // At most 60 rounds of 250 ms real sleep plus 250 ms of looper time: up to 15 s of
            // wall clock, covering the 11 s the dialog waits before reading the result, and
            // stopping early once is_wifi_success is stored.
            Thread.sleep(250);
            idle(250);
        }
        // The chair received the name typed into the dialog, and the app recorded the success in
        // preferences.
        assertEquals("Home network", chair.getWifiName());
        assertTrue(PreferenceUtil.newInstance().getBooleanValue("is_wifi_success", false));
    }

    @Test
    public void powerWithoutAChairOffersToAddOne() {
        chair.stop(); // switched off at the mains: the start-up reconnect finds nothing
        MainXRActivity main = (MainXRActivity) AppDriver.launch();
        // 11 s of looper time lets the start-up reconnect run out before power is tapped;
        // DeviceInfoTest.confirm then accepts the offer, and the next activity is
        // AddDeviceActivity.
        idle(11000);
        main.findViewById(R.id.iv_power).performClick();
        DeviceInfoTest.confirm(main);
        assertEquals(AddDeviceActivity.class, AppDriver.follow().getClass());
    }

    @Test
    public void anotherChairAtTheBoundAddressIsRefused() {
        chair.stop();
        // Same address as the binding but serial ...099 instead of the bound ...002; the app
        // answers with the ble_error_sn toast, keeps no device and moves on to AddDeviceActivity.
        chair = new ChairStandIn("EC-628X9", MAC, "X900000000000099");
        chair.start();
        MainXRActivity main = (MainXRActivity) AppDriver.launch();
        TestBackend.await(() -> main.getString(R.string.ble_error_sn).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BleHelper.getBleDevice());
        assertEquals(AddDeviceActivity.class, AppDriver.follow().getClass());
    }

    @Test
    public void bluetoothSwitchedOffDropsTheChair() {
        MainXRActivity main = (MainXRActivity) AppDriver.launch();
        TestBackend.await(() -> DataManager.getInstance().isGetSerialNumber());
        // The shadow adapter is switched off and the state-change broadcast is sent by hand, so
        // the app's receiver hears STATE_OFF.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(100);
        // On that broadcast the app shows device_disconnected and clears both the device and the
        // serial flag in DataManager.
        assertEquals(main.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        assertNull(DataManager.getInstance().getBleDevice());
        assertFalse(DataManager.getInstance().isGetSerialNumber());
    }

    /**
     * Advances the main looper's clock by ms and runs every task due within that time, so posted
     * work and timers fire without real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
