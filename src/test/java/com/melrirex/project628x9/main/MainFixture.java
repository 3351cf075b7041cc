package com.melrirex.project628x9.main;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test fixture of the main-screen tests: a signed-in user whose chair is bound on the server and switched on at the mains. */
final class MainFixture {
    static final String MAC = "00:11:22:33:44:55";
    static final String SN = "X9AB000000000001";

    BackendServer server;
    ChairStandIn chair;
    String token;
    private final String typeCode;
    private final List<Activity> screens = new ArrayList<>();

    /** Backend up, user signed in, Bluetooth on, chair type chosen earlier. */
    MainFixture(String typeCode) throws IOException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        // A new process: no chair link or running program is left from an earlier test.
        BleHelper.setBleDevice(null);
        BleHelper.setCacheProgram(null);
        token = TestBackend.signIn(server, "user@example.com").get("token").getAsString();
        this.typeCode = typeCode;
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", typeCode);
        trackActivities();
    }

    /**
     * The system reports the resumed screen as the task's top activity (AppUtil.getTopActivity reads it);
     * the screens are kept so that stop() can end them as the process end would.
     */
    private void trackActivities() {
        AppDriver.trackTopActivity();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
                screens.add(a);
            }
        });
    }

    /** Binds a chair to the account on the server the way the add-device and link screens do, and switches it on. */
    MainFixture withChair(String sn) throws IOException {
        JsonObject type = call("GET", "api/dms/v1/device-types?sn=" + sn, null).getAsJsonObject("data");
        JsonObject bind = new JsonObject();
        bind.addProperty("sn", sn);
        bind.addProperty("typeCode", type.get("code").getAsString());
        call("POST", "api/dms/v1/devices", bind);
        int id = call("GET", "api/dms/v1/devices", null).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject ble = new JsonObject();
        ble.addProperty("peripheralUuid", "p");
        ble.addProperty("writerUuid", "w");
        ble.addProperty("readUuid", "r");
        ble.addProperty("androidUuid", MAC);
        call("PUT", "api/dms/v1/devices/" + id + "/bluetooth", ble);
        call("PUT", "api/dms/v1/devices/" + id + "/status", new JsonObject());
        // an 8602 app drives an 8602 chair
        chair = new ChairStandIn(typeCode.startsWith("EI-8602") ? "EI-8602C" : "EC-628X9", MAC, SN);
        chair.start();
        return this;
    }

    void stop() {
        for (Activity screen : screens) {
            if (!screen.isDestroyed()) {
                ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
            }
        }
        if (chair != null) {
            chair.stop();
        }
        server.stop();
    }

    /** Whether the app has started that screen since the last look (takes the started screens off the queue). */
    static boolean started(Class<? extends Activity> screen) {
        return startedIntent(screen) != null;
    }

    /** The intent that started that screen since the last look, or null (takes the started screens off the queue). */
    static Intent startedIntent(Class<? extends Activity> screen) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    /** Lets the app's clock run at about real pace (at most 30 s of it) until the condition holds, so server answers and chair frames keep their timing. */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1500) {
                throw new AssertionError("the condition did not come true within 30 s");
            }
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen started with that intent over the given one, which Android then pauses and stops. */
    static <T extends Activity> T open(Activity under, Class<T> screen, Intent intent) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(under);
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(under);
        return opened;
    }

    /** The main screen's tab fragment at that index. */
    static Fragment tab(Activity main, int index) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(Constants.TAG_ARRAY_MAIN[index]);
    }

    static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    JsonObject call(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private abstract static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity a) {
        }

        public void onActivityResumed(Activity a) {
        }

        public void onActivityPaused(Activity a) {
        }

        public void onActivityStopped(Activity a) {
        }

        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        public void onActivityDestroyed(Activity a) {
        }
    }
}
