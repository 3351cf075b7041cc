/*
 * Draws two translucent sine waves, filled down to the bottom edge and a quarter period apart.
 * Both shift by a phase that setAnim cycles from 0 to 2π every two seconds. The animator is built
 * once and reused, and both setAnim(false) and detaching cancel it.
 */
package com.melrirex.project628x9.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 检测中的双波浪动画，setAnim(true) 开始流动，false 停止。
 */
public class DoubleWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float offset;
    private ValueAnimator animator;

    public DoubleWaveView(Context context) {
        this(context, null);
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnim(boolean isAnim) {
        if (!isAnim) {
            if (animator != null) animator.cancel();
            return;
        }
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                offset = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both colours carry the same partial alpha in their top byte, so the waves blend where
        // they overlap.
        drawWave(canvas, 0x8042D5B1, offset);
        drawWave(canvas, 0x8070D144, offset + (float) Math.PI / 2);
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        float w = getWidth(), h = getHeight();
        path.reset();
        // Starting and ending at the bottom corners closes the shape under the curve, so it fills
        // downward.
        path.moveTo(0, h);
        // Sampled every 4 pixels, each wave spans one full period across the width, centred at
        // mid-height with an amplitude of one sixth of the height.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (h / 2 + h / 6 * Math.sin(2 * Math.PI * x / w + shift)));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
