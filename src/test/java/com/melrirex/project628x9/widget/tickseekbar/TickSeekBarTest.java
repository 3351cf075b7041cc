/*
 * Lays a TickSeekBar out with six tick texts and taps it once between two ticks. It checks that
 * the progress read at release is the nearest tick's value.
 */
package com.melrirex.project628x9.widget.tickseekbar;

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

@RunWith(RobolectricTestRunner.class)
public class TickSeekBarTest {

    /** StrengthFragment sends level progress / 20 on release, so a release must land on a tick. */
    @Test
    public void releaseSnapsToNearestTick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TickSeekBar bar = new TickSeekBar(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar);
        activity.setContentView(root);
        // The touch x below treats the track as starting 10 px in and spanning 1000 px of the 1020
        // px width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1020, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1020, 100);
        // Six texts give six ticks, so tick n maps to progress n times 20 and runs from 0 to 100.
        bar.customTickTexts(new String[]{"0", "1", "2", "3", "4", "5"});
        // A one-element array lets the anonymous listener write the result; -1 means no release
        // was seen.
        int[] released = {-1};
        bar.setOnSeekChangeListener(new TickSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {
                // Progress is read at release, after any snapping.
                released[0] = tickSeekBar.getProgress();
            }
        });

        // Just short of the fourth tick (progress 60): about 58.
        long t = SystemClock.uptimeMillis();
        // 10 + 1000 × 0.58 = 590, about progress 58, which is nearer 60 than 40.
        float x = 10 + 1000 * 0.58f;
        // A down and an up at the same point with no move in between, as a plain tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));

        assertEquals(60, released[0]);
    }
}
