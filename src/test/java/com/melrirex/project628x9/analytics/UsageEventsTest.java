/*
 * Checks what the app uploads to the TestBackend server's analytics log: sign-in and sign-out
 * events for an email user, and a blood oxygen record that carries the chair's serial. Each entry
 * in server.analytics() is JSON with a kind and a body, and the tests wait for that list to grow
 * instead of waiting a fixed time. Bluetooth is reported as enabled and a server is started before
 * each test.
 */
package com.melrirex.project628x9.analytics;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Usage events and measurement records the app uploads in the background. */
@RunWith(RobolectricTestRunner.class)
public class UsageEventsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clears AppUtil's static lastClickTime by reflection before performing the click.
     */
    private static void tap(Activity screen, int id) throws ReflectiveOperationException {
        // AppUtil drops taps within 1 s of the last one; a user's taps are further apart
        Field last = AppUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        screen.findViewById(id).performClick();
    }

    @Test
    public void signInAndSignOutAreReportedForTheUser() throws Exception {
        JsonObject account = server.addUser("usage@example.com", "secret1");
        Activity login = AppDriver.launch();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("usage@example.com");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
        tap(login, R.id.tv_login);
        // The test waits for both the first analytics event and the queued main screen before
        // following that screen.
        TestBackend.await(() -> !server.analytics().isEmpty()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FragmentActivity main = (FragmentActivity) AppDriver.follow();

        main.findViewById(R.id.rb_mine).performClick();
        // Advancing the main looper by 300 ms lets work that the rb_mine tab posted with a delay
        // run before the exit item is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(main, R.id.relative_layout_exit);
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-out confirmation is a dialog fragment tagged SettingPresenterImpl, and tapping
        // its sure button confirms sign-out.
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SettingPresenterImpl");
        confirm.getDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // At least two events are needed: the first is read as the sign-in and the last as the
        // sign-out, and any events in between are ignored.
        TestBackend.await(() -> server.analytics().size() >= 2);

        List<JsonObject> events = server.analytics();
        // The account JSON's user.userId is read as a string and must appear in both events.
        String userId = account.getAsJsonObject("user").get("userId").getAsString();
        JsonObject in = events.get(0).getAsJsonObject("body");
        JsonObject out = events.get(events.size() - 1).getAsJsonObject("body");
        // The sign-in must have type EC0001 and userType email, and the sign-out must be kind
        // events/logout with type EC0002.
        assertEquals("EC0001", in.get("type").getAsString());
        assertEquals(userId, in.get("userId").getAsString());
        assertEquals("email", in.getAsJsonObject("eventValues").get("userType").getAsString());
        assertEquals("events/logout", events.get(events.size() - 1).get("kind").getAsString());
        assertEquals("EC0002", out.get("type").getAsString());
        assertEquals(userId, out.get("userId").getAsString());
    }

    @Test
    public void aMeasurementRecordGoesOutWithTheChairsSerial() {
        TestBackend.signIn(server, "measure@example.com");
        // The device type and serial are saved before launch, and the record sent later must carry
        // the serial as sn.
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        PreferenceUtil.newInstance().setStringValueAndApply("serial_number", "X900000000000007");
        Activity main = AppDriver.launch();
        // bloodOxygenData is called directly, and the latest analytics entry must be a
        // data/bloodOxygen record.
        CollectDataUtil.getInstance(main).bloodOxygenData();
        TestBackend.await(() -> !server.analytics().isEmpty());
        JsonObject record = server.analytics().get(server.analytics().size() - 1);
        assertEquals("data/bloodOxygen", record.get("kind").getAsString());
        assertEquals("bloodOxygen", record.getAsJsonObject("body").get("type").getAsString());
        assertEquals("X900000000000007", record.getAsJsonObject("body").get("sn").getAsString());
    }
}
