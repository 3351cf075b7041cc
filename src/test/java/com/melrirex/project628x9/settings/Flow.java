package com.melrirex.project628x9.settings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the settings area: a user with a chair bound earlier, and taps on dialogs. */
final class Flow {
    static final String SERIAL = "X9RES00000000001";
    static final String MAC = "C0:FF:EE:62:80:09";

    private Flow() {
    }

    /**
     * TestBackend.start(), and the system reports the resumed screen as the task's top activity
     * (AppUtil.getTopActivity reads it).
     */
    static BackendServer start() throws java.io.IOException {
        BackendServer server = TestBackend.start();
        AppDriver.trackTopActivity();
        return server;
    }

    /** A signed-in user whose chair was bound earlier; the app starts and links it. Returns MainXRActivity. */
    static Activity launchWithChair(BackendServer server, ChairStandIn chair) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String token = TestBackend.signIn(server, "user@example.com").get("token").getAsString();
        call(server, token, "POST", "api/dms/v1/devices", "{\"sn\":\"" + SERIAL + "\",\"typeCode\":\"EC-628X9-RES\",\"name\":\"chair\"}");
        JsonArray devices = call(server, token, "GET", "api/dms/v1/devices", null).getAsJsonArray("data");
        int id = devices.get(0).getAsJsonObject().get("id").getAsInt();
        call(server, token, "PUT", "api/dms/v1/devices/" + id + "/bluetooth", "{\"peripheralUuid\":\"p\",\"writerUuid\":\"w\",\"readUuid\":\"r\",\"androidUuid\":\"" + MAC + "\"}");
        call(server, token, "PUT", "api/dms/v1/devices/" + id + "/status", "{}");
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        PreferenceUtil.newInstance().setBooleanValueAndApply("link_ble_success", true);
        chair.start();
        Activity main = AppDriver.launch();
        await(() -> DataManager.getInstance().isConnectSuccess());
        return main;
    }

    static ChairStandIn chair() {
        return new ChairStandIn("EC-628X9", MAC, SERIAL);
    }

    static JsonObject call(BackendServer server, String token, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper, its clock too, until the condition holds (at most 10 s of real time). */
    static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the chair and the app talk for the given time. */
    static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static JsonObject get(BackendServer server, String token, String path) throws Exception {
        return call(server, token, "GET", path, null);
    }

    /** Taps row i of a list. */
    static void clickRow(androidx.recyclerview.widget.RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** The next screen of the app that was opened, or null (system requests such as permission asks are skipped). */
    static android.content.Intent next() {
        android.content.Intent intent;
        do {
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Forgets the screens opened so far. */
    static void drain() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }


    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog fragment shown with the given tag (the last one), or null. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f instanceof DialogFragment ? (DialogFragment) f : null;
    }

    static void clickIn(DialogFragment dialog, int id) {
        View v = dialog.getDialog().findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
