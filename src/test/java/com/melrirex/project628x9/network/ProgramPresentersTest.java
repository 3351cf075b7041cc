/*
 * Checks the program catalogue that AllProgramPresenterImpl loads for the chair type held in the
 * device_type_code preference. It also checks the favourites cycle, run through RetrofitManager
 * and CollectPresenterImpl, on a program taken from that catalogue. Everything runs against a
 * BackendServer created for each test with a signed-in user. The preference chooses the catalogue,
 * so a test can change it before calling the presenter. The favourites test must load the
 * catalogue first, because the favourite is built from a real program's id, name and command;
 * adding, checking, listing and deleting then run in that order on the same server state.
 */
package com.melrirex.project628x9.network;

import android.content.Context;

import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.CollectProgram;
import com.melrirex.project628x9.bean.IsCollect;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;
import com.melrirex.project628x9.bean.event.CollectEvent;
import com.melrirex.project628x9.bean.event.DeleteCollectEvent;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.testutil.ViewRecorder;
import com.melrirex.project628x9.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628x9.ui.base.IAllProgramView;
import com.melrirex.project628x9.ui.collect.CollectPresenterImpl;
import com.melrirex.project628x9.ui.collect.ICollectView;
import com.melrirex.project628x9.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import com.melrirex.stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The program catalogue of the stored chair type, and the favourites built from it. */
@RunWith(RobolectricTestRunner.class)
public class ProgramPresentersTest {
    private static final String TYPE_CODE = "EC-628X9-RES";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        TestBackend.signIn(server, "0822222222");
        context = RuntimeEnvironment.getApplication();
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", TYPE_CODE);
        PreferenceUtil.newInstance().setStringValueAndApply("central_version", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void catalogueOfTheStoredChairType() {
        ViewRecorder view = new ViewRecorder();
        new AllProgramPresenterImpl(context, view.as(IAllProgramView.class)).getAllProgramList();
        AllProgram all = (AllProgram) view.await("getAllProgramListSuccess")[0];
        // The catalogue for this type is flagged with isDetect.
        assertTrue(all.isDetect());
        ProgramTypeListBean defaults = all.getProgramTypeList().get(0);
        assertEquals("默认", defaults.getName());
        // The first type group is named "默认" and holds at least six programs.
        assertTrue(defaults.getProgramList().size() >= 6);
    }

    @Test
    public void unknownChairTypeGetsNoCatalogue() {
        // Overrides the type set in setUp, so the catalogue request has no matching type and
        // reports failure.
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "UNKNOWN-1");
        ViewRecorder view = new ViewRecorder();
        new AllProgramPresenterImpl(context, view.as(IAllProgramView.class)).getAllProgramList();
        view.await("getAllProgramListFailure");
    }

    @Test
    public void collectCheckListAndDelete() {
        // Adding and checking favourites call RetrofitManager directly, and TestBackend.call
        // returns the response once it has arrived.
        RetrofitManager manager = RetrofitManager.getInstance(context);
        ViewRecorder programs = new ViewRecorder();
        new AllProgramPresenterImpl(context, programs.as(IAllProgramView.class)).getAllProgramList();
        // Takes the first type-1 program of the first group; get throws if that group has none.
        ProgramListBean program = ((AllProgram) programs.await("getAllProgramListSuccess")[0])
                .getProgramTypeList().get(0).getProgramList().stream().filter(p -> p.getType() == 1).findFirst().get();

        CollectEvent collect = new CollectEvent();
        collect.setProgramName(program.getName());
        collect.setProgramCommand(program.getCommand());
        collect.setProgramId(program.getId());
        collect.setTypeCode(TYPE_CODE);
        collect.setType(program.getType());
        BaseResponse collected = TestBackend.<BaseResponse>call(s -> manager.collect(collect, s));
        // An errCode of "0" is what these tests treat as success.
        assertEquals("0", collected.getErrCode());
        BaseResponse<IsCollect> is = TestBackend.<BaseResponse<IsCollect>>call(s -> manager.isCollect(program.getId(), TYPE_CODE, s));
        // The server now reports this program as a favourite for the type.
        assertTrue(is.getData().getResult());

        ViewRecorder view = new ViewRecorder();
        CollectPresenterImpl presenter = new CollectPresenterImpl(context, view.as(ICollectView.class));
        presenter.getCollectList(10000, TYPE_CODE);
        @SuppressWarnings("unchecked")
        List<CollectProgram> list = (List<CollectProgram>) view.await("getCollectListSuccess")[0];
        // Exactly one favourite is expected for this user: the program collected just above.
        assertEquals(1, list.size());
        assertEquals(program.getName(), list.get(0).getProgramName());

        DeleteCollectEvent delete = new DeleteCollectEvent();
        // The delete request is built from the listed favourite's command and program id, not from
        // the catalogue entry.
        delete.setCommand(list.get(0).getCommand());
        delete.setProgramId(list.get(0).getProgramId());
        delete.setTypeCode(TYPE_CODE);
        presenter.deleteCollect(0, delete);
        // The first argument of deleteCollectSuccess is the 0 passed to deleteCollect.
        assertEquals(0, view.await("deleteCollectSuccess")[0]);
        is = TestBackend.<BaseResponse<IsCollect>>call(s -> manager.isCollect(program.getId(), TYPE_CODE, s));
        // After the delete, the server no longer reports the program as a favourite.
        assertFalse(is.getData().getResult());

        // Cleared so that the failure awaited below comes from the repeated delete of a favourite
        // that is already removed.
        view.clear();
        presenter.deleteCollect(0, delete);
        view.await("deleteCollectFailure");
    }
}
