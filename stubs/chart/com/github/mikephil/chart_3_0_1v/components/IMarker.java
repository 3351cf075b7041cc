// Stand-in for the chart library this app uses (MPAndroidChart 3.0.1 renamed to
// com.github.mikephil.chart_3_0_1v), which is not served: what a chart draws over the selected point.
package com.github.mikephil.chart_3_0_1v.components;

import android.graphics.Canvas;

import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.utils.MPPointF;

public interface IMarker {

    MPPointF getOffset();

    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
