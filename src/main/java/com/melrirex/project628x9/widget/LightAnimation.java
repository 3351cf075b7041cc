/*
 * Draws one circle whose color and radius follow a shared phase, which a single ValueAnimator
 * sweeps 0→1→0 every 1.5 s. setLightType picks a row of COLORS and creates the animator on its
 * first call. The attach and detach callbacks start and cancel the animator, so it runs only while
 * the view is in a window.
 */
package com.melrirex.project628x9.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 灯光效果预览：按 0..6（波浪、活力、放松、彩虹、朦胧、呼吸、唤醒）播放对应的颜色变化。
 */
public class LightAnimation extends View {
    /**
     * Each row holds the start and end color of one light type, and the row index is the type.
     */
    private static final int[][] COLORS = {
            {0xFF2196F3, 0xFF00BCD4}, {0xFFFF5722, 0xFFFFC107}, {0xFF4CAF50, 0xFF8BC34A},
            {0xFFF44336, 0xFF2196F3}, {0xFF9C27B0, 0xFFE1BEE7}, {0xFFFF9800, 0xFF3E2723}, {0xFFFFEB3B, 0xFFFFFFFF}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lightType;
    private float phase;
    private ValueAnimator animator;

    public LightAnimation(Context context) {
        this(context, null);
    }

    public LightAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLightType(int type) {
        // Out-of-range types are clamped, so -1 becomes 0 and 9 becomes 6, and COLORS[lightType]
        // in onDraw stays in bounds.
        lightType = Math.max(0, Math.min(type, COLORS.length - 1));
        // The animator is created lazily, so nothing animates before the first setLightType. After
        // that the same animator is reused and only the type changes.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        // If the view is not yet attached, starting is left to onAttachedToWindow. The isStarted
        // check keeps a running sweep from restarting on every type change.
        if (isAttachedToWindow() && !animator.isStarted()) {
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before any setLightType the animator is null, and the circle stays at phase 0 with the
        // first color.
        if (animator != null) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] c = COLORS[lightType];
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(blend(c[0], c[1], phase));
        // The radius runs from 60% of the half-size at phase 0 to the full half-size at phase 1. A
        // 200 px square view gives 60 px to 100 px.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * (0.6f + 0.4f * phase), paint);
    }

    /**
     * Each channel is interpolated on its own and alpha is dropped, so the result is always
     * opaque. A channel going from 0 to 255 at t = 0.5 gives 127, because the cast truncates.
     */
    private static int blend(int a, int b, float t) {
        return Color.rgb((int) (Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                (int) (Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                (int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }
}
