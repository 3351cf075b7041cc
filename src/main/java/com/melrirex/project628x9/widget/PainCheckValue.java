/*
 * Draws one filled, rounded horizontal bar whose color comes from the pain type and whose length
 * comes from an integer value. Callers chain setType and setValue, which only store the fields.
 * onDraw reads both fields on each pass and fills the rect of the matching type. Neither setter
 * requests a redraw, so new values appear on the next draw triggered elsewhere.
 */
package com.melrirex.project628x9.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.LogUtil;

public class PainCheckValue extends View {
    private static final String TAG = PainCheckValue.class.getSimpleName();
    private Context mContext;
    private Paint mildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint moderatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint severePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only PAIN_CHECK_MILD, PAIN_CHECK_MODERATE and PAIN_CHECK_SEVERE draw anything; the default 0
     * or any other number leaves the view blank.
     */
    private int type;
    public static final int PAIN_CHECK_MILD = 1;
    public static final int PAIN_CHECK_MODERATE = 2;
    public static final int PAIN_CHECK_SEVERE = 3;
    private static final int COLOR_RED = Color.rgb(238, 111, 68);
    private static final int COLOR_YELLOW = Color.rgb(228, 179, 106);
    private static final int COLOR_GREEN = Color.rgb(99, 212, 155);
    private final RectF mildRectF = new RectF();
    private final RectF moderateRectF = new RectF();
    private final RectF severeRectF = new RectF();
    /**
     * Measured in sixths: 6 puts the right edge at the padded, inset right side, larger values run
     * past it, and 0 puts it at x 0, left of the bar's left edge.
     */
    private int value;

    public PainCheckValue(Context context) {
        this(context, null);
    }

    public PainCheckValue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain to this one, so the paints are configured once before any
     * draw.
     */
    public PainCheckValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Style is FILL, so the 12 dp stroke width is never stroked; onDraw reads it back as the
        // inset on the left, top, right and bottom.
        mildPaint.setStrokeWidth(dp2px(12));
        mildPaint.setStyle(Paint.Style.FILL);
        mildPaint.setColor(COLOR_GREEN);
        moderatePaint.setStrokeWidth(dp2px(12));
        moderatePaint.setStyle(Paint.Style.FILL);
        moderatePaint.setColor(COLOR_YELLOW);
        severePaint.setStrokeWidth(dp2px(12));
        severePaint.setStyle(Paint.Style.FILL);
        severePaint.setColor(COLOR_RED);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.i(TAG, "onDraw --- type = " + type + " , value = " + value);
        float width;
        // The bar's right edge scales with value in sixths of the available width; each type reuses its own rect.
        switch (type) {
            case PAIN_CHECK_MILD:
                width = mildPaint.getStrokeWidth();
                // The rect is refreshed on every draw, so later setValue calls and size changes
                // move this bar.
                // For example, width 612, no padding, inset 36 and value 3 give left 36 and
                // right (612 - 36) / 6 * 3 = 288.
                mildRectF.set(getPaddingLeft() + width, getPaddingTop() + width, (getWidth() - getPaddingRight() - width) / 6f * value, getHeight() - getPaddingBottom() - width);
                // The corner radius of 50 is in pixels, not converted from dp, so the rounding
                // looks different across screen densities.
                canvas.drawRoundRect(mildRectF, 50, 50, mildPaint);
                break;
            case PAIN_CHECK_MODERATE:
                width = moderatePaint.getStrokeWidth();
                moderateRectF.set(getPaddingLeft() + width, getPaddingTop() + width, (getWidth() - getPaddingRight() - width) / 6f * value, getHeight() - getPaddingBottom() - width);
                canvas.drawRoundRect(moderateRectF, 50, 50, moderatePaint);
                break;
            case PAIN_CHECK_SEVERE:
                width = severePaint.getStrokeWidth();
                severeRectF.set(getPaddingLeft() + width, getPaddingTop() + width, (getWidth() - getPaddingRight() - width) / 6f * value, getHeight() - getPaddingBottom() - width);
                canvas.drawRoundRect(severeRectF, 50, 50, severePaint);
                break;
        }
    }

    /**
     * Returns this so calls can be chained, for example setType(PAIN_CHECK_SEVERE).setValue(4).
     */
    public PainCheckValue setType(int type) {
        this.type = type;
        return this;
    }

    public PainCheckValue setValue(int value) {
        this.value = value;
        return this;
    }

    /**
     * Converts dp to pixels through the context kept by the constructor; only initView calls it.
     */
    private int dp2px(int dpValue) {
        return DensityUtil.dip2px(mContext, dpValue);
    }


}
