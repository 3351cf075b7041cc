/*
 * Animates a ten-second countdown. start runs a linear ValueAnimator from 1 to 0, and each update
 * stores the remaining fraction and redraws. onDraw turns that fraction into an accent arc over a
 * grey track plus the whole seconds left. Detaching cancels the animator, and nothing is reported
 * when it finishes.
 */
package com.melrirex.project628x9.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;

/**
 * 圆形倒计时：圆弧随剩余时间缩短，中间显示剩余秒数。
 */
public class CountDownProgressBar extends View {
    private static final int SECONDS = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 1, so before start the ring is full and shows 10.
     */
    private float remaining = 1f;
    private ValueAnimator animator;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void start() {
        // Cancelling the previous animator lets start restart the count without two animators
        // writing to remaining.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(SECONDS * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            remaining = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_track));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_accent));
        // The arc starts at the top and runs clockwise, shrinking as remaining falls.
        canvas.drawArc(oval, -90, 360 * remaining, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 3f);
        // Seconds round up, so 10 stays shown until a full second has passed: remaining 0.95 gives
        // ceil(9.5) = 10, and 0 appears only at the end.
        canvas.drawText(String.valueOf((int) Math.ceil(remaining * SECONDS)), size / 2f, size / 2f + size / 9f, paint);
    }
}
