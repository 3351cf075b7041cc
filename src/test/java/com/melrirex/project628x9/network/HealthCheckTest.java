/*
 * Builds one body-check report from the chair by hand and uploads it through
 * PainCheckPresenterImpl. It then reads the report back through DataPresenterImpl and
 * RecommendPresenterImpl, all against a BackendServer created for each test with a signed-in user.
 * The report holds a health part with one blood-oxygen and one pulse reading, and a pain part with
 * a fatigue result and a pain result for each body part. The three presenters share no memory, so
 * the upload must finish before the health data and the recommendation are read from what the
 * server stored.
 */
package com.melrirex.project628x9.network;

import android.content.Context;

import com.melrirex.project628x9.bean.DataBean;
import com.melrirex.project628x9.bean.HealthAndPain;
import com.melrirex.project628x9.bean.Recommend;
import com.melrirex.project628x9.bean.event.HealthAndPainEvent;
import com.melrirex.project628x9.bean.event.HealthBloodOxygenEvent;
import com.melrirex.project628x9.bean.event.HealthCheckReportEvent;
import com.melrirex.project628x9.bean.event.HealthPulseRateEvent;
import com.melrirex.project628x9.bean.event.PainCheckDetailEvent;
import com.melrirex.project628x9.bean.event.PainCheckReportEvent;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.testutil.ViewRecorder;
import com.melrirex.project628x9.ui.data.DataPresenterImpl;
import com.melrirex.project628x9.ui.data.IDataView;
import com.melrirex.project628x9.ui.home.IRecommendView;
import com.melrirex.project628x9.ui.home.RecommendPresenterImpl;
import com.melrirex.project628x9.ui.home.intelligent.IPainCheckView;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckPresenterImpl;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** A body check uploaded from the chair shows in the health data and steers the recommendation. */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckTest {
    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        TestBackend.signIn(server, "0866666666");
        // Stores in preferences the same chair type code that the check carries below.
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X9-RES");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadedCheckIsTheLatestHealthDataAndPicksTheProgram() {
        Context context = RuntimeEnvironment.getApplication();
        HealthBloodOxygenEvent oxygen = new HealthBloodOxygenEvent();
        oxygen.setOxygenValue("97");
        HealthPulseRateEvent rate = new HealthPulseRateEvent();
        rate.setRateValue("72");
        HealthCheckReportEvent health = new HealthCheckReportEvent();
        health.setOxygenList(Collections.singletonList(oxygen));
        health.setRateList(Collections.singletonList(rate));
        PainCheckDetailEvent waist = new PainCheckDetailEvent();
        // Part 15 gets a higher pain result (2) than part 11 (1); the data read back later reports
        // part 15's value through getWaist.
        waist.setPartId(15);
        waist.setPainCheckResult(2);
        PainCheckDetailEvent neck = new PainCheckDetailEvent();
        neck.setPartId(11);
        neck.setPainCheckResult(1);
        PainCheckReportEvent pain = new PainCheckReportEvent();
        pain.setFatigueResult(2);
        // Part 11 is listed before part 15, so the higher result is not simply the first entry.
        pain.setPainList(Arrays.asList(neck, waist));
        HealthAndPainEvent check = new HealthAndPainEvent();
        check.setTypeCode("EC-628X9-RES");
        check.setHealthReport(health);
        check.setPainReport(pain);

        ViewRecorder checkView = new ViewRecorder();
        new PainCheckPresenterImpl(context, checkView.as(IPainCheckView.class)).putCheckData(check);
        // putCheckSuccess hands back the stored record as its first argument.
        HealthAndPain result = (HealthAndPain) checkView.await("putCheckSuccess")[0];
        assertEquals("97", result.getOxygen());
        // The oxygen reading comes back as the string "97", and the result comes back as "2".
        assertEquals("2", result.getResult());

        ViewRecorder dataView = new ViewRecorder();
        new DataPresenterImpl(dataView.as(IDataView.class)).getHealthData(context);
        DataBean data = (DataBean) dataView.await("getHealthDataSuccess")[0];
        // The server is fresh for each test, so the single upload gives exactly one health record.
        assertEquals(1, data.getHealthInfoList().size());
        assertEquals(2, data.getLastHealthInfo().getWaist());
        // The pulse was sent as the string "72" but is read back as the int 72.
        assertEquals(72, data.getLastHealthInfo().getPulseRate());

        ViewRecorder recommendView = new ViewRecorder();
        new RecommendPresenterImpl(context, recommendView.as(IRecommendView.class)).getIntelligentRecommend();
        // With part 15 scoring highest, the intelligent recommendation must be the program with
        // this exact name.
        assertEquals("腰臀舒缓", ((Recommend) recommendView.await("getIntelligentSuccess")[0]).getName());
    }
}
