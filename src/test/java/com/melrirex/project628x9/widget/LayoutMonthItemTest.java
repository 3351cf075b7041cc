/*
 * Builds a month strip of three LayoutMonthItems, two in one year and one in another year with the
 * same month index. It taps two of them, then checks the DataMonthBean events posted on the bus
 * and which items end up selected.
 */
package com.melrirex.project628x9.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.DataMonthBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutMonthItemTest {

    /**
     * Inflated with a null parent and attached through addItemView; the label is "M" plus the
     * index.
     */
    private static LayoutMonthItem item(Activity activity, LayoutHorizontalScroll strip, int index, String year) {
        // Built as FragmentDataMassageYear builds its month strip.
        LayoutMonthItem item = (LayoutMonthItem) LayoutInflater.from(activity).inflate(R.layout.tv_month_item, null, false);
        item.setMonthData(index, year, "M" + index);
        strip.addItemView(item);
        return item;
    }

    /** A tap is the only way the user picks a month: it must select that month and no other. */
    @Test
    public void tapSelectsItsMonthOnlyWithinItsYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutHorizontalScroll strip = new LayoutHorizontalScroll(activity);
        activity.setContentView(strip);
        LayoutMonthItem march = item(activity, strip, 3, "2026");
        LayoutMonthItem may = item(activity, strip, 5, "2026");
        LayoutMonthItem otherYearMay = item(activity, strip, 5, "2025");
        List<String> posted = new ArrayList<>();
        // Records each event as year/position, so one string assert checks both fields and their
        // order.
        Observer<DataMonthBean> observer = b -> posted.add(b.getmYear() + "/" + b.getmPosition());
        // observeForever needs no lifecycle owner; the finally block removes the observer so it
        // stops collecting once this test ends.
        LiveEventBus.get().with("BUS_DATA_MONTH", DataMonthBean.class).observeForever(observer);
        try {
            march.performClick();
            may.performClick();
            // Idles the main looper so anything queued there is delivered before posted is read.
            ShadowLooper.idleMainLooper();
        } finally {
            LiveEventBus.get().with("BUS_DATA_MONTH", DataMonthBean.class).removeObserver(observer);
        }

        // March loses its selection once May is tapped, and the other year's May, which shares
        // position 5, stays unselected.
        assertEquals("[2026/3, 2026/5]", posted.toString());
        assertTrue(may.isSelected());
        assertFalse(march.isSelected());
        assertFalse(otherYearMay.isSelected());
    }
}
