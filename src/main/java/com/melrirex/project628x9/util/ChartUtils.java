/*
 * Sets up health-data line charts in one shared style. The left axis range is fixed, and the
 * legend, scaling and right axis are off. The line is colored with a gradient fill and no points
 * or values, and a marker view shows the selected point. The two public init methods differ only
 * in whether the x axis draws its date labels, so in a stack of charts only the bottom one shows
 * dates. bind sends each chart's touches, tagged with that chart's number, to one listener.
 */
package com.melrirex.project628x9.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.formatter.IndexAxisValueFormatter;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.melrirex.project628x9.bean.DataBean.HealthInfoListBean;
import com.melrirex.project628x9.widget.charts.NewMarkerView;

import java.util.List;

/**
 * 健康数据折线图：统一设置折线图样式（纵轴范围、折线颜色、渐变填充、日期横轴、数值气泡），
 * 并把同组图表的触摸同步到一起。
 */
public class ChartUtils {
    private static final String TAG = "ChartUtils";
    private static ChartUtils instance;

    /**
     * Created lazily on first call; the object has no instance fields, so all callers share one
     * stateless instance.
     */
    public static ChartUtils getInstance() {
        if (instance == null) {
            instance = new ChartUtils();
        }
        return instance;
    }

    /**
     * 组内图表（横轴不显示日期）
     */
    public void initNormalChart(Context context, int chartNo, LineChart chart, NewMarkerView markerView,
                                List<Entry> values, List<HealthInfoListBean> records,
                                OnChartValueSelectedListener listener, List<String> labels,
                                float yMax, float yMin, String title, String lineColor, int fillRes) {
        // Same as initBottomChart except that the x axis labels are hidden.
        initChart(context, chartNo, chart, markerView, values, listener, labels, yMax, yMin, title, lineColor, fillRes, false);
    }

    /**
     * 组内最下方的图表，横轴显示日期
     */
    public void initBottomChart(Context context, int chartNo, LineChart chart, NewMarkerView markerView,
                                List<Entry> values, List<HealthInfoListBean> records,
                                OnChartValueSelectedListener listener, List<String> labels,
                                float yMax, float yMin, String title, String lineColor, int fillRes) {
        initChart(context, chartNo, chart, markerView, values, listener, labels, yMax, yMin, title, lineColor, fillRes, true);
    }

    private void initChart(Context context, int chartNo, LineChart chart, NewMarkerView markerView,
                           List<Entry> values, OnChartValueSelectedListener listener, List<String> labels,
                           float yMax, float yMin, String title, String lineColor, int fillRes, boolean showXLabels) {
        // values must not be null, since its size is read for the log before anything else.
        LogUtil.i(TAG, "initChart --- chartNo = " + chartNo + " , values.size() = " + values.size());
        chart.getDescription().setText(title);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setOnChartValueSelectedListener(listener);
        markerView.setChartView(chart);
        chart.setMarker(markerView);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole indexes, so x = 2 shows labels.get(2) and no label
        // falls between two records.
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(showXLabels);
        // Entry x is the record index, so the label is the date at that index.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        YAxis yAxis = chart.getAxisLeft();
        // The caller fixes the range, so the axis does not rescale to the data.
        yAxis.setAxisMaximum(yMax);
        yAxis.setAxisMinimum(yMin);
        chart.getAxisRight().setEnabled(false);

        LineDataSet dataSet = new LineDataSet(values, title);
        // lineColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        dataSet.setColor(Color.parseColor(lineColor));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(context, fillRes));
        chart.setData(new LineData(dataSet));
        // invalidate redraws the chart with the new data and settings.
        chart.invalidate();
    }

    /**
     * 触摸图表时交给 listener 转发给同组的所有图表，并禁止 ScrollView 拦截触摸
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bind(Context context, ScrollView scrollView, int tag, OnChartLineListener listener, LineChart chart) {
        chart.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // While a gesture is in progress, the ScrollView may not take it over; on UP or
            // CANCEL, intercepting is allowed again, so the page scrolls normally afterwards.
            scrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            listener.showChartLine(tag, event);
            // Returning true consumes the event, so the chart's own touch handling does not run
            // here; the listener decides how each chart in the group reacts.
            return true;
        });
    }

    public interface OnChartLineListener {
        void showChartLine(int tag, MotionEvent me);
    }
}
