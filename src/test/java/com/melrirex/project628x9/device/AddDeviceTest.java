/*
 * End-to-end tests of the device list against a local BackendServer and a ChairStandIn chair that
 * advertises over the shadowed Bluetooth adapter. setUp starts the server, signs in, enables
 * Bluetooth and location, grants the permissions, and starts the chair; tearDown stops the chair
 * and server and clears BleManager. The tests move the main looper forward by fixed times, so the
 * idle lengths must cover the screen's own delays and timeouts. One test runs the whole QR-code
 * path to the main screen; the others cover signing out with back, the offline list, an
 * unreachable bound chair, and location switched off.
 */
package com.melrirex.project628x9.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.cache.GlobalCacheKt;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import android.view.KeyEvent;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bingoogolapple.qrcode.QRCodeScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Device list: add a chair from its QR code, connect it over BLE and go on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * The serial in the scanned QR code and the address the chair advertises; the test expects the
     * server to bind exactly this address.
     */
    static final String SERIAL = "X900000000000001";
    static final String MAC = "C0:FF:EE:62:80:01";
    private BackendServer server;
    private ChairStandIn chair;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server, "user@example.com");
        Application app = RuntimeEnvironment.getApplication();
        // A BLE scan here needs Bluetooth on, the location permission, and GPS enabled; the camera
        // permission lets the QR scan start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppDriver.trackTopActivity();
        chair = new ChairStandIn("EC-628X9", MAC, SERIAL);
        chair.start();
    }

    @After
    public void tearDown() {
        chair.stop();
        server.stop();
        BleManager.getInstance().clearBleManager(); // the phone's Bluetooth stack outlives no test
    }

    @Test
    public void chairAddedFromQrCodeConnectsAndOpensTheMainScreen() {
        AddDeviceActivity screen = (AddDeviceActivity) AppDriver.launch();
        RecyclerView list = screen.findViewById(R.id.recycle_view_add_device);
        // One row before any chair is added: the add row, as the offline test also shows.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        Devices.row(list, 0).performClick();

        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result arrives under the "CaptureIsbn" extra as a URL, and the screen must take
        // the serial from its sn parameter.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "https://chair.example/d?sn=" + SERIAL + "&t=1"));
        // Two rows now, the new chair and the add row; the chair is at position 0, which the next
        // click uses.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(screen.getString(R.string.toast_add_success), ShadowToast.getTextOfLatestToast());

        Devices.row(list, 0).performClick();
        // Gives the scan time to find the advertising chair before the results dialog is read.
        idle(500);
        // no address bound yet: the scan results are listed for the user to pick
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView found = Devices.find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        // Only one chair advertises, so the scan list has exactly one entry.
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).performClick();
        Devices.button(dialog, screen.getString(R.string.dialog_sure)).performClick();
        idle(1000);
        // Connecting writes the chair's address to the server as android_uuid; waiting for that
        // field keeps the next assertion from racing the request.
        TestBackend.await(() -> Devices.list().get(0).getAsJsonObject().has("android_uuid"));
        assertEquals(MAC, Devices.list().get(0).getAsJsonObject().get("android_uuid").getAsString());
        // Covers the screen's delay before it moves on to the main screen.
        idle(3500);
        assertEquals(MainXRActivity.class, AppDriver.follow().getClass());
        assertEquals("EC-628X9-RES", PreferenceUtil.newInstance().getStringValue("device_type_code", ""));
    }

    @Test
    public void backBeforeTheHomeScreenHasDataSignsOut() {
        AddDeviceActivity screen = (AddDeviceActivity) AppDriver.launch();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back opens a dialog; confirming it signs out, which empties the stored token.
        DeviceInfoTest.confirm(screen);
        TestBackend.await(() -> PreferenceUtil.newInstance().getStringValue("user_token", "").isEmpty());
        assertEquals(LoginActivity.class, AppDriver.follow().getClass());
    }

    @Test
    public void offlineListShowsOneAddRow() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network and the server stopped, the device-list request can only fail.
        server.stop();
        AddDeviceActivity screen = (AddDeviceActivity) AppDriver.launch();
        // Each pass sleeps 50 ms of real time for background network threads and runs 50 ms of
        // looper time; 40 passes give about 2 s of each.
        for (int i = 0; i < 40; i++) { // the list request fails (no server) within this time
            Thread.sleep(50);
            idle(50);
        }
        // A failed request still leaves the add row, and nothing else.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycle_view_add_device)).getAdapter().getItemCount());
    }

    @Test
    public void boundChairOutOfReachEndsInTheRetryDialogAndRetryListsWhatIsThere() {
        Devices.bind(SERIAL, "EC-628X9-RES");
        // The bound address belongs to no advertising chair, so connecting to it can only time
        // out.
        Devices.bindBluetooth("C0:FF:EE:00:00:09"); // a chair bound earlier, now switched off
        AddDeviceActivity screen = (AddDeviceActivity) AppDriver.launch();
        RecyclerView list = screen.findViewById(R.id.recycle_view_add_device);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        Devices.row(list, 0).performClick();
        // Eleven seconds of looper time let the connection attempt time out and the retry dialog
        // appear.
        idle(11000);
        DeviceInfoTest.confirm(screen); // "wrong or missing chair" dialog: retry
        idle(500);
        android.widget.ListView found = Devices.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        // Retrying scans instead of reusing the bound address, and lists the one chair that is
        // advertising.
        assertEquals(1, found.getAdapter().getCount());
    }

    @Test
    public void scanGoesOnAfterLocationIsSwitchedOnInSettings() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        Devices.bind(SERIAL, "EC-628X9-RES");
        AddDeviceActivity screen = (AddDeviceActivity) AppDriver.launch();
        RecyclerView list = screen.findViewById(R.id.recycle_view_add_device);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        Devices.row(list, 0).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(location).setLocationEnabled(true);
        // Settings returns RESULT_CANCELED with no data; the screen must rescan based on whether
        // location is now on, not on the result.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null); // settings returns no data
        idle(500);
        android.widget.ListView found = Devices.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        assertNotNull("scan list shown", found);
        assertEquals(1, found.getAdapter().getCount());
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by this much and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
