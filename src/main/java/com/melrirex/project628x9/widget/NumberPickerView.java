/*
 * A NumberPicker that draws an extra hint string after its own drawing and keeps the wheel from
 * wrapping. setMaxValue turns wrapping off on every call. refreshByNewDisplayedValues swaps the
 * list of values while keeping the selection in range.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.util.DensityUtil;

/**
 * 滚轮选择器：显示一组文字，可带单位提示（画在选中项右侧）。
 */
public class NumberPickerView extends NumberPicker {
    private String mHintText;
    private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking focus on descendants keeps the picker's inner text field from taking focus on a
        // tap.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mHintPaint.setTextSize(DensityUtil.dip2px(context, 13));
        mHintPaint.setColor(ContextCompat.getColor(context, R.color.hw_accent));
        // This makes sure onDraw runs for this ViewGroup, so the hint is painted.
        setWillNotDraw(false);
    }

    /**
     * NumberPicker turns wrapping back on when the range grows; the wheels here stop at both ends.
     */
    @Override
    public void setMaxValue(int maxValue) {
        super.setMaxValue(maxValue);
        setWrapSelectorWheel(false);
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
        invalidate();
    }

    /**
     * @return 当前显示内容的条数
     */
    public int getRawContentSize() {
        String[] values = getDisplayedValues();
        return values == null ? 0 : values.length;
    }

    /**
     * 换一组显示内容（如切换月份后的天数），选中项尽量保持不变。
     */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        int value = getValue();
        // The range must be cleared first: NumberPicker checks the old values against a new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(displayedValues.length - 1);
        setDisplayedValues(displayedValues);
        // The old index is clamped to the new list. Day 31 (index 30) in a 28-day list becomes
        // index 27.
        setValue(Math.min(value, displayedValues.length - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHintText != null && !mHintText.isEmpty()) {
            // Subtracting half of descent plus ascent centers the glyphs vertically on the middle
            // of the view, which is where the selected row sits.
            float y = getHeight() / 2f - (mHintPaint.descent() + mHintPaint.ascent()) / 2f;
            // An x of 72% of the width places the hint to the right of the centered value.
            canvas.drawText(mHintText, getWidth() * 0.72f, y, mHintPaint);
        }
    }
}
