/*
 * Lays a DoubleSlideSeekBar out at 1000 by 200 px in a real activity, drives it with synthetic
 * touch sequences and checks the range its listener reports against the label list.
 */
package com.melrirex.project628x9.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoubleSlideSeekBarTest {

    /**
     * Latest range from the listener as {left, right}; it stays null until the first report and is
     * overwritten by each drag.
     */
    private float[] last;

    private DoubleSlideSeekBar bar(List<String> labels) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleSlideSeekBar bar = new DoubleSlideSeekBar(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar);
        activity.setContentView(root);
        // Explicit measure and layout give the bar a fixed 1000 px width, so the x positions used
        // by drag land on known label positions.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 200);
        bar.setLabelList(labels);
        bar.setOnRangeListener((leftMin, rightMax) -> last = new float[]{leftMin, rightMax});
        return bar;
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and use y 10, which lies inside the 200 px
        // height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /**
     * FragmentDataHealth rounds the reported positions and uses them as list indexes, and it
     * clears and refills the label list it passed in whenever the range changes.
     */
    @Test
    public void rangeStaysWithinLabelsAfterCallerReusesItsList() {
        List<String> labels = new ArrayList<>(Arrays.asList("01-01", "01-02", "01-03", "01-04", "01-05"));
        DoubleSlideSeekBar bar = bar(labels);

        // Dragging from the right edge to the middle moves the right thumb, giving 0..2 over five
        // labels.
        drag(bar, 995, 520);
        assertEquals(0f, last[0], 0f);
        assertEquals(2f, last[1], 0f);

        // The caller's list now holds one label, yet the expected values still come from the five
        // given at setup. The left thumb, dragged right, stops at the right thumb, so both report
        // 2.
        labels.clear();
        labels.add("01-01");
        drag(bar, 5, 990);
        assertEquals(2f, last[0], 0f);
        assertEquals(2f, last[1], 0f);
    }
}
