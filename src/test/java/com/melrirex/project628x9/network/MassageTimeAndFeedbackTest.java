/*
 * Commits massage sessions through HomePresenterImpl and reads them back as monthly or yearly
 * statistics through TimePresenterImpl. It also submits feedback through
 * CommitProblemPresenterImpl, all against a BackendServer created for each test with a signed-in
 * user. The chair type code and serial are placed in preferences before any session is committed.
 * Sessions go in as seconds and come back in minutes, and each commit is awaited, so all four are
 * on the server before the statistics are queried.
 */
package com.melrirex.project628x9.network;

import android.content.Context;

import com.melrirex.project628x9.bean.TotalTimeBean;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.testutil.ViewRecorder;
import com.melrirex.project628x9.ui.commitProblem.CommitProblemPresenterImpl;
import com.melrirex.project628x9.ui.commitProblem.ICommitProblemView;
import com.melrirex.project628x9.ui.data.presenter.TimePresenterImpl;
import com.melrirex.project628x9.ui.data.view.ITimeGetView;
import com.melrirex.project628x9.ui.home.HomePresenterImpl;
import com.melrirex.project628x9.ui.home.IHomeView;
import com.melrirex.project628x9.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Base64;

import com.melrirex.stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;

/** Massage sessions the home screen commits, read back as the data tab's statistics; feedback. */
@RunWith(RobolectricTestRunner.class)
public class MassageTimeAndFeedbackTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        TestBackend.signIn(server, "0833333333");
        context = RuntimeEnvironment.getApplication();
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
        PreferenceUtil.newInstance().setStringValueAndApply("serial_number", "X9000123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each commit uses a fresh presenter and waits for commitTimeSuccess, so the sessions reach
     * the server one after another in call order; the start string fills two arguments.
     */
    private void commit(String name, int seconds, String start) {
        ViewRecorder view = new ViewRecorder();
        new HomePresenterImpl(context, view.as(IHomeView.class)).commitMassageTime(0, name, "01", seconds, start, start);
        view.await("commitTimeSuccess");
    }

    private TotalTimeBean statistics(String from, String to) {
        ViewRecorder view = new ViewRecorder();
        new TimePresenterImpl(view.as(ITimeGetView.class)).getMassageTime(context, from, to);
        return (TotalTimeBean) view.await("getDataTimeSuccess")[0];
    }

    @Test
    public void committedSessionsComeBackAsStatistics() {
        // Sessions: 20 minutes on March 5, 30 and 15 minutes on March 6, and 10 minutes on April
        // 1.
        commit("大师精选", 20 * 60, "2025/03/05 10:00:00");
        commit("中医理疗", 30 * 60, "2025/03/06 20:00:00");
        commit("大师精选", 15 * 60, "2025/03/06 21:00:00");
        commit("中医理疗", 10 * 60, "2025/04/01 08:00:00");

        TotalTimeBean march = statistics("2025-03", "2025-03");
        // 20 + 30 + 15 = 65 minutes; the April session lies outside this range.
        assertEquals(65, march.getTotalTime());
        // Sessions fall on two distinct days, the 5th and the 6th.
        assertEquals(2, march.getDayNum());
        // 65 / 2 = 32.5 is reported as 32, so the average is rounded down.
        assertEquals(32, march.getAvg());
        assertEquals("2025", march.getFirstRecord());
        assertEquals("大师精选", march.getProgramList().get(0).get_id());
        // In March this program has 20 + 15 = 35 minutes, ahead of the other program's 30.
        assertEquals(35, march.getProgramList().get(0).getTime());

        TotalTimeBean year = statistics("2025-01", "2025-12");
        // 75 = 65 + the 10-minute April session.
        assertEquals(75, year.getTotalTime());
        // Over the year the other program has 30 + 10 = 40 minutes against 35 and comes first, so
        // in both ranges the first entry is the program with the most minutes.
        assertEquals("中医理疗", year.getProgramList().get(0).get_id());
    }

    @Test
    public void feedbackWithPicturesIsAccepted() {
        ViewRecorder view = new ViewRecorder();
        // Base64 text of a few JPEG-framed bytes, passed as two of the picture arguments.
        String picture = Base64.getEncoder().encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        new CommitProblemPresenterImpl(context, view.as(ICommitProblemView.class))
                .doCommitProblem(1, "The seat does not recline fully.", picture, picture, "", "");
        view.await("commitSuccess");
    }

    @Test
    public void feedbackWithoutTextFailsWithTheServersMessage() {
        ViewRecorder view = new ViewRecorder();
        new CommitProblemPresenterImpl(context, view.as(ICommitProblemView.class))
                .doCommitProblem(2, "", "", "", "", "");
        // The text is empty, so the commit fails, and commitFailure receives the server's own
        // message.
        assertEquals("content is empty", view.await("commitFailure")[0]);
    }
}
