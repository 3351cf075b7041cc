/*
 * One test runs the Bluetooth link flow for a bound chair. It calls AppUtil.toLinkBluetooth from
 * the device list, picks the chair on LinkBluetoothActivity, and checks the address bound on the
 * server. Then, on EditBluetoothActivity, it reselects the chair, checks the rebinding, and goes
 * on to the main screen. setUp binds the chair, enables Bluetooth and location, and starts a
 * ChairStandIn chair under this test's own serial and address; tearDown stops both and clears
 * BleManager.
 */
package com.melrirex.project628x9.device;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.ui.setting.device.bluetooth.EditBluetoothActivity;
import com.melrirex.project628x9.ui.setting.device.bluetooth.LinkBluetoothActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Linking a listed chair's Bluetooth on the link screen, then the device-status screen's next step.
 * No screen of the app opens the link screen (AppUtil.toLinkBluetooth has no caller), so the test
 * calls that entry itself from the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkBluetoothTest {

    private static final String SERIAL = "X900000000000003";
    private static final String MAC = "C0:FF:EE:62:80:03";
    private BackendServer server;
    private ChairStandIn chair;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server, "user@example.com");
        Devices.bind(SERIAL, "EC-628X9-RES");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        AppDriver.trackTopActivity();
        chair = new ChairStandIn("EC-628X9", MAC, SERIAL);
        chair.start();
    }

    @After
    public void tearDown() {
        chair.stop();
        server.stop();
        BleManager.getInstance().clearBleManager();
    }

    @Test
    public void linkedChairIsBoundAndNextStepOpensTheMainScreen() {
        AddDeviceActivity list = (AddDeviceActivity) AppDriver.launch();
        RecyclerView rows = list.findViewById(R.id.recycle_view_add_device);
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);
        PreferenceUtil.newInstance().setStringValueAndApply("serial_number", "X900000000000001"); // an earlier chair's
        // The double-brace initializer is an anonymous BleDevice subclass with id 1.
        AppUtil.toLinkBluetooth(list, new BleDevice() {{ setId(1); }}, SERIAL, "EC-628X9-RES");
        LinkBluetoothActivity link = (LinkBluetoothActivity) AppDriver.follow();
        // Opening starts a scan; after the idle, the results dialog is the latest dialog.
        link.findViewById(R.id.tv_device_open).performClick();
        idle(500);
        pickFirstAndConfirm(link);
        idle(1500);
        TestBackend.await(() -> Devices.list().get(0).getAsJsonObject().has("android_uuid"));
        assertEquals(MAC, Devices.list().get(0).getAsJsonObject().get("android_uuid").getAsString());

        EditBluetoothActivity edit = (EditBluetoothActivity) AppDriver.follow();
        // The edit screen shows the name the chair advertises, not the type code.
        assertEquals("EC-628X9", ((TextView) edit.findViewById(R.id.tv_bluetooth_name)).getText().toString());
        // reselect: the chair is asked again and bound under the listed device's id
        Devices.bindBluetooth(MAC); // peripheral "p" until then
        for (int i = 0; i < 2; i++) { // the add-device screen behind ends the first scan as the old link drops
            edit.findViewById(R.id.tv_bluetooth_reselect).performClick();
            DeviceInfoTest.confirm(edit);
            idle(500);
        }
        pickFirstAndConfirm(edit);
        idle(1500);
        // The peripheral value changes from "p" to Constants.ZXUUIDS[0] only when the reselect
        // rebinds; waiting for that change shows the second bind happened.
        TestBackend.await(() -> Constants.ZXUUIDS[0].equals(Devices.list().get(0).getAsJsonObject().get("peripheral_uuid").getAsString()));
        edit.findViewById(R.id.tv_bluetooth_next_step).performClick();
        assertEquals(MainXRActivity.class, AppDriver.follow().getClass());
        // Going on to the main screen stores the linked chair's serial and type code in
        // preferences.
        assertEquals(SERIAL, PreferenceUtil.newInstance().getStringValue("device_serial_no", ""));
        assertEquals("EC-628X9-RES", PreferenceUtil.newInstance().getStringValue("device_type_code", ""));
    }

    /**
     * Expects the latest dialog to contain a list with at least one row; it clicks the first row,
     * then the button whose text matches dialog_sure.
     */
    static void pickFirstAndConfirm(android.app.Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView found = Devices.find(dialog.getWindow().getDecorView(), ListView.class);
        found.getAdapter().getView(0, null, found).performClick();
        Devices.button(dialog, screen.getString(R.string.dialog_sure)).performClick();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
