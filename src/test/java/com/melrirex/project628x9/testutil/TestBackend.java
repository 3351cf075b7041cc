package com.melrirex.project628x9.testutil;

import android.os.Looper;

import com.clj.fastble.BleManager;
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

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
        resetProcessState();
        BackendServer server = BackendServer.start(0);
        PreferenceUtil.newInstance().setStringValueAndApply(RetrofitManager.KEY_SERVER_URL, server.getBaseUrl());
        RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).initServiceUrl();
        return server;
    }

    private static void resetSingletons() {
        Class<?>[] singletons = {PreferenceUtil.class, RetrofitManager.class, BleHelper.class, MassageArmchair.class,
                BleDisconnectObserver.class, DaoManager.class, DataManager.class, UikitManager.class, CollectDataUtil.class};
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
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Static state outside the singletons, as a new process has it: no Bluetooth links or scan
     * (screens of an earlier test are never destroyed and links they held stay open), no event
     * observers of those screens, no chair held by BleHelper, no earlier tap for the click
     * throttle, no home data.
     */
    private static void resetProcessState() {
        BleManager.getInstance().clearBleManager();
        BleHelper.setBleDevice(null);
        BleHelper.setCacheProgram(null);
        BleHelper.setGotoWifi(false);
        GlobalCacheKt.HOME_HAS_DATA = false;
        try {
            Field channels = LiveEventBus.class.getDeclaredField("channels");
            channels.setAccessible(true);
            ((Map<?, ?>) channels.get(LiveEventBus.get())).clear();
            Field lastClick = AppUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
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

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
