/*
 * Places a list of labels at evenly spaced positions on a horizontal track with two thumbs. Touch
 * x is converted to a fractional label index. On down the nearer thumb is picked, and each move
 * shifts it. On up or cancel both thumbs snap to whole indices. The listener gets onRange after
 * every move and again after snapping. onDraw maps the indices back to x to draw the track, the
 * highlighted range, the thumbs and the labels under them.
 */
package com.melrirex.project628x9.widget;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 双向滑动条：在日期标签上选一个区间。回调给出两个滑块所在的标签下标（0..size-1，
 * 拖动中为小数，松手后取整）。
 */
public class DoubleSlideSeekBar extends View {

    public interface onRangeListener {
        void onRange(float leftMin, float rightMax);
    }

    private onRangeListener mListener;
    /** Own copy: the caller clears and refills the list it passes in. */
    private final List<String> mLabels = new ArrayList<>();
    /**
     * Thumb positions as label indices, kept at mLeft <= mRight by moveThumb; they hold fractions
     * only during a drag.
     */
    private float mLeft, mRight;
    /** 0 none, 1 left thumb, 2 right thumb */
    private int mDragging;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels. The track is inset by it at both ends so end thumbs stay within the
     * padding.
     */
    private final int mThumbRadius;
    private final int mColorTrack, mColorRange;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = DensityUtil.dip2px(context, 9);
        mColorTrack = ContextCompat.getColor(context, R.color.hw_track);
        mColorRange = ContextCompat.getColor(context, R.color.hw_health);
        mPaint.setTextSize(DensityUtil.dip2px(context, 11));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(onRangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置标签并选中全部区间
     */
    public void setLabelList(List<String> labels) {
        mLabels.clear();
        mLabels.addAll(labels);
        mLeft = 0;
        // With an empty list, mRight is clamped to 0 rather than -1.
        mRight = Math.max(0, mLabels.size() - 1);
        invalidate();
    }

    /**
     * 数据刷新后重新设置标签，区间回到全部
     */
    public void refreshLabelList(List<String> labels) {
        setLabelList(labels);
    }

    private float startX() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        // The distance between the centres of thumbs at the first and last label.
        return getWidth() - getPaddingRight() - mThumbRadius - startX();
    }

    private float xOf(float index) {
        int last = mLabels.size() - 1;
        // With one label or none, every index maps to the track start. Example: with 5 labels,
        // startX 30 and trackWidth 400, index 2 gives 30 + 400 * 2 / 4 = 230.
        return last <= 0 ? startX() : startX() + trackWidth() * index / last;
    }

    private float indexOf(float x) {
        int last = mLabels.size() - 1;
        if (last <= 0 || trackWidth() <= 0) {
            return 0;
        }
        // The reverse of xOf, clamped to 0..last so a finger past either end pins the thumb there.
        // With the numbers above, x 130 gives 100 / 400 * 4 = 1.0.
        float index = (x - startX()) / trackWidth() * last;
        return Math.max(0, Math.min(last, index));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no labels declines the gesture, so its later events are not
        // delivered here.
        if (mLabels.isEmpty()) {
            return false;
        }
        float index = indexOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; on a tie the one on the free side does.
                float toLeft = Math.abs(index - mLeft), toRight = Math.abs(index - mRight);
                // Example: with both thumbs collapsed at 2, a touch at 1 ties and, being left of
                // mLeft, moves the left thumb; a touch at 3 moves the right.
                mDragging = toLeft < toRight || (toLeft == toRight && index < mLeft) ? 1 : 2;
                // Keeps a scrolling parent, such as a pager, from taking over the horizontal drag;
                // it is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before rounding, so releasing at 2.6 leaves the
                // thumb at 3.
                moveThumb(index);
                mLeft = Math.round(mLeft);
                mRight = Math.round(mRight);
                mDragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                notifyRange();
                return true;
            default:
                return false;
        }
    }

    private void moveThumb(float index) {
        if (mDragging == 1) {
            // One thumb cannot pass the other: dragging the left past mRight stops it at mRight,
            // so both may share an index.
            mLeft = Math.min(index, mRight);
        } else if (mDragging == 2) {
            mRight = Math.max(index, mLeft);
        }
        invalidate();
        notifyRange();
    }

    private void notifyRange() {
        if (mListener != null) {
            mListener.onRange(mLeft, mRight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus two text heights for the labels; the width takes
        // what the parent offers.
        int height = getPaddingTop() + getPaddingBottom() + mThumbRadius * 2 + (int) (mPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLabels.isEmpty()) {
            return;
        }
        float cy = getPaddingTop() + mThumbRadius;
        mPaint.setStrokeWidth(mThumbRadius / 3f);
        mPaint.setColor(mColorTrack);
        canvas.drawLine(startX(), cy, startX() + trackWidth(), cy, mPaint);
        mPaint.setColor(mColorRange);
        canvas.drawLine(xOf(mLeft), cy, xOf(mRight), cy, mPaint);
        canvas.drawCircle(xOf(mLeft), cy, mThumbRadius, mPaint);
        canvas.drawCircle(xOf(mRight), cy, mThumbRadius, mPaint);
        float textY = cy + mThumbRadius + mPaint.getTextSize() * 1.4f;
        // Labels use the nearest whole index, so during a drag they show where the thumb will
        // snap. When both thumbs round to the same index, only one label is drawn to avoid
        // overlap.
        canvas.drawText(mLabels.get(Math.round(mLeft)), xOf(mLeft), textY, mPaint);
        if (Math.round(mRight) != Math.round(mLeft)) {
            canvas.drawText(mLabels.get(Math.round(mRight)), xOf(mRight), textY, mPaint);
        }
    }
}
