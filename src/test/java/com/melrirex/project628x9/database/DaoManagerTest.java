/*
 * Tests DaoManager's program tables on a real SQLite database under Robolectric. Each test writes
 * beans under a table name, such as "all_628x_foreign" or "home_628r", and reads them back through
 * the matching query method. The singleton is cleared by reflection before and after each test,
 * and its database is closed in tearDown, so no test sees another's instance or rows. Two tests
 * repeat the calling sequences of the app's screens: a sync by name, and clearing then setting the
 * add-page selection.
 */
package com.melrirex.project628x9.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The per-model program tables as DaoManager keeps them, on a real SQLite file. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {
    private DaoManager daoManager;

    @Before
    public void setUp() throws Exception {
        // The static instance is cleared first, so getInstance builds a new manager on this test's
        // application rather than returning one left from an earlier test.
        resetSingleton();
        daoManager = DaoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // The connection is closed before the static field is cleared; once the field is cleared,
        // no reference to this instance is left to close it.
        daoManager.getDaoMaster().getDatabase().close();
        resetSingleton();
    }

    private static void resetSingleton() throws Exception {
        // Reflection depends on the private static field keeping exactly this name; if it is
        // renamed, every test fails in setUp with NoSuchFieldException.
        Field field = DaoManager.class.getDeclaredField("daoManager");
        field.setAccessible(true);
        // The first null is the receiver, which is allowed because the field is static; the second
        // null is the value stored.
        field.set(null, null);
    }

    private static ProgramListBean program(long key, int id, String name, String command, int bluetooth, int type) {
        // Fills the remaining constructor arguments with fixed values; later assertions read back
        // "7" as the icon and 2 as the intensity.
        return new ProgramListBean(key, id, name, "1", "remarks " + name, command, bluetooth, 2, type, "7", 1);
    }

    /** The server catalogue as MainDActivity numbers it: programId is the position in the list. */
    private static List<ProgramListBean> catalogue(String... commands) {
        List<ProgramListBean> list = new ArrayList<>();
        for (int i = 0; i < commands.length; i++) {
            // For example, catalogue("0A", "0B", "0C") gives keys 0, 1, 2, ids 100, 101, 102,
            // bluetooth indexes 1, 2, 3, and type 1 for all.
            list.add(program(i, 100 + i, "program " + i, commands[i], i + 1, 1));
        }
        return list;
    }

    @Test
    public void catalogueIsKeptPerChairModel() {
        assertTrue(daoManager.insertAllProgram("all_628x_foreign", catalogue("0A", "0B", "0C")));
        assertTrue(daoManager.insertAllProgram("all_628d", catalogue("1A")));

        List<ProgramListBean> foreign = daoManager.queryAllProgram("all_628x_foreign", 1);
        assertEquals(3, foreign.size());
        ProgramListBean second = foreign.get(1);
        assertEquals(Long.valueOf(1), second.getProgramId());
        assertEquals(101, second.getId());
        assertEquals("program 1", second.getName());
        assertEquals("remarks program 1", second.getRemarks());
        assertEquals("0B", second.getCommand());
        assertEquals("7", second.getIcon());
        assertEquals(1, daoManager.queryAllProgram("all_628d", 1).size());
        // Every stored row has type 1, so a query for type 0 returns nothing even though the table
        // holds rows.
        assertTrue(daoManager.queryAllProgram("all_628x_foreign", 0).isEmpty());
        // A table name that was never written gives an empty list, not an error.
        assertTrue(daoManager.queryAllProgram("all_628r", 1).isEmpty());

        // BleHelper names the running program from the chair's index (bluetooth) and type.
        assertEquals("0C", daoManager.queryAllProgramByBluetoothAndType("all_628x_foreign", 3, 1, 1).getCommand());
        // Bluetooth 3 exists only with type 1, so asking for type 2 finds no row and returns null.
        assertNull(daoManager.queryAllProgramByBluetoothAndType("all_628x_foreign", 3, 2, 1));
    }

    @Test
    public void updateByNameChangesOnlyProgramsWhoseCommandChanged() {
        daoManager.insertAllProgram("all_628x_8598", catalogue("0A", "0B", "0C"));
        // The new catalogue starts with a new program, so every position (programId) shifts by one.
        List<ProgramListBean> server = catalogue("0A", "1B", "0C");
        // With the new program in front, the server's "program 1" sits at index 2, while the
        // stored "program 1" keeps programId 1.
        server.add(0, program(0, 99, "new program", "09", 9, 1));
        for (int i = 0; i < server.size(); i++) {
            server.get(i).setProgramId(i);
        }
        // Index 2 is "program 1", whose command changed to 1B; the intensity of 4 shows whether
        // the update copies fields beyond the command.
        server.get(2).setIntensity(4);

        // MainDActivity's sync: rows matched by name are rewritten when their command differs.
        for (ProgramListBean daoBean : daoManager.queryAllProgram("all_628x_8598", 1)) {
            for (ProgramListBean modelBean : server) {
                if (daoBean.getName().equals(modelBean.getName())) {
                    if (daoBean.getCommand().equals(modelBean.getCommand())) {
                        // An unchanged command ends the scan for this stored row. A changed one is
                        // rewritten under its stored name, whatever the server's position is.
                        break;
                    }
                    assertTrue(daoManager.updateAllProgramByProgramName("all_628x_8598", daoBean.getName(), modelBean));
                }
            }
        }

        List<ProgramListBean> stored = daoManager.queryAllProgram("all_628x_8598", 1);
        // Still three rows: the server's "new program" matches no stored name, so it is never
        // added, and the shifted programId creates no extra row.
        assertEquals(3, stored.size());
        assertEquals(Arrays.asList("0A", "1B", "0C"),
                Arrays.asList(stored.get(0).getCommand(), stored.get(1).getCommand(), stored.get(2).getCommand()));
        assertEquals(4, stored.get(1).getIntensity());
        assertEquals(2, stored.get(0).getIntensity());
    }

    @Test
    public void deleteHomeProgramRemovesOnlyThatProgram() {
        daoManager.insertHomeProgram("home_628r", catalogue("0A", "0B", "0C"));

        // Only the id (101) matches a stored row, because the key -1 and the empty name and
        // command match none; so the removal shows that deletion works by id.
        assertTrue(daoManager.deleteHomeProgram("home_628r", program(-1, 101, "", "", 0, 0)));

        List<ProgramListBean> stored = daoManager.queryHomeProgram("home_628r", 1);
        assertEquals(2, stored.size());
        assertEquals(100, stored.get(0).getId());
        assertEquals(102, stored.get(1).getId());
        // An empty table name makes the delete return false even for a bean that is stored.
        assertFalse(daoManager.deleteHomeProgram("", stored.get(0)));
    }

    @Test
    public void moreAndAddRowsWithoutKeyGetOneRowEach() {
        // MoreMassageActivity and the add page store server beans, which carry no programId.
        List<ProgramListBean> more = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ProgramListBean bean = new ProgramListBean();
            bean.setId(200 + i);
            bean.setName("more " + i);
            bean.setProgramTypeId(2);
            bean.setProgramTypeName("theme");
            bean.setClick(i == 0);
            bean.setIsNewCommand(1);
            more.add(bean);
        }
        assertTrue(daoManager.insertMoreProgram("more_628x_vietnam", more));
        List<ProgramListBean> storedMore = daoManager.queryMoreProgram("more_628x_vietnam", 1);
        assertEquals(3, storedMore.size());
        // The beans were stored without a key, and each one comes back with a programId assigned.
        assertNotNull(storedMore.get(2).getProgramId());
        assertEquals("theme", storedMore.get(2).getProgramTypeName());
        assertTrue(storedMore.get(0).isClick());
        assertFalse(storedMore.get(1).isClick());

        ProgramTypeListBean type = new ProgramTypeListBean();
        type.setName("theme");
        type.setProgramList(more);
        assertTrue(daoManager.insertAddProgram("add_628x_7598c", Arrays.asList(type)));
        // HomeFragment: clear the earlier selection, then mark the chosen programs.
        daoManager.updateAddProgramSelect("add_628x_7598c", 200);
        daoManager.clearAddProgramSelect("add_628x_7598c");
        daoManager.updateAddProgramSelect("add_628x_7598c", 201);

        List<ProgramListBean> storedAdd = daoManager.queryAddProgram("add_628x_7598c", 1);
        assertEquals(3, storedAdd.size());
        assertFalse(storedAdd.get(0).isSelect());
        assertTrue(storedAdd.get(1).isSelect());
        assertEquals(2, storedAdd.get(1).getProgramTypeId());

        // Stored rows carry their key, so storing them again replaces them.
        type.setProgramList(storedAdd);
        assertTrue(daoManager.insertAddProgram("add_628x_7598c", Arrays.asList(type)));
        // Three rows, not six, because the re-stored beans carry the keys read back from the
        // table.
        assertEquals(3, daoManager.queryAddProgram("add_628x_7598c", 1).size());
    }
}
