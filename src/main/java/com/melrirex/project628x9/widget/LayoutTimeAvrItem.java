/*
 * A TextView preset for chart scale labels: it is centered and forced to one line, so a label does
 * not wrap inside its slot.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 按摩时长图表的刻度值（tv_time_avr 的根视图），文字居中于所占的刻度宽度。
 */
public class LayoutTimeAvrItem extends TextView {

    public LayoutTimeAvrItem(Context context) {
        this(context, null);
    }

    public LayoutTimeAvrItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }
}
