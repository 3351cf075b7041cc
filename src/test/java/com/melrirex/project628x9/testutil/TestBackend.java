package com.melrirex.project628x9.testutil;

import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.link.BleLink;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.cache.GlobalCacheKt;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.observer.BleDisconnectObserver;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.util.uikit.UikitManager;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import rx.Subscriber;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.melrirex.stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the backend stand-in in-process on a free port, points the app's server
 * setting at it, signs a user in, and waits for results that arrive on the main looper.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /** Also drops the app's singletons left from an earlier test, so each test starts like a new process. */
    public static BackendServer start() throws IOException {
        resetSingletons();
        BackendServer server = BackendServer.start(0);
        PreferenceUtil.newInstance().setStringValueAndApply(RetrofitManager.KEY_SERVER_URL, server.getBaseUrl());
        RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).initServiceUrl();
        return server;
    }

    private static void resetSingletons() {
        // chairs and links a test left behind
        BleManager.getInstance().clearBleManager();
        for (BleLink.Peripheral chair : BleLink.advertisers()) {
            BleLink.stopAdvertising(chair);
        }
        Class<?>[] singletons = {PreferenceUtil.class, RetrofitManager.class, BleHelper.class, MassageArmchair.class,
                BleDisconnectObserver.class, DaoManager.class, DataManager.class, UikitManager.class, CollectDataUtil.class,
                org.greenrobot.eventbus.EventBus.class}; // the bus, with earlier tests' screens still subscribed
        try {
            for (Class<?> singleton : singletons) {
                for (Field field : singleton.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == singleton) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // LiveEventBus holds its channels, and the observers of earlier tests' screens, in a final instance.
            Field channels = LiveEventBus.class.getDeclaredField("channels");
            channels.setAccessible(true);
            ((Map<?, ?>) channels.get(LiveEventBus.get())).clear();
            // BleHelper's connected chair and running program are static too.
            BleHelper.setBleDevice(null);
            BleHelper.setCacheProgram(null);
            BleHelper.setGotoWifi(false);
            // The home screen's "has data" flag, false in a new process.
            GlobalCacheKt.HOME_HAS_DATA = false;
            // The tap debounce's last tap time, which a new process starts at 0.
            Field lastClickTime = AppUtil.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, 0);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates an account on the server and stores its session the way a login does. */
    public static JsonObject signIn(BackendServer server, String account) {
        JsonObject login = server.addUser(account, "secret1");
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        preferenceUtil.setStringValueAndApply("user_token", login.get("token").getAsString());
        preferenceUtil.setIntValueAndApply("user_id", login.getAsJsonObject("user").get("id").getAsInt());
        return login;
    }

    /** Makes a RetrofitManager request and waits for its first answer; an error fails the test. */
    public static <T> T call(Consumer<Subscriber<T>> request) {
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
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
