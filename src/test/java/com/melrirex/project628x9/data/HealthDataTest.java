/*
 * Signs in, seeds body checks, launches the main screen and opens its data tab to check the health
 * page. The tests cover the latest values, the fatigue text and colour, the pain-point images, the
 * charts and the empty state. Setup stores DataRig.TYPE_CODE so the launch lands on
 * MainXRActivity. Page content arrives after backend requests, so tests poll with
 * TestBackend.await before asserting. The touch tests dispatch raw MotionEvents and expect the
 * charts to redraw before the next line runs.
 */
package com.melrirex.project628x9.data;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data tab of the main screen: health statistics from the body checks stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {
    /**
     * Each test gets its own server, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        TestBackend.signIn(server, "data@example.com");
        // Storing the type code makes the launch reach MainXRActivity, which openDataTab asserts.
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", DataRig.TYPE_CODE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FragmentActivity openDataTab() {
        FragmentActivity main = (FragmentActivity) AppDriver.launch();
        assertEquals(MainXRActivity.class, main.getClass());
        main.findViewById(R.id.rb_data).performClick();
        // Advancing 500 ms lets the tab switch and any delayed work of the data fragment run
        // before the test looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void titleTabsSwitchBetweenHealthAndMassagePages() {
        FragmentActivity main = openDataTab();
        ViewPager pager = DataRig.page(main).findViewById(R.id.data_viewpager);
        // The health page is pager item 0 and the massage page is item 1.
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.tv_tab_massage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.tv_tab_health).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void healthPageShowsTheLatestCheckAndChartsTheValidOnes() {
        // Three checks are uploaded in order, and the middle one has pulse 0. The latest is the
        // third: oxygen 95, pulse 80 and fatigue 2, which shows as moderate in the mid colour.
        DataRig.check(97, 72, 1, 0, 0);
        DataRig.check(96, 0, 0, 0, 0);
        DataRig.check(95, 80, 2, 1, 2);
        FragmentActivity main = openDataTab();
        View page = DataRig.page(main);
        // Polls until the oxygen field shows the latest check, because the other fields fill from
        // the same response.
        TestBackend.await(() -> "95".equals(text(page, R.id.tv_xy_data)));
        assertEquals("80", text(page, R.id.tv_ml_data));
        assertEquals(main.getString(R.string.degree_moderate), text(page, R.id.tv_plzs_data));
        assertEquals(main.getColor(R.color.color_plzs_mid), ((TextView) page.findViewById(R.id.tv_plzs_data)).getCurrentTextColor());
        // The time is expected as digits in the pattern year/month/day hour:minute:second.
        assertTrue(text(page, R.id.data_latest_time).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Rows of the pain-point table are body parts and columns are results: neck result 1 gives
        // pains[0][1], and waist result 2 gives pains[5][2].
        int[][] pains = AppUtil.getPainPoints();
        assertEquals(pains[0][1], shadowOf(((ImageView) page.findViewById(R.id.data_neck)).getDrawable()).getCreatedFromResId());
        assertEquals(pains[5][2], shadowOf(((ImageView) page.findViewById(R.id.data_waist)).getDrawable()).getCreatedFromResId());
        // the check without a pulse is left out of the charts
        for (int id : DataRig.CHARTS) {
            assertEquals(2, ((LineChart) page.findViewById(id)).getData().getEntryCount());
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.data_ll_has_data).getVisibility());
    }

    @Test
    public void withoutChecksTheHealthPageSaysNoData() {
        FragmentActivity main = openDataTab();
        View page = DataRig.page(main);
        TestBackend.await(() -> page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.data_no), text(page.findViewById(R.id.empty_layout), R.id.tv_no_data));
        assertEquals(View.GONE, page.findViewById(R.id.data_ll_has_data).getVisibility());
    }

    @Test
    public void draggingTheRangeRedrawsTheChartsForTheChosenChecks() {
        // Four checks with pulses 70, 71, 72 and 73, uploaded in that order.
        for (int pulse = 70; pulse < 74; pulse++) {
            DataRig.check(95, pulse, 0, 0, 0);
        }
        FragmentActivity main = openDataTab();
        View page = DataRig.page(main);
        LineChart pulse = page.findViewById(R.id.chart_ml);
        // Waits until all four checks are plotted before touching the slider.
        TestBackend.await(() -> pulse.getData() != null && pulse.getData().getEntryCount() == 4);
        View slider = page.findViewById(R.id.double_slide);
        // The right thumb starts at the last pixel and is dragged to one third of the slider's
        // width.
        float right = slider.getWidth() - 1, second = slider.getWidth() / 3f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, second, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, second, 5, 0));
        // Two entries remain, and entry 1 holds 71, so the range now covers the two oldest checks,
        // 70 and 71.
        assertEquals(2, pulse.getData().getEntryCount());
        assertEquals(71f, pulse.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
    }

    @Test
    public void touchingAChartHighlightsTheSamePointInItsGroup() {
        // Two checks give two points on each chart.
        DataRig.check(97, 72, 1, 0, 0);
        DataRig.check(95, 80, 2, 1, 2);
        FragmentActivity main = openDataTab();
        View page = DataRig.page(main);
        LineChart oxygen = page.findViewById(R.id.chart_ox);
        TestBackend.await(() -> oxygen.getData() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // A touch at the right edge of the oxygen chart picks the point at x=1. The oxygen, pulse
        // and fatigue charts share that highlight, while the neck chart shows none.
        oxygen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, oxygen.getWidth() - 1, 10, 0));
        for (int id : new int[]{R.id.chart_ox, R.id.chart_ml, R.id.chart_plzs}) {
            Highlight[] shown = ((LineChart) page.findViewById(id)).getHighlighted();
            assertEquals(1f, shown[0].getX(), 0f);
        }
        assertNull(((LineChart) page.findViewById(R.id.chart_neck)).getHighlighted());
    }

    @Test
    public void describeOpensTheExplanation() {
        FragmentActivity main = openDataTab();
        DataRig.page(main).findViewById(R.id.data_describe).performClick();
        // The explanation is shown as a dialog, which must already be showing after the click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFinishedCheckRefreshesThePageAndItsRange() {
        DataRig.check(97, 72, 0, 0, 0);
        FragmentActivity main = openDataTab();
        View page = DataRig.page(main);
        LineChart pulse = page.findViewById(R.id.chart_ml);
        // Polls until the first response has filled the page.
        TestBackend.await(() -> "97".equals(text(page, R.id.tv_xy_data)));
        // a lone check is drawn twice so the line has two points
        assertEquals(2, pulse.getData().getEntryCount());
        DataRig.check(93, 90, 3, 2, 1);
        DataRig.check(94, 91, 3, 2, 1);
        // This event makes the page load again; the two new checks only appear after the post.
        LiveEventBus.get().with("BUS_DATA_CHECK_FINISH", Integer.class).post(1);
        TestBackend.await(() -> "94".equals(text(page, R.id.tv_xy_data)));
        assertEquals(main.getString(R.string.degree_severe), text(page, R.id.tv_plzs_data));
        // With three checks there is no doubling, so the count is the true number of checks.
        assertEquals(3, pulse.getData().getEntryCount());
        View slider = page.findViewById(R.id.double_slide);
        // The left thumb jumps from 0 to half the width. That leaves two entries starting at 90,
        // the two newest checks.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, slider.getWidth() * 0.5f, 5, 0));
        assertEquals(2, pulse.getData().getEntryCount());
        assertEquals(90f, pulse.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void aRefusedRequestShowsTheServersMessageAndTheEmptyPage() {
        DataRig.check(97, 72, 0, 0, 0);
        // The stored token is replaced, so the data request is refused; the server's message is
        // shown as a toast.
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "expired");
        FragmentActivity main = openDataTab();
        View page = DataRig.page(main);
        TestBackend.await(() -> "token invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.data_ll_has_data).getVisibility());
    }
}
