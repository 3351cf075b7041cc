/*
 * Seeds massage sessions through DataRig, opens the massage-time page of the data tab and checks
 * its statistics. The page is a pager of years. Each year holds a year fragment with a month strip
 * and a pager of month fragments. Fragments are told apart by their "year" and "formatMonth"
 * arguments, and "00" selects the whole year. Month and year pages fill from backend responses, so
 * the tests poll with TestBackend.await. Sessions are dated from today so that they fall in the
 * current year and month or in months chosen from them.
 */
package com.melrirex.project628x9.data;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.data.FragmentDataMassageMonth;
import com.melrirex.project628x9.ui.data.FragmentDataMassageYear;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.widget.LayoutMonthItem;
import com.melrirex.project628x9.widget.LayoutTimeAvrItem;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The massage-time page of the data tab: statistics per month or year, month strip and year arrows. */
@RunWith(RobolectricTestRunner.class)
public class MassageTimeTest {
    /**
     * Each test gets its own server, started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Today's year and month decide which pages show the seeded sessions.
     */
    private final int year = LocalDate.now().getYear();
    private final int month = LocalDate.now().getMonthValue();

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        TestBackend.signIn(server, "time@example.com");
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", DataRig.TYPE_CODE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Zero-pads year, month and day into slash form with a fixed 10:00:00 time, the form the
     * session seeder sends as its start.
     */
    private String day(int y, int m, int d) {
        return String.format(Locale.ROOT, "%04d/%02d/%02d 10:00:00", y, m, d);
    }

    private FragmentActivity openMassagePage() {
        FragmentActivity main = (FragmentActivity) AppDriver.launch();
        main.findViewById(R.id.rb_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_tab_massage).performClick();
        // Both tab switches need their fragments in place: one idle after the data tab, then 500
        // ms after the massage tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    /**
     * Polls until the month fragment for that year and two-digit month exists and shows a
     * non-empty total, then looks it up once more to return its view.
     */
    private View monthPage(FragmentActivity main, int y, String formatMonth) {

        TestBackend.await(() -> {
            FragmentDataMassageMonth page = DataRig.fragment(main.getSupportFragmentManager(), FragmentDataMassageMonth.class,
                    "year", String.valueOf(y), "formatMonth", formatMonth);
            return page != null && !text(page.getView(), R.id.tv_time_total).isEmpty();
        });
        return DataRig.fragment(main.getSupportFragmentManager(), FragmentDataMassageMonth.class,
                "year", String.valueOf(y), "formatMonth", formatMonth).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void currentMonthShowsTotalsProgramBarsAndScale() {
        // 20 and 35 minutes on two days give a total of 55 over 2 days; 55 / 2 = 27.5 is shown as
        // 27.
        DataRig.session("大师精选", 20, day(year, month, 1));
        DataRig.session("中医理疗", 35, day(year, month, 2));
        FragmentActivity main = openMassagePage();
        View page = monthPage(main, year, String.format(Locale.ROOT, "%02d", month));
        assertEquals("55", text(page, R.id.tv_time_total));
        assertEquals("2", text(page, R.id.tv_time_day_total));
        assertEquals("27", text(page, R.id.tv_day_average));
        // The program with the most minutes fills the first row.
        assertEquals(ProgramUtil.getProgramName(main, "中医理疗"), text(page, R.id.time_name_one));
        ProgressBar first = page.findViewById(R.id.time_progress_one);
        // The largest bar, 35 minutes, sets a scale of 40, shown as six ticks 8 apart.
        assertEquals(40, first.getMax());
        assertEquals(35, first.getProgress());
        assertEquals(20, ((ProgressBar) page.findViewById(R.id.time_progress_two)).getProgress());
        // With only two programs the third bar is hidden but keeps its space.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.time_progress_three).getVisibility());
        List<String> scale = new ArrayList<>();
        for (LayoutTimeAvrItem tick : DataRig.views(page.findViewById(R.id.time_average_ll), LayoutTimeAvrItem.class)) {
            scale.add(tick.getText().toString());
        }
        assertEquals(java.util.Arrays.asList("0", "8", "16", "24", "32", "40"), scale);
        // the first record is from this year: there is no older year to go to
        assertFalse(DataRig.page(main).findViewById(R.id.data_time_iv_year_left).isEnabled());
        assertFalse(DataRig.page(main).findViewById(R.id.data_time_iv_year_right).isEnabled());
    }

    @Test
    public void tappingWholeYearShowsTheYearsTotals() {
        // A month other than the current one, still in this year.
        int other = month == 1 ? 2 : 1;
        DataRig.session("大师精选", 20, day(year, month, 1));
        DataRig.session("大师精选", 30, day(year, other, 3));
        FragmentActivity main = openMassagePage();
        View yearPage = DataRig.fragment(main.getSupportFragmentManager(), FragmentDataMassageYear.class,
                "year", String.valueOf(year)).getView();
        ViewPager months = yearPage.findViewById(R.id.data_time_second_viewpager);
        // The strip index of the current month equals its month number, because index 0 is the
        // whole year.
        TestBackend.await(() -> months.getCurrentItem() == month);
        // The first strip item is the whole-year choice.
        LayoutMonthItem wholeYear = DataRig.views(yearPage, LayoutMonthItem.class).get(0);
        wholeYear.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, months.getCurrentItem());
        assertTrue(wholeYear.isSelected());
        // Month "00" is the whole-year page; its total is 20 + 30 = 50.
        View page = monthPage(main, year, "00");
        assertEquals("50", text(page, R.id.tv_time_total));
    }

    @Test
    public void yearArrowsBrowseBackToTheFirstRecord() {
        // A single session two years back makes three year pages: this year and the two before it.
        DataRig.session("大师精选", 20, day(year - 2, 5, 1));
        FragmentActivity main = openMassagePage();
        View page = DataRig.page(main);
        View left = page.findViewById(R.id.data_time_iv_year_left);
        View right = page.findViewById(R.id.data_time_iv_year_right);
        ViewPager years = page.findViewById(R.id.data_time_first_viewpager);
        // Waits for all three year pages before using the arrows.
        TestBackend.await(() -> years.getAdapter() != null && years.getAdapter().getCount() == 3);
        // The left arrow goes to the older year, and the title changes at once.
        left.performClick();
        assertEquals(String.valueOf(year - 1), text(page, R.id.data_time_tv_year));
        assertTrue(right.isEnabled());
        left.performClick();
        assertEquals(String.valueOf(year - 2), text(page, R.id.data_time_tv_year));
        assertFalse(left.isEnabled());
        // The oldest year is item 2, so item 0 is the current year.
        assertEquals(2, years.getCurrentItem());
        right.performClick();
        assertEquals(String.valueOf(year - 1), text(page, R.id.data_time_tv_year));
        assertTrue(left.isEnabled());
        // back on the current year, whose page was rebuilt, the month strip is as before
        right.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View current = DataRig.fragment(main.getSupportFragmentManager(), FragmentDataMassageYear.class,
                "year", String.valueOf(year)).getView();
        // The strip holds 13 items: the whole year plus twelve months.
        assertEquals(13, DataRig.views(current, LayoutMonthItem.class).size());
    }

    @Test
    public void shortMonthUsesTheSmallestScaleAndAnEmptyMonthSaysNoData() {
        // The previous month, or February in January; no session is seeded there.
        int other = month == 1 ? 2 : month - 1;
        DataRig.session("大师精选", 7, day(year, month, 1));
        FragmentActivity main = openMassagePage();
        View page = monthPage(main, year, String.format(Locale.ROOT, "%02d", month));
        // 7 minutes sets the smallest scale, 10, so the sixth tick (index 5) reads 10.
        assertEquals(10, ((ProgressBar) page.findViewById(R.id.time_progress_one)).getMax());
        assertEquals("10", DataRig.views(page.findViewById(R.id.time_average_ll), LayoutTimeAvrItem.class).get(5).getText().toString());

        View yearPage = DataRig.fragment(main.getSupportFragmentManager(), FragmentDataMassageYear.class,
                "year", String.valueOf(year)).getView();
        // Strip index other opens that month's page.
        DataRig.views(yearPage, LayoutMonthItem.class).get(other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String format = String.format(Locale.ROOT, "%02d", other);
        // Polls until the empty month's page exists and shows its empty layout.
        TestBackend.await(() -> {
            FragmentDataMassageMonth empty = DataRig.fragment(main.getSupportFragmentManager(), FragmentDataMassageMonth.class,
                    "year", String.valueOf(year), "formatMonth", format);
            return empty != null && empty.getView().findViewById(R.id.time_item_empty_layout).getVisibility() == View.VISIBLE;
        });
        View empty = DataRig.fragment(main.getSupportFragmentManager(), FragmentDataMassageMonth.class,
                "year", String.valueOf(year), "formatMonth", format).getView();
        assertEquals(View.GONE, empty.findViewById(R.id.data_time_has_data).getVisibility());
        assertEquals(main.getString(R.string.data_no), text(empty.findViewById(R.id.time_item_empty_layout), R.id.tv_no_data));
    }
}
