package com.melrirex.project628x9.programs;

import android.bluetooth.BluetoothAdapter;

import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screens keep the chair model's program catalogue on the phone, per model. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private BackendServer server;
    private DaoManager daoManager;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        TestBackend.signIn(server, "catalogue@example.com");
        daoManager = DaoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> names(String table) {
        List<String> names = new ArrayList<>();
        for (ProgramListBean program : daoManager.queryAllProgram(table, 0)) {
            names.add(program.getName());
        }
        return names;
    }

    @Test
    public void eachModelStoresItsCatalogue() {
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        assertEquals(MainXRActivity.class, AppDriver.launch().getClass());
        TestBackend.await(() -> names("all_628x_foreign").size() == 27);
        // The running program is named from the chair's index (bluetooth) and type.
        assertEquals("泰式", daoManager.queryAllProgramByBluetoothAndType("all_628x_foreign", 13, 1, 0).getName());
        assertEquals("全身舒缓", daoManager.queryAllProgramByBluetoothAndType("all_628x_foreign", 2, 2, 0).getName());

        // The 628D main screen leaves out the default type.
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "628D");
        assertEquals(MainDActivity.class, AppDriver.launch().getClass());
        TestBackend.await(() -> names("all_628d").size() == 21);
        assertFalse(names("all_628d").contains("大师精选"));
        assertEquals(27, names("all_628x_foreign").size());
    }

    @Test
    public void storedProgramWhoseCommandChangedIsRewritten() {
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "628X");
        // Kept by an earlier start: 泰式 under an old command, and a program the server dropped since.
        daoManager.insertAllProgram("all_628x_7598c", Arrays.asList(
                new ProgramListBean(0L, 13, "泰式", "1", "泰式", "99", 13, 2, 1, "", 0),
                new ProgramListBean(1L, 77, "旧程序", "1", "", "4D", 40, 2, 1, "", 0)));

        AppDriver.launch();
        TestBackend.await(() -> "0D".equals(daoManager.queryAllProgramByBluetoothAndType("all_628x_7598c", 13, 1, 0).getCommand()));
        assertEquals(Arrays.asList("泰式", "旧程序"), names("all_628x_7598c"));
        assertTrue(daoManager.queryAllProgram("all_628x_7598c", 0).get(1).getCommand().equals("4D"));
    }
}
