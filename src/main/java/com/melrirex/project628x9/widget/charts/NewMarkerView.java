/*
 * A chart marker that shows the highlighted entry's y value as a whole number, placed above the
 * point. The chart library calls refreshContent for the selected entry and then uses getOffset to
 * position the view.
 */
package com.melrirex.project628x9.widget.charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.utils.MPPointF;
import com.melrirex.project628x9.R;

/**
 * 图表选中点上方的数值气泡
 */
public class NewMarkerView extends MarkerView {
    private final TextView tvContent;

    public NewMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Math.round on the float y turns 72.5 into 73 and 72.4 into 72. The text is set before
        // super, because the base class measures and lays out the view there.
        tvContent.setText(String.valueOf(Math.round(e.getY())));
        super.refreshContent(e, highlight);
    }

    /**
     * 气泡水平居中在点的正上方
     */
    @Override
    public MPPointF getOffset() {
        // For an 80x40 bubble the offset is (-40, -40): shifted left by half its width and up by
        // its full height.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
