// Stand-in for the chart library this app uses (MPAndroidChart 3.0.1 renamed to
// com.github.mikephil.chart_3_0_1v), which is not served: a text drawn in a corner of the chart (bottom right unless placed).
package com.github.mikephil.chart_3_0_1v.components;

import android.graphics.Paint;

import com.github.mikephil.chart_3_0_1v.utils.MPPointF;

public class Description extends ComponentBase {

    private String text = "Description Label";
    private MPPointF position;
    private Paint.Align textAlign = Paint.Align.RIGHT;

    public Description() {
        textSize = 8f;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Places the text at this pixel position instead of the bottom right corner. */
    public void setPosition(float x, float y) {
        position = new MPPointF(x, y);
    }

    public MPPointF getPosition() {
        return position;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Paint.Align align) {
        textAlign = align;
    }
}
