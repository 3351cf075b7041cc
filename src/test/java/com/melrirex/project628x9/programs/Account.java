package com.melrirex.project628x9.collect;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.event.BindBluetoothEvent;
import com.melrirex.project628x9.bean.event.CollectEvent;
import com.melrirex.project628x9.bean.event.CollectProgramEvent;
import com.melrirex.project628x9.bean.event.DeviceEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.testutil.TestBackend;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: what a signed-in user has stored on the server earlier (favourites, a bound chair), through the app's RetrofitManager. */
final class Account {
    static final String TYPE_CODE = "EC-628X9-RES";

    private Account() {
    }

    private static RetrofitManager manager() {
        return RetrofitManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static <T> T call(Consumer<Subscriber<T>> request) {
        List<T> result = new ArrayList<>();
        request.accept(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(T t) {
                result.add(t);
            }
        });
        TestBackend.await(() -> !result.isEmpty());
        return result.get(0);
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

    /** A favourite as the massage screen stores it: by program id (types 1, 2) or by command (type 3). */
    static void collect(String name, int programId, String command, int type) {
        BaseResponse response;
        if (type == 3) {
            CollectProgramEvent event = new CollectProgramEvent();
            event.setProgramName(name);
            event.setProgramCommand(command);
            event.setTypeCode(TYPE_CODE);
            event.setType(type);
            response = Account.<BaseResponse>call(s -> manager().collect(event, s));
        } else {
            CollectEvent event = new CollectEvent();
            event.setProgramName(name);
            event.setProgramCommand(command);
            event.setProgramId(programId);
            event.setTypeCode(TYPE_CODE);
            event.setType(type);
            response = Account.<BaseResponse>call(s -> manager().collect(event, s));
        }
        assertEquals("0", response.getErrCode());
    }

    /** A chair added earlier: bound by serial number, its Bluetooth address stored, marked active. */
    static void ownChair(String sn, String mac) {
        DeviceEvent device = new DeviceEvent();
        device.setSn(sn);
        device.setTypeCode(TYPE_CODE);
        assertEquals("0", Account.<BaseResponse>call(s -> manager().doBindDevice(device, s)).getErrCode());
        BaseResponse<List<Device>> list = Account.<BaseResponse<List<Device>>>call(s -> manager().getDeviceList(s));
        int id = list.getData().get(0).getId();
        BindBluetoothEvent bluetooth = new BindBluetoothEvent();
        bluetooth.setPeripheralUuid(mac);
        bluetooth.setAndroidUuid(mac);
        assertEquals("0", Account.<BaseResponse>call(s -> manager().doBindBluetooth(id, bluetooth, s)).getErrCode());
        assertEquals("0", Account.<BaseResponse>call(s -> manager().doUpdataBindBle(id, s)).getErrCode());
    }
}
