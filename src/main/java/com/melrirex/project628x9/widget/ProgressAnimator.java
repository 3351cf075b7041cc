/*
 * Draws one accent-colored line whose position follows a progress value from 0 to 1, driven by a
 * linear 10-second ValueAnimator that plays once. Type 1 moves a full-width line from top to
 * bottom; any other type grows a horizontal line at mid-height from left to right. Setting the
 * type restarts the sweep, and detaching cancels it.
 */
package com.melrirex.project628x9.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;

/**
 * 检测进度动画。页面类型 1（体型检测）为自上而下的扫描线，2（肩部位置）为横向进度条。
 */
public class ProgressAnimator extends View {
    private static final long DURATION = 10_000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageType = 1;
    private float progress;
    private ValueAnimator animator;

    public ProgressAnimator(Context context) {
        this(context, null);
    }

    public ProgressAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.hw_accent));
        // The stroke width is in raw pixels, not dp.
        paint.setStrokeWidth(6);
    }

    public void setPageType(int type) {
        pageType = type;
        againAnimation();
    }

    /**
     * 从头再播放一次
     */
    public void againAnimation() {
        // Cancelling first keeps the old animator's updates from competing with the new one for
        // progress.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        // The sweep starts whether or not the view is attached. After a detach cancels it, it does
        // not restart until againAnimation or setPageType is called again.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageType == 1) {
            // At progress 0.5 on a 400 px tall view, the scan line sits at y = 200.
            float y = getHeight() * progress;
            canvas.drawLine(0, y, getWidth(), y, paint);
        } else {
            float y = getHeight() / 2f;
            canvas.drawLine(0, y, getWidth() * progress, y, paint);
        }
    }
}
