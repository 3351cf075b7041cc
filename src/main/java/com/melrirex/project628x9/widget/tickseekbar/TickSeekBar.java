/*
 * Draws a horizontal slider entirely in onDraw: the track, its filled part, a dot and label for
 * each tick text, and a round thumb. Touch x is turned into progress through startX and
 * trackWidth. seekTo stores it via setProgress, which clamps, and notifies only when the rounded
 * value changes. During one gesture the listener gets onStartTrackingTouch, any number of
 * onSeeking calls, and then onStopTrackingTouch.
 */
package com.melrirex.project628x9.widget.tickseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.util.DensityUtil;

/**
 * 带刻度的滑动条，进度 0..100，刻度均分（刻度数 = 刻度文字数，默认 6）。
 * 松手时吸附到最近的刻度，所以停下时的进度总是某个刻度的值。
 */
public class TickSeekBar extends View {

    public interface OnSeekChangeListener {
        void onSeeking(SeekParams seekParams);

        void onStartTrackingTouch(TickSeekBar tickSeekBar);

        void onStopTrackingTouch(TickSeekBar tickSeekBar);
    }

    private static final int MAX = 100;
    /**
     * Six default labels give five intervals, so the ticks sit at 0, 20, 40, 60, 80 and 100.
     */
    private String[] tickTexts = {"0", "1", "2", "3", "4", "5"};
    /**
     * Kept as a float so dragging moves smoothly; getProgress rounds it for callers.
     */
    private float progress;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbRadius;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DensityUtil.dip2px(context, 10);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dip2px(context, 12));
    }

    public void customTickTexts(String[] texts) {
        // Cloning means later changes to the caller's array don't affect the bar, and a null array
        // throws NullPointerException. An empty array draws no ticks and counts as one interval,
        // so a release snaps to 0 or 100.
        tickTexts = texts.clone();
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        // Clamps to 0..100, so touches left of the track, which give negative values, or past its
        // end stick at the ends.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    private float startX() {
        // The track starts one thumb radius inside the padding, so the thumb at 0 is not clipped.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // The floor of 1 keeps the touch math from dividing by zero while the width is still 0
        // before layout.
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - startX());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                seekTo((event.getX() - startX()) / trackWidth() * MAX);
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo((event.getX() - startX()) / trackWidth() * MAX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied first, so a tap with no move still lands there
                // before snapping. With CANCEL the last x is used as is.
                seekTo((event.getX() - startX()) / trackWidth() * MAX);
                int intervals = Math.max(1, tickTexts.length - 1);
                // With 6 ticks the interval is 20. Progress 47 gives 47*5/100 = 2.35, which rounds
                // to 2, so the bar snaps to 40. Progress 50 gives 2.5, which Math.round takes up
                // to 3, so it snaps to 60.
                seekTo(Math.round(progress * intervals / MAX) * (float) MAX / intervals);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return false;
        }
    }

    private void seekTo(float newProgress) {
        // Comparing rounded values keeps fractional moves from firing onSeeking; the callback
        // carries the new rounded value.
        int old = getProgress();
        setProgress(newProgress);
        if (listener != null && old != getProgress()) {
            listener.onSeeking(new SeekParams(getProgress()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the padding, plus the thumb's diameter, plus two text sizes for the labels. At
        // density 3 that is 60 + 72 = 132 px.
        int height = getPaddingTop() + getPaddingBottom() + thumbRadius * 2 + (int) (paint.getTextSize() * 2);
        // Width takes what the parent offers; getDefaultSize falls back to the suggested minimum
        // only when the spec is UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cy is the thumb's center line. At progress 40 the thumb x sits 40% of the way along the
        // track.
        float cy = getPaddingTop() + thumbRadius, x = startX() + trackWidth() * progress / MAX;
        paint.setStrokeWidth(thumbRadius / 3f);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_track));
        canvas.drawLine(startX(), cy, startX() + trackWidth(), cy, paint);
        // The accent color stays set for the tick dots, the labels and the thumb below. The stroke
        // width only affects the lines, since the circles use the default FILL style.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_accent));
        canvas.drawLine(startX(), cy, x, cy, paint);
        int intervals = Math.max(1, tickTexts.length - 1);
        for (int i = 0; i < tickTexts.length; i++) {
            float tx = startX() + trackWidth() * i / intervals;
            canvas.drawCircle(tx, cy, thumbRadius / 4f, paint);
            // Each label's baseline sits 1.4 text sizes below the thumb's bottom edge and is
            // centered on its tick, since the paint uses CENTER alignment.
            canvas.drawText(tickTexts[i], tx, cy + thumbRadius + paint.getTextSize() * 1.4f, paint);
        }
        canvas.drawCircle(x, cy, thumbRadius, paint);
    }
}
