/*
 * Draws a ring gauge in three layers: a full grey track, then a coloured arc clockwise from the
 * top in proportion to the value over its kind's full scale, then three centred text lines. Each
 * setter stores its field and invalidates. All setters except setResult return the view so calls
 * can be chained.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;

/**
 * 圆环数值：kind 1 血氧（满刻度 100%），2 脉率（满刻度 200 次/分）。环内依次为名称、数值+单位、结论。
 */
public class CircleValueView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value, kind = 1;
    private String name = "", unit = "", result = "";

    public CircleValueView(Context context) {
        this(context, null);
    }

    public CircleValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public CircleValueView setValue(int value, int kind) {
        this.value = value;
        this.kind = kind;
        invalidate();
        return this;
    }

    public CircleValueView setName(String name) {
        this.name = name;
        invalidate();
        return this;
    }

    public CircleValueView setUnit(String unit) {
        this.unit = unit;
        invalidate();
        return this;
    }

    public void setResult(String result) {
        this.result = result;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All sizes scale from the shorter side, and the oval is inset by one stroke width so the
        // thick ring stays inside the view.
        float size = Math.min(getWidth(), getHeight()), c = size / 2f, stroke = size / 14f;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_track));
        canvas.drawArc(oval, 0, 360, false, paint);
        // Any kind other than 2 uses the scale of 100. Example: kind 2 with value 90 gives 90 /
        // 200 = 0.45, an arc of 162 degrees.
        float full = kind == 2 ? 200f : 100f;
        paint.setColor(ContextCompat.getColor(getContext(), kind == 2 ? R.color.hw_accent : R.color.hw_health));
        // The fraction is clamped to 0..1, so out-of-range values draw an empty or full ring
        // instead of overlapping.
        canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(1, value / full)), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_text_dark));
        paint.setTextSize(size / 10f);
        // The name sits above centre, the result below it, and the value with its unit is drawn
        // twice as large just below centre.
        canvas.drawText(name, c, c - size / 6f, paint);
        canvas.drawText(result, c, c + size / 4f, paint);
        paint.setTextSize(size / 5f);
        canvas.drawText(value + unit, c, c + size / 14f, paint);
    }
}
