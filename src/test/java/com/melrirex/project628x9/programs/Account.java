package com.melrirex.project628x9.programs;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.event.BindBluetoothEvent;
import com.melrirex.project628x9.bean.event.CollectEvent;
import com.melrirex.project628x9.bean.event.CollectProgramEvent;
import com.melrirex.project628x9.bean.event.DeviceEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.testutil.TestBackend;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.clj.fastble.BleManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: what a signed-in user has stored on the server earlier (favourites, a bound chair), through the app's RetrofitManager. */
final class Account {
    static final String TYPE_CODE = "EC-628X9-RES";
    private static final String MAC = "C0:FF:EE:62:80:09";
    private static final String SERIAL = "X900000000000009";

    private Account() {
    }

    private static RetrofitManager manager() {
        return RetrofitManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A user who signed in on this phone earlier, chose the area (Thailand) and the chair type. */
    static void signIn(BackendServer server, String account) {
        TestBackend.signIn(server, account);
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        preferenceUtil.setStringValueAndApply("country_areaCode", "66");
        preferenceUtil.setIntValueAndApply("language_mode", 5);
        preferenceUtil.setStringValueAndApply("device_type_code", TYPE_CODE);
    }

    /** Lets the app's clock run (the chair's status frames, BleHelper's delayed checks) until the condition holds (at most 20 s of app time). */
    static void awaitRunning(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the chair did not get there", condition.getAsBoolean());
    }

    /** A user's pause before the next tap: the app's tap debounce (AppUtil.isNormalClick) counts wall-clock time. */
    static void nextTap() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A favourite as the massage screen stores it: by program id (types 1, 2) or by command (type 3). */
    static void collect(String name, int programId, String command, int type) {
        BaseResponse response;
        if (type == 3) {
            CollectProgramEvent event = new CollectProgramEvent();
            event.setProgramName(name);
            event.setProgramCommand(command);
            event.setTypeCode(TYPE_CODE);
            event.setType(type);
            response = TestBackend.<BaseResponse>call(s -> manager().collect(event, s));
        } else {
            CollectEvent event = new CollectEvent();
            event.setProgramName(name);
            event.setProgramCommand(command);
            event.setProgramId(programId);
            event.setTypeCode(TYPE_CODE);
            event.setType(type);
            response = TestBackend.<BaseResponse>call(s -> manager().collect(event, s));
        }
        assertEquals("0", response.getErrCode());
    }

    /** A chair the user added earlier: switched on at the mains, bound on the server by serial number with its Bluetooth address, marked active. */
    static ChairStandIn ownChair() {
        ChairStandIn chair = new ChairStandIn("EC-628X9", MAC, SERIAL);
        chair.start();
        DeviceEvent device = new DeviceEvent();
        device.setSn(SERIAL);
        device.setTypeCode(TYPE_CODE);
        assertEquals("0", TestBackend.<BaseResponse>call(s -> manager().doBindDevice(device, s)).getErrCode());
        BaseResponse<List<Device>> list = TestBackend.<BaseResponse<List<Device>>>call(s -> manager().getDeviceList(s));
        int id = list.getData().get(0).getId();
        BindBluetoothEvent bluetooth = new BindBluetoothEvent();
        bluetooth.setPeripheralUuid(MAC);
        bluetooth.setAndroidUuid(MAC);
        assertEquals("0", TestBackend.<BaseResponse>call(s -> manager().doBindBluetooth(id, bluetooth, s)).getErrCode());
        assertEquals("0", TestBackend.<BaseResponse>call(s -> manager().doUpdataBindBle(id, s)).getErrCode());
        // What the add-device screen stores once it has reached the chair.
        PreferenceUtil.newInstance().setBooleanValueAndApply("link_ble_success", true);
        return chair;
    }

    /** Starts the app; its main screen finds the user's chair and connects to it. */
    static Activity launchConnected() {
        // What Android reports as the app's running task once the main screen is shown.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainXRActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Activity main = AppDriver.launch();
        TestBackend.await(() -> DataManager.getInstance().isConnectSuccess());
        // A second after connecting, the main screen reloads the catalogue for the chair's
        // protocol (central version): stored again under the new-command flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        DaoManager daoManager = DaoManager.getInstance(main);
        TestBackend.await(() -> !daoManager.queryAllProgram(AppUtil.getTableName(4), AppUtil.getIsNewCommand()).isEmpty());
        return main;
    }

    static void stop(ChairStandIn chair) {
        chair.stop();
        BleManager.getInstance().clearBleManager();
    }
}
