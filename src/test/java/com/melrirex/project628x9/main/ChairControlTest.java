package com.melrirex.project628x9.main;

import android.app.Activity;
import android.app.DialogFragment;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.chair.ChairStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screens driving the reconnected chair: power, relayed commands, the running program's screen, a wrong chair. */
@RunWith(RobolectricTestRunner.class)
public class ChairControlTest {
    /**
     * Null until a test builds it, so every test must assign it or tearDown fails.
     */
    private MainFixture f;

    @After
    public void tearDown() {
        f.stop();
    }

    /**
     * Binds a chair with the fixture's serial and sets link_ble_success before launch, then waits
     * until the app reports a connection.
     */
    private Activity connected(String typeCode) throws Exception {
        f = new MainFixture(typeCode).withChair(MainFixture.SN);
        PreferenceUtil.newInstance().setBooleanValueAndApply("link_ble_success", true);
        Activity main = AppDriver.launch();
        MainFixture.until(() -> DataManager.getInstance().isConnectSuccess());
        return main;
    }

    /** A command as the child screens post it (type 1). */
    static MessageEvent command(String command) {
        // Only type 1 events are relayed to the chair; the test below shows a type 2 event with
        // the same payload is not.
        MessageEvent event = new MessageEvent(command);
        event.setType(1);
        return event;
    }

    @Test
    public void titleBarPowerTurnsTheChairOnAndOff() throws Exception {
        Activity main = connected("EC-628X9-RES");
        main.findViewById(R.id.iv_power).performClick();
        TestBackend.await(() -> f.chair.isPowerOn());
        TestBackend.await(() -> main.findViewById(R.id.iv_power).isSelected());

        main.findViewById(R.id.iv_power).performClick();
        MainFixture.idle(100);
        // The power-off confirmation is a framework DialogFragment under the BleHelper tag, so it
        // is looked up through getFragmentManager, not the support one.
        DialogFragment confirm = (DialogFragment) main.getFragmentManager().findFragmentByTag("BleHelper");
        confirm.getDialog().findViewById(R.id.tv_end_shut_down).performClick();
        TestBackend.await(() -> !f.chair.isPowerOn());
        TestBackend.await(() -> !main.findViewById(R.id.iv_power).isSelected());
    }

    @Test
    public void commandsPostedByChildScreensReachTheChair() throws Exception {
        connected("EC-628X9-RES");
        MessageEvent other = new MessageEvent("01");
        other.setType(2);
        EventBus.getDefault().post(other);
        // 1500 ms of looper time gives a relayed command time to arrive, so the chair still being
        // off shows the type 2 event was dropped.
        MainFixture.idle(1500);
        assertFalse(f.chair.isPowerOn());
        EventBus.getDefault().post(command("01"));
        TestBackend.await(() -> f.chair.isPowerOn());
    }

    @Test
    public void aRunningProgramOpensItsScreen() throws Exception {
        connected("EC-628X9-RES");
        EventBus.getDefault().post(command("01"));
        TestBackend.await(() -> f.chair.isPowerOn());
        // Its result is not asserted here; only the check after the 0B command decides the test.
        MainFixture.started(HomeDetailActivity.class);
        EventBus.getDefault().post(command("0B"));
        MainFixture.until(() -> MainFixture.started(HomeDetailActivity.class));
    }

    @Test
    public void aChairWithAnotherSerialIsDroppedOnTheModelDScreen() throws Exception {
        // This fixture binds a different chair under the 628D type code, so launch lands on
        // MainDActivity.
        f = new MainFixture("628D").withChair("X9AB000000000009");
        Activity main = AppDriver.launch();
        assertEquals(MainDActivity.class, main.getClass());
        TestBackend.await(() -> main.getString(R.string.ble_error_sn).equals(ShadowToast.getTextOfLatestToast()));
        // After the serial mismatch no device is kept and the app does not count itself as
        // connected.
        assertNull(BleHelper.getBleDevice());
        assertFalse(DataManager.getInstance().isConnectSuccess());
        // The mismatch does not send the user to the add-device screen.
        assertFalse(MainFixture.started(AddDeviceActivity.class));
    }
}
