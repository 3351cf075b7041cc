// Stand-in for the chart library this app uses (MPAndroidChart 3.0.1 renamed to
// com.github.mikephil.chart_3_0_1v), which is not served: settings shared by the x and y axes (grid, axis line, labels, range).
package com.github.mikephil.chart_3_0_1v.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.chart_3_0_1v.formatter.IAxisValueFormatter;

/**
 * Axis settings live in plain fields that the setters write and the getters return; nothing here
 * computes axis entries, and a set minimum or maximum is kept boxed, so null means unset.
 */
public abstract class AxisBase extends ComponentBase {

    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected DashPathEffect gridDashPathEffect;
    protected IAxisValueFormatter valueFormatter;
    protected Float axisMinimum;
    protected Float axisMaximum;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: exactly count labels from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Stays null until a formatter is set, unlike MPAndroidChart, whose getter falls back to a
     * default number formatter; getFormattedLabel handles the null case itself.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public void resetAxisMinimum() {
        axisMinimum = null;
    }

    public void resetAxisMaximum() {
        axisMaximum = null;
    }

    public float getAxisMinimumOrNaN() {
        return axisMinimum == null ? Float.NaN : axisMinimum;
    }

    public float getAxisMaximumOrNaN() {
        return axisMaximum == null ? Float.NaN : axisMaximum;
    }

    public boolean drawsGridLines() {
        return drawGridLines;
    }

    public boolean drawsAxisLine() {
        return drawAxisLine;
    }

    public boolean drawsLabels() {
        return drawLabels;
    }

    public boolean isForceLabels() {
        return forceLabels;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public float getGranularity() {
        return granularity;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** The label of one axis value: the formatter's, or the number itself. */
    public String getFormattedLabel(float value) {
        // Takes the axis value itself, whereas the library's getFormattedLabel takes an index into
        // the axis's computed entries.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : formatNumber(value);
    }

    /** value with at most two decimals and none when it is whole. */
    public String formatNumber(float value) {
        float rounded = Math.round(value * 100f) / 100f;
        return rounded == (int) rounded ? String.valueOf((int) rounded) : String.valueOf(rounded);
    }
}
