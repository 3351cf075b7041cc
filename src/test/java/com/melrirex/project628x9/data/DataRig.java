/*
 * Helpers shared by the data-tab tests. Two seeders push a body check or a massage session through
 * the app's own presenters to the backend. The lookups find fragments and views inside a running
 * activity. Each seeder awaits its presenter's success callback before returning, so records are
 * stored in call order before a test opens the tab. The lookups walk the fragment and view trees
 * depth-first and return the UI as it is at that moment; tests poll them with TestBackend.await
 * when content loads later.
 */
package com.melrirex.project628x9.data;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.event.HealthAndPainEvent;
import com.melrirex.project628x9.bean.event.HealthBloodOxygenEvent;
import com.melrirex.project628x9.bean.event.HealthCheckReportEvent;
import com.melrirex.project628x9.bean.event.HealthPulseRateEvent;
import com.melrirex.project628x9.bean.event.PainCheckDetailEvent;
import com.melrirex.project628x9.bean.event.PainCheckReportEvent;
import com.melrirex.project628x9.testutil.ViewRecorder;
import com.melrirex.project628x9.ui.data.DataFragment;
import com.melrirex.project628x9.ui.home.HomePresenterImpl;
import com.melrirex.project628x9.ui.home.IHomeView;
import com.melrirex.project628x9.ui.home.intelligent.IPainCheckView;
import com.melrirex.project628x9.ui.home.intelligent.PainCheckPresenterImpl;
import com.melrirex.project628x9.util.Constants;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;

/** Shared steps of the data-tab tests. */
final class DataRig {
    /**
     * Stored as device_type_code before launch by the data tests, and attached to every check
     * uploaded by check().
     */
    static final String TYPE_CODE = "EC-628X9-RES";
    /**
     * The seven charts of the health page; tests expect every one of them to hold the same number
     * of entries.
     */
    static final int[] CHARTS = {R.id.chart_ox, R.id.chart_ml, R.id.chart_plzs, R.id.chart_neck, R.id.chart_shoulder,
            R.id.chart_back, R.id.chart_waist};

    private DataRig() {
    }

    /** A body check uploaded the way the chair's check screen uploads it. */
    static void check(int oxygenValue, int pulse, int fatigue, int neck, int waist) {
        HealthBloodOxygenEvent oxygen = new HealthBloodOxygenEvent();
        oxygen.setOxygenValue(String.valueOf(oxygenValue));
        HealthPulseRateEvent rate = new HealthPulseRateEvent();
        rate.setRateValue(String.valueOf(pulse));
        HealthCheckReportEvent health = new HealthCheckReportEvent();
        health.setOxygenList(Collections.singletonList(oxygen));
        health.setRateList(Collections.singletonList(rate));
        // Only the neck and waist parts are sent; HealthDataTest reads their results back as the
        // pain-point images.
        PainCheckDetailEvent neckPart = new PainCheckDetailEvent();
        neckPart.setPartId(11);
        neckPart.setPainCheckResult(neck);
        PainCheckDetailEvent waistPart = new PainCheckDetailEvent();
        waistPart.setPartId(15);
        waistPart.setPainCheckResult(waist);
        PainCheckReportEvent pain = new PainCheckReportEvent();
        pain.setFatigueResult(fatigue);
        pain.setPainList(Arrays.asList(neckPart, waistPart));
        HealthAndPainEvent event = new HealthAndPainEvent();
        event.setTypeCode(TYPE_CODE);
        event.setHealthReport(health);
        event.setPainReport(pain);
        ViewRecorder view = new ViewRecorder();
        // The presenter is built on the application context and reports to a recorded proxy of its
        // view interface.
        new PainCheckPresenterImpl(RuntimeEnvironment.getApplication(), view.as(IPainCheckView.class)).putCheckData(event);
        // Returning only after the success callback means the next check is not uploaded until
        // this one is done.
        view.await("putCheckSuccess");
    }

    /** A massage session committed the way the home screen commits it when a program ends. */
    static void session(String program, int minutes, String start) {
        ViewRecorder view = new ViewRecorder();
        new HomePresenterImpl(RuntimeEnvironment.getApplication(), view.as(IHomeView.class))
                .commitMassageTime(0, program, "01", minutes * 60, start, start);
        view.await("commitTimeSuccess");
    }

    /** The added fragment of the given class (at any depth) whose arguments hold the given values. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type, String... keyValues) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                boolean match = true;
                for (int i = 0; i < keyValues.length; i += 2) {
                    match &= keyValues[i + 1].equals(f.getArguments().getString(keyValues[i]));
                }
                if (match) {
                    return type.cast(f);
                }
            }
            // The search goes into every fragment's child manager, since the month and year pages
            // sit inside nested pagers.
            T inner = fragment(f.getChildFragmentManager(), type, keyValues);
            if (inner != null) {
                return inner;
            }
        }
        // Null when nothing matches yet; callers poll until it is found.
        return null;
    }

    /** The views of one type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static DataFragment data(FragmentActivity main) {
        // The data tab is looked up by the second main-screen tag and is null until that tab has
        // been added.
        return (DataFragment) main.getSupportFragmentManager().findFragmentByTag(Constants.TAG_ARRAY_MAIN[1]);
    }

    static View page(FragmentActivity main) {
        // Null until the fragment has created its view.
        return data(main).getView();
    }
}
