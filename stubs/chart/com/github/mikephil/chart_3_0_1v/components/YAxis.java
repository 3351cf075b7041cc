// Stand-in for the chart library this app uses (MPAndroidChart 3.0.1 renamed to
// com.github.mikephil.chart_3_0_1v), which is not served: a y axis (left or right); without a set minimum/maximum the range
// is the data's, widened by spaceBottom/spaceTop percent.
package com.github.mikephil.chart_3_0_1v.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    protected YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    protected float spaceTop = 10f;
    protected float spaceBottom = 10f;

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /** {min, max} of this axis for data ranging from dataMin to dataMax. */
    public float[] range(float dataMin, float dataMax) {
        float span = Math.abs(dataMax - dataMin);
        if (span == 0f) {
            span = Math.abs(dataMax) > 0 ? Math.abs(dataMax) : 1f;
        }
        float min = axisMinimum != null ? axisMinimum : dataMin - span * spaceBottom / 100f;
        float max = axisMaximum != null ? axisMaximum : dataMax + span * spaceTop / 100f;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }
}
