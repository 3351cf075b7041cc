package com.melrirex.project628x9.testutil;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0);
        PreferenceUtil.newInstance().setStringValueAndApply(RetrofitManager.KEY_SERVER_URL, server.getBaseUrl());
        RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).initServiceUrl();
        return server;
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
