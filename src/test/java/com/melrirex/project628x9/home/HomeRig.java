package com.melrirex.project628x9.home;

import android.app.Activity;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.WelcomeActivity;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rig for the home area: a signed-in user whose EC-628X9-RES chair is bound on the backend
 * (as the add-device screen leaves it), the chair switched on at the mains, and the app started
 * from its launcher up to a connected home screen.
 */
final class HomeRig {
    static final String MAC = "C0:FF:EE:62:80:01";
    static final String SERIAL = "X900000000000001";

    BackendServer server;
    ChairStandIn chair;
    String token;
    int userId;

    void start() throws IOException {
        if (null != System.getProperty("home.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            com.melrirex.project628x9.util.LogUtil.IS_DEBUG = true;
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        // BleHelper's per-process state, as a new process has it
        BleHelper.setGotoWifi(false);
        BleHelper.setCacheProgram(null);
        BleHelper.setBleDevice(null);
        BleHelper.setIntelligentCommand("");
        JsonObject login = TestBackend.signIn(server, "home@example.com");
        token = login.get("token").getAsString();
        userId = login.getAsJsonObject("user").get("id").getAsInt();
        chair = new ChairStandIn("EC-628X9", MAC, SERIAL);
        chair.start();
        JsonObject device = new JsonObject();
        device.addProperty("sn", SERIAL);
        device.addProperty("typeCode", "EC-628X9-RES");
        call("POST", "api/dms/v1/devices", device);
        int id = call("GET", "api/dms/v1/devices", null).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject ble = new JsonObject();
        ble.addProperty("peripheralUuid", MAC);
        ble.addProperty("writerUuid", "w");
        ble.addProperty("readUuid", "r");
        ble.addProperty("androidUuid", MAC);
        call("PUT", "api/dms/v1/devices/" + id + "/bluetooth", ble);
        call("PUT", "api/dms/v1/devices/" + id + "/status", new JsonObject());
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        AppDriver.trackTopActivity();
    }

    /** Ends what a test left running, so the next test starts like a new process. */
    void stop() {
        chair.stop();
        server.stop();
        for (ActivityController<? extends Activity> screen : screens) {
            screen.close();
        }
        screens.clear();
        BleManager.getInstance().clearBleManager();
        idle(0);
    }

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** As AppDriver.launch, keeping each screen so that stop() can close it. */
    Activity launch() {
        screens.add(Robolectric.buildActivity(WelcomeActivity.class).setup());
        idle(1500);
        return follow();
    }

    /** As AppDriver.follow: shows the screen the app started last. */
    Activity follow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty()) {
                // the screen it covers stops, as on a device
                ActivityController<? extends Activity> covered = screens.get(screens.size() - 1);
                if (!covered.get().isFinishing()) {
                    covered.pause().stop();
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            screens.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The top screen has finished: it is destroyed and the screen below comes back, as on a device. */
    Activity back() {
        screens.remove(screens.size() - 1).pause().stop().destroy();
        Activity below = screens.get(screens.size() - 1).restart().resume().get();
        idle(0);
        return below;
    }

    /** Launches the app and waits until the home grid is filled and the chair is connected. */
    Activity launchConnected() {
        Activity main = launch();
        TestBackend.await(() -> DataManager.getInstance().isConnectSuccess() && grid(main).getAdapter().getItemCount() > 3);
        idle(1200);
        return main;
    }

    static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.recycle_view_home);
    }

    /** Taps a home tile as a user would (taps closer than 1 s apart are refused by the app). */
    static void tapTile(Activity main, int position) {
        RecyclerView grid = grid(main);
        layout(grid);
        pause(1001);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Real time passing (the app refuses taps closer than 1 s apart by the wall clock). */
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's and the chair's clocks run (and server answers arrive) until the condition holds. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Fills in the questionnaire on the backend, as the questionnaire screen does. */
    void completeQuestionnaire() throws IOException {
        JsonObject profile = new JsonObject();
        profile.addProperty("sex", "1");
        profile.addProperty("birthday", "1990-01-01");
        profile.addProperty("height", 170);
        profile.addProperty("weight", 60);
        profile.addProperty("tolerance", 2);
        call("PUT", "api/uac/v1/user/" + userId, profile);
    }

    /** Taps a view of the dialog fragment last shown with this tag. */
    static void tapInDialog(FragmentActivity screen, String tag, int id) {
        idle(0);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(id).performClick();
        idle(0);
    }

    /** The fragment classes the screen shows now. */
    static List<Class<?>> shown(FragmentActivity screen) {
        idle(0);
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                shown.add(fragment.getClass());
            }
        }
        return shown;
    }

    /** Calls the backend as the signed-in user and returns its envelope. */
    JsonObject call(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", token);
        if (null != body) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
        }
    }

    /** Names of the programs whose usage the backend has recorded for this user. */
    JsonArray recordedPrograms() throws IOException {
        return call("GET", "api/hms/v1/massage-times?userId=" + userId + "&typeCode=EC-628X9-RES&startTime=2000-01&endTime=2999-12",
                null).getAsJsonObject("data").getAsJsonArray("programList");
    }
}
