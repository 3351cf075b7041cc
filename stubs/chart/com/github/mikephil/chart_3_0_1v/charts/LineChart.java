// Stand-in for the chart library this app uses (MPAndroidChart 3.0.1 renamed to
// com.github.mikephil.chart_3_0_1v), which is not served: a line chart view that draws its
// LineData on a Canvas (grid, axis labels, lines, fills, circles, values, legend, description)
// and selects the point nearest a touch, drawing the highlight lines and the marker there and
// telling the OnChartValueSelectedListener. It does not zoom or scroll.
package com.github.mikephil.chart_3_0_1v.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.chart_3_0_1v.components.AxisBase;
import com.github.mikephil.chart_3_0_1v.components.Description;
import com.github.mikephil.chart_3_0_1v.components.IMarker;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each draw pass recomputes the x span and both y ranges from the axes and the data, then sizes
 * the content rectangle to leave room for outside y labels, x labels and the legend. It then
 * paints the axes, data sets, highlight, legend and description, resetting the one shared Paint
 * before each use. A touch maps its x pixel back through the same geometry to the entry with the
 * nearest x among sets that allow highlighting. The listener is told only when that choice
 * changes. The animations set phaseX, which limits how many entries are drawn, and phaseY, which
 * scales their heights. Only one value can be selected at a time.
 */
public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private IMarker marker;
    private boolean drawMarkers = true;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private int maxVisibleValueCount = 100;
    private float minOffset = 15f;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float phaseX = 1f;
    private float phaseY = 1f;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private float xMin, xMax;
    private float[] leftRange, rightRange;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        setData(null);
    }

    /** Re-reads the data after its entries changed and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
        if (marker instanceof MarkerView) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    public void setMarkerView(IMarker marker) {
        setMarker(marker);
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        // Here the flag only lets a moving touch move the selection, whereas in MPAndroidChart it
        // also lets a drag pan the chart.
        dragEnabled = enabled;
    }

    /** This chart does not zoom; the scale switches are taken and have no effect. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setMinOffset(float dp) {
        minOffset = dp;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setExtraLeftOffset(float dp) {
        extraLeft = dp;
    }

    public void setExtraTopOffset(float dp) {
        extraTop = dp;
    }

    public void setExtraRightOffset(float dp) {
        extraRight = dp;
    }

    public void setExtraBottomOffset(float dp) {
        extraBottom = dp;
    }

    public Highlight[] getHighlighted() {
        // Only one selection is kept, so the array holds a single element or is null, whereas
        // MPAndroidChart can hold several highlighted values.
        return highlighted == null ? null : new Highlight[]{highlighted};
    }

    /** Selects h (null clears) without telling the listener, as when set from code. */
    public void highlightValue(Highlight h) {
        highlighted = h;
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) {
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : nearest(set, x);
        // The listener is not told of this selection, whereas MPAndroidChart's highlightValue(x,
        // dataSetIndex) calls it.
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex));
    }

    public void highlightValues(Highlight[] highlights) {
        // Only the first highlight is kept, whereas MPAndroidChart highlights every one it is
        // given.
        highlightValue(highlights == null || highlights.length == 0 ? null : highlights[0]);
    }

    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    public void animateXY(int xMillis, int yMillis) {
        animatePhase(xMillis, true);
        animatePhase(yMillis, false);
    }

    private void animatePhase(int durationMillis, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) phaseX = (Float) a.getAnimatedValue();
            else phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private float px(float dp) {
        return dp * density;
    }

    private void usePaint(AxisBase component, Paint.Align align) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(px(component.getTextSize()));
        paint.setColor(component.getTextColor());
        paint.setTypeface(component.getTypeface());
        paint.setTextAlign(align);
    }

    /** Works out the value ranges and the rectangle the data is drawn in. */
    private void computeGeometry() {
        xMin = xAxis.getAxisMinimumOrNaN();
        xMax = xAxis.getAxisMaximumOrNaN();
        if (Float.isNaN(xMin)) xMin = data.getXMin();
        if (Float.isNaN(xMax)) xMax = data.getXMax();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax = xMin + 1f;
        }
        leftRange = axisLeft.range(data.getYMin(), data.getYMax());
        rightRange = axisRight.range(data.getYMin(), data.getYMax());

        float left = px(extraLeft + minOffset);
        float right = px(extraRight + minOffset);
        float top = px(extraTop + minOffset);
        float bottom = px(extraBottom + minOffset);
        left += outsideLabelWidth(axisLeft, leftRange);
        right += outsideLabelWidth(axisRight, rightRange);
        if (xAxis.isEnabled() && xAxis.drawsLabels()) {
            usePaint(xAxis, Paint.Align.CENTER);
            float labelHeight = paint.getFontSpacing() + px(xAxis.getYOffset());
            XAxis.XAxisPosition pos = xAxis.getPosition();
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += labelHeight;
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += labelHeight;
        }
        if (legend.isEnabled()) {
            bottom += legendHeight();
        }
        content.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
    }

    private float outsideLabelWidth(YAxis axis, float[] range) {
        if (!axis.isEnabled() || !axis.drawsLabels() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        usePaint(axis, Paint.Align.LEFT);
        float width = 0;
        for (float v : axisValues(axis, range[0], range[1])) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(v)));
        }
        return width + px(axis.getXOffset());
    }

    private float legendHeight() {
        paint.setTextSize(px(legend.getTextSize()));
        return Math.max(paint.getFontSpacing(), px(legend.getFormSize())) + px(legend.getYOffset()) * 2;
    }

    /** The values that get a label and a grid line on an axis spanning min..max. */
    private List<Float> axisValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        if (axis.isForceLabels()) {
            for (int i = 0; i < count; i++) values.add(min + i * (max - min) / (count - 1));
            return values;
        }
        double raw = (max - min) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double interval = (n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude;
        if (axis.isGranularityEnabled()) interval = Math.max(interval, axis.getGranularity());
        for (double v = Math.ceil(min / interval) * interval; v <= max + interval * 1e-6; v += interval) {
            values.add((float) v);
        }
        return values;
    }

    private float toX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toY(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    private float[] rangeOf(ILineDataSet set) {
        return set instanceof LineDataSet && ((LineDataSet) set).getAxisDependency() == YAxis.AxisDependency.RIGHT
                ? rightRange : leftRange;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(noDataTextColor);
                paint.setTextSize(px(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        computeGeometry();
        if (drawGridBackground) {
            paint.reset();
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, leftRange, true);
        drawYAxis(canvas, axisRight, rightRange, false);
        drawXAxis(canvas);
        if (drawBorders) {
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(px(1));
            canvas.drawRect(content, paint);
        }
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, (LineDataSet) set);
        }
        drawHighlight(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean isLeft) {
        if (!axis.isEnabled()) return;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float edge = isLeft ? content.left : content.right;
        for (float v : axisValues(axis, range[0], range[1])) {
            float y = toY(v, range);
            if (axis.drawsGridLines()) {
                gridPaint(axis);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.drawsLabels()) {
                boolean alignRight = isLeft == outside;
                usePaint(axis, alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = alignRight ? edge - px(axis.getXOffset()) : edge + px(axis.getXOffset());
                canvas.drawText(axis.getFormattedLabel(v), x, y + paint.getTextSize() / 3f, paint);
            }
        }
        if (axis.drawsAxisLine()) {
            axisLinePaint(axis);
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        XAxis.XAxisPosition pos = xAxis.getPosition();
        List<Float> values = axisValues(xAxis, xMin, xMax);
        for (int i = 0; i < values.size(); i++) {
            float v = values.get(i);
            float x = toX(v);
            if (xAxis.drawsGridLines()) {
                gridPaint(xAxis);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (!xAxis.drawsLabels()) continue;
            usePaint(xAxis, Paint.Align.CENTER);
            String label = xAxis.getFormattedLabel(v);
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                float half = paint.measureText(label) / 2f;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            float gap = px(xAxis.getYOffset());
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, x, content.top - gap - paint.descent(), paint);
            }
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, x, content.bottom + gap - paint.ascent(), paint);
            }
            if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawText(label, x, content.top + gap - paint.ascent(), paint);
            }
            if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawText(label, x, content.bottom - gap - paint.descent(), paint);
            }
        }
        if (xAxis.drawsAxisLine()) {
            axisLinePaint(xAxis);
            float y = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (pos == XAxis.XAxisPosition.BOTH_SIDED) canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
    }

    private void gridPaint(AxisBase axis) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(px(axis.getGridLineWidth()));
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void axisLinePaint(AxisBase axis) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(px(axis.getAxisLineWidth()));
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * phaseX);
        if (count == 0) return;
        float[] range = rangeOf(set);
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = toX(e.getX());
            ys[i] = toY(range[0] + (e.getY() - range[0]) * phaseY, range);
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        float k = set.getCubicIntensity();
        for (int i = 1; i < count; i++) {
            switch (set.getMode()) {
                case STEPPED:
                    line.lineTo(xs[i], ys[i - 1]);
                    line.lineTo(xs[i], ys[i]);
                    break;
                case CUBIC_BEZIER:
                    int p0 = Math.max(i - 2, 0);
                    int p3 = Math.min(i + 1, count - 1);
                    line.cubicTo(xs[i - 1] + (xs[i] - xs[p0]) * k, ys[i - 1] + (ys[i] - ys[p0]) * k,
                            xs[i] - (xs[p3] - xs[i - 1]) * k, ys[i] - (ys[p3] - ys[i - 1]) * k, xs[i], ys[i]);
                    break;
                case HORIZONTAL_BEZIER:
                    float mid = (xs[i - 1] + xs[i]) / 2f;
                    line.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
                    break;
                default:
                    line.lineTo(xs[i], ys[i]);
                    break;
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            if (set.getFillDrawable() != null) {
                int saved = canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restoreToCount(saved);
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(px(set.getLineWidth()));
        canvas.drawPath(line, paint);

        if (set.isDrawCirclesEnabled()) {
            float radius = px(set.getCircleRadius());
            for (int i = 0; i < count; i++) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(xs[i], ys[i], radius / 2f, paint);
                }
            }
        }
        if (set.isDrawValuesEnabled() && data.getEntryCount() < maxVisibleValueCount) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(px(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float lift = (set.isDrawCirclesEnabled() ? px(set.getCircleRadius()) : 0) + px(4);
            for (int i = 0; i < count; i++) {
                canvas.drawText(axisLeft.formatNumber(set.getEntryForIndex(i).getY()), xs[i], ys[i] - lift, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null) return;
        ILineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        if (!(set instanceof LineDataSet) || !set.isHighlightEnabled()) return;
        Entry e = nearest(set, highlighted.getX());
        if (e == null) return;
        LineDataSet lineSet = (LineDataSet) set;
        float x = toX(e.getX());
        float y = toY(e.getY(), rangeOf(set));
        highlighted.setDraw(x, y);
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineSet.getHighLightColor());
        paint.setStrokeWidth(px(lineSet.getHighlightLineWidth()));
        if (lineSet.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (lineSet.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(content.left, y, content.right, y, paint);
        if (marker != null && drawMarkers) {
            marker.refreshContent(e, highlighted);
            marker.draw(canvas, x, y);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) return;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(px(legend.getTextSize()));
        paint.setTypeface(legend.getTypeface());
        float form = px(legend.getFormSize());
        float baseline = getHeight() - px(extraBottom + legend.getYOffset()) - paint.descent();
        float x = content.left + px(legend.getXOffset());
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            if (legend.getForm() != Legend.LegendForm.NONE && legend.getForm() != Legend.LegendForm.EMPTY) {
                paint.setColor(set.getColor());
                float top = baseline - (paint.getTextSize() + form) / 2f;
                if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2f, top + form / 2f, form / 2f, paint);
                } else if (legend.getForm() == Legend.LegendForm.LINE) {
                    canvas.drawRect(x, top + form / 2f - px(1), x + form, top + form / 2f + px(1), paint);
                } else {
                    canvas.drawRect(x, top, x + form, top + form, paint);
                }
                x += form + px(5);
            }
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x += paint.measureText(set.getLabel()) + px(10);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled() || description.getText() == null || description.getText().isEmpty()) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(px(description.getTextSize()));
        paint.setColor(description.getTextColor());
        paint.setTypeface(description.getTypeface());
        paint.setTextAlign(description.getTextAlign());
        if (description.getPosition() != null) {
            canvas.drawText(description.getText(), description.getPosition().x, description.getPosition().y, paint);
        } else {
            canvas.drawText(description.getText(), content.right - px(description.getXOffset()),
                    content.bottom - px(description.getYOffset()), paint);
        }
    }

    /** The entry of set whose x is closest to x, or null for an empty set. */
    private static Entry nearest(ILineDataSet set, float x) {
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }

    /** A touch (own or handed on from another chart) selects the point nearest its x. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        int action = event.getActionMasked();
        // A point is selected when the finger goes down and again on each move. MPAndroidChart
        // selects on a tap when the finger lifts, and a second tap on the selected value clears
        // it, which never happens here.
        if ((action == MotionEvent.ACTION_DOWN && (highlightPerTap || highlightPerDrag))
                || (action == MotionEvent.ACTION_MOVE && dragEnabled && highlightPerDrag)) {
            selectAt(event.getX());
        }
        return true;
    }

    private void selectAt(float touchX) {
        computeGeometry();
        float x = xMin + (touchX - content.left) / content.width() * (xMax - xMin);
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            Entry e = nearest(set, x);
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = e;
                bestSet = i;
            }
        }
        if (best == null) {
            highlighted = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else if (highlighted == null || highlighted.getX() != best.getX() || highlighted.getDataSetIndex() != bestSet) {
            highlighted = new Highlight(best.getX(), best.getY(), bestSet);
            if (selectionListener != null) selectionListener.onValueSelected(best, highlighted);
        }
        invalidate();
    }
}
