/*
 * Tests the chair details screen reached from a list row's setting icon: renaming through the edit
 * screen, deleting after a confirm dialog, and keeping that dialog across recreation. setUp binds
 * one chair on the server before each test, so the list shows that chair and the add row. Results
 * between screens are passed by hand with handBack, because only the top screen is driven.
 * AddDeviceTest and LinkBluetoothTest also use the static helpers confirm and handBack.
 */
package com.melrirex.project628x9.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.ui.setting.device.info.DeviceInfoActivity;
import com.melrirex.project628x9.ui.setting.device.info.EditDeviceNameActivity;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chair's details from the device list: rename it, then delete it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        TestBackend.signIn(server, "user@example.com");
        // Binding happens before any screen launches, so the first device-list request already
        // includes this chair.
        Devices.bind("X900000000000001", "EC-628X9-RES");
    }

    @After
    public void tearDown() {
        server.stop();
        BleManager.getInstance().clearBleManager(); // the phone's Bluetooth stack outlives no test
    }

    @Test
    public void renameThenDeleteAChair() {
        AddDeviceActivity list = (AddDeviceActivity) AppDriver.launch();
        RecyclerView rows = list.findViewById(R.id.recycle_view_add_device);
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);

        DeviceInfoActivity info = openInfo(rows);
        assertEquals("X900000000000001", ((TextView) info.findViewById(R.id.tv_device_sn)).getText().toString());
        info.findViewById(R.id.tv_bluetooth_name).performClick();
        EditDeviceNameActivity edit = (EditDeviceNameActivity) AppDriver.follow();
        EditText input = edit.findViewById(R.id.et_clear_input);
        input.setText("");
        // An empty name must leave the save button unclickable; the non-empty name that follows
        // makes it usable.
        assertFalse(edit.findViewById(R.id.tv_right).isClickable());
        input.setText("Living room");
        edit.findViewById(R.id.tv_right).performClick();
        // The edit screen finishes only after the rename request returns.
        TestBackend.await(edit::isFinishing);
        // The details screen shows the new name only after it receives the edit screen's result.
        handBack(edit, info);
        assertEquals("Living room", ((TextView) info.findViewById(R.id.tv_bluetooth_name)).getText().toString());
        info.onBackPressed();
        // The list updates from the result of the details screen; the server check below confirms
        // the rename was also sent.
        handBack(info, list);
        assertEquals("Living room", Devices.list().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Living room", ((TextView) Devices.row(rows, 0).findViewById(R.id.tv_device_name)).getText().toString());

        info = openInfo(rows);
        info.findViewById(R.id.tv_device_delete).performClick();
        // Deleting needs the confirm dialog; the screen finishes only after the server delete
        // completes.
        confirm(info);
        DeviceInfoActivity deleting = info;
        TestBackend.await(deleting::isFinishing);
        handBack(info, list);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The list is back to the add row alone, and the server holds no chairs.
        assertEquals(0, Devices.list().size());
    }

    @Test
    public void theDeleteQuestionOutlivesARotation() {
        AddDeviceActivity list = (AddDeviceActivity) AppDriver.launch();
        RecyclerView rows = list.findViewById(R.id.recycle_view_add_device);
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);
        Devices.row(rows, 0).findViewById(R.id.iv_device_setting).performClick();
        // An ActivityController is built from the started intent so the test can call recreate()
        // on the same screen.
        ActivityController<DeviceInfoActivity> info = Robolectric.buildActivity(DeviceInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        info.get().findViewById(R.id.tv_device_delete).performClick();
        // Runs the fragment transaction that shows the delete dialog before recreating.
        shadowOf(Looper.getMainLooper()).idle();
        info.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the restored fragment manager must hold the dialog fragment at index
        // 0.
        assertTrue(info.get().getSupportFragmentManager().getFragments().get(0) instanceof CustomDialogFragment);
    }

    private static DeviceInfoActivity openInfo(RecyclerView rows) {
        Devices.row(rows, 0).findViewById(R.id.iv_device_setting).performClick();
        // As on a device, the screen gets its own copy of the entry (the intent crosses a process boundary).
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start before it is read back into a new Intent.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the copy exists; the copy no longer depends on it.
        parcel.recycle();
        return Robolectric.buildActivity(DeviceInfoActivity.class, copy).setup().get();
    }

    /** Presses the confirm button of the dialog the screen shows. */
    static void confirm(FragmentActivity screen) {
        // Commits pending fragment transactions first; the last fragment in the list is taken as
        // the newest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().getFragments()
                .get(screen.getSupportFragmentManager().getFragments().size() - 1);
        dialog.getDialog().findViewById(R.id.tv_dialog_sure).performClick();
    }

    /** Android hands a finished screen's result to the screen that started it. */
    static void handBack(Activity finished, Activity caller) {
        ShadowActivity done = shadowOf(finished);
        assertTrue(finished.isFinishing());
        // If the caller started a screen for a result, that entry is consumed and its intent used;
        // otherwise the finished screen's own intent stands in as the request.
        Intent started = shadowOf(caller).peekNextStartedActivityForResult() != null
                ? shadowOf(caller).getNextStartedActivityForResult().intent : finished.getIntent();
        // Delivers the finished screen's result code and data to the caller's result handling,
        // then runs what that handling posted.
        shadowOf(caller).receiveResult(started, done.getResultCode(), done.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
