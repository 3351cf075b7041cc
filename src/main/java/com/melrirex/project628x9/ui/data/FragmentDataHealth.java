/*
 * Displays a history of health measurements (blood oxygen, pulse, fatigue, and neck, shoulder,
 * back and waist levels) as seven line charts, plus a summary of the latest reading. A first load
 * or a refresh asks the presenter for data, and its success callback filters the records into
 * mChooseList. initData then turns that list into per-chart entry lists and date labels, gives the
 * labels to the range seek bar, draws the charts and ties them into two touch groups. setBody
 * fills the latest-reading text and body images, and onRange redraws the charts from a slice of
 * mChooseList. The entry lists and mLabelList are shared buffers that initData and refreshData
 * rebuild in place before every draw.
 */
package com.melrirex.project628x9.ui.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.DataBean;
import com.melrirex.project628x9.bean.DataBean.HealthInfoListBean;
import com.melrirex.project628x9.bean.DataBean.LastHealthInfoBean;
import com.melrirex.project628x9.ui.base.BaseFragmentLazy;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.ChartUtils;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.TimeUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.widget.DoubleSlideSeekBar;
import com.melrirex.project628x9.widget.charts.NewMarkerView;
import com.melrirex.project628x9.widget.dialogView.DataIntroduceDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentDataHealth extends BaseFragmentLazy implements DoubleSlideSeekBar.onRangeListener, OnChartValueSelectedListener, IDataView, ChartUtils.OnChartLineListener {

    private static final String TAG = "FragmentDataHealth";
    private DataPresenterImpl mPresenter;
    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private ChartUtils chartUtils;

    private LineChart chartOxygen;
    private LineChart chartPulse;
    private LineChart chartFatigue;
    private LineChart chartNeck;
    private LineChart chartShoulder;
    private LineChart chartBack;
    private LineChart chartWaist;
    private TextView mTvFailOrNoData;
    private TextView mTvOxygen;
    private TextView mTvPulse;
    private TextView mTvFatigue;
    private TextView mTvTime;
    private RelativeLayout mLayoutFailOrNoData;
    private LinearLayout mLayoutHasData;
    private ImageView ivDataNeck;
    private ImageView ivDataShoulderIn;
    private ImageView ivDataShoulderOut;
    private ImageView ivDataShoulder;
    private ImageView ivDataBack;
    private ImageView ivDataWaist;

    private NewMarkerView markerView;
    private NewMarkerView markerView2;
    private NewMarkerView markerView3;
    private NewMarkerView markerView4;
    private NewMarkerView markerView5;
    private NewMarkerView markerView6;
    private NewMarkerView markerView7;

    /**
     * Touch group for tag 1 (oxygen, pulse, fatigue); mChartList2 is the group for tag 2 (neck,
     * shoulder, back, waist); both are refilled by bindTouch on every full load.
     */
    private List<LineChart> mChartList = new ArrayList<>();
    private List<LineChart> mChartList2 = new ArrayList<>();
    private List<Entry> valueOxygen = new ArrayList<>();
    private List<Entry> valuePulse = new ArrayList<>();
    private List<Entry> valueFatigue = new ArrayList<>();
    private List<Entry> valueNeck = new ArrayList<>();
    private List<Entry> valueShoulder = new ArrayList<>();
    private List<Entry> valueBack = new ArrayList<>();
    private List<Entry> valueWaist = new ArrayList<>();

    /**
     * Raw records from the last successful load; mChooseList holds only those that pass the
     * pulse/oxygen filter and is what the charts and the seek bar index into.
     */
    private List<HealthInfoListBean> mList = new ArrayList<>();
    private List<HealthInfoListBean> mChooseList = new ArrayList<>();
    /**
     * Set by any successful load so that a later failure keeps the data already shown instead of
     * switching to the empty layout.
     */
    private boolean hasSucceed;

    private Resources mResources = null;
    private ScrollView mScrollview;
    private DoubleSlideSeekBar doubleSlideSeekBar;
    private List<String> mLabelList = new ArrayList<>();
    /**
     * Last seek bar range as rounded indices into mChooseList; onRange compares against these so
     * an unchanged range does not redraw.
     */
    private int mMax;
    private int mMin;
    private DataIntroduceDialog mDialog;
    /**
     * Highest pulse seen across every load and range change; it only ever grows, and initChart
     * uses it for the pulse chart's upper float argument.
     */
    private int mMaxPulse;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_health;
    }

    @Override
    public void initView(View view) {
        mContext = getActivity();
        chartUtils = ChartUtils.getInstance();
        if (mContext != null) {
            mResources = mContext.getResources();
        }
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // The lambda reads mPresenter when a refresh fires, so assigning the presenter a few lines
        // later is enough.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.refreshHealthData(mContext);
        });
        mPresenter = new DataPresenterImpl(this);
        mLayoutHasData = view.findViewById(R.id.data_ll_has_data);
        mLayoutFailOrNoData = view.findViewById(R.id.empty_layout);
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);
        doubleSlideSeekBar = view.findViewById(R.id.double_slide);
        doubleSlideSeekBar.setOnRangeListener(this);
        mScrollview = view.findViewById(R.id.data_health_scroll);

        chartOxygen = view.findViewById(R.id.chart_ox);
        chartPulse = view.findViewById(R.id.chart_ml);
        chartFatigue = view.findViewById(R.id.chart_plzs);
        chartNeck = view.findViewById(R.id.chart_neck);
        chartShoulder = view.findViewById(R.id.chart_shoulder);
        chartBack = view.findViewById(R.id.chart_back);
        chartWaist = view.findViewById(R.id.chart_waist);


        mTvOxygen = view.findViewById(R.id.tv_xy_data);
        mTvPulse = view.findViewById(R.id.tv_ml_data);
        mTvFatigue = view.findViewById(R.id.tv_plzs_data);

        // The introduction dialog is created on first tap and reused for later taps.
        view.findViewById(R.id.data_describe).setOnClickListener(v -> {
            if (mDialog == null) {
                mDialog = new DataIntroduceDialog(mContext);
            }
            mDialog.show();
        });

        ivDataNeck = view.findViewById(R.id.data_neck);
        ivDataShoulderIn = view.findViewById(R.id.data_shoulder_in);
        ivDataShoulderOut = view.findViewById(R.id.data_shoulder_out);
        ivDataShoulder = view.findViewById(R.id.data_shoulder);
        ivDataBack = view.findViewById(R.id.data_back);
        ivDataWaist = view.findViewById(R.id.data_waist);

        markerView = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);
        markerView2 = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);
        markerView3 = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);
        markerView4 = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);
        markerView5 = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);
        markerView6 = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);
        markerView7 = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);

        mTvTime = view.findViewById(R.id.data_latest_time);
        // Observed with the activity's lifecycle; each finished check triggers a refresh, which
        // goes to refreshHealthDataSuccess and so updates the seek bar labels in place.
        LiveEventBus.get().with("BUS_DATA_CHECK_FINISH", Integer.class)
                .observe(getActivity(), integer -> mPresenter.refreshHealthData(mContext));

        view.findViewById(R.id.tv_go_check).setOnClickListener(v -> {
            LiveEventBus.get().with("BUS_GO_TO_CHECK").post(1);
        });
    }

    @Override
    protected void loadData() {
        // Only this path shows the loading indicator, so refreshHealthDataSuccess has no
        // cancelLoading call to pair with it.
        showLoading();
        mPresenter.getHealthData(mContext);
    }

    @Override
    public void onRange(float leftMin, float rightMax) {
        int min = Math.round(leftMin);
        int max = Math.round(rightMax);
        if (mMin != min || mMax != max) {
            LogUtil.e(TAG, min + "===" + max + "===" + mChooseList.size());
            mMin = min;
            mMax = max;
            // refreshData only reads the sublist view, which stays valid because mChooseList is
            // not changed until the next load.
            refreshData(mChooseList.subList(min, max + 1));
        }
    }

    @Override
    public void getHealthDataSuccess(DataBean dataBean) {
        hasSucceed = true;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (dataBean != null && dataBean.getHealthInfoList() != null) {
            mList.clear();
            mList.addAll(dataBean.getHealthInfoList());
            // A lone raw record is doubled here, so after filtering mChooseList is either empty or
            // has two entries; the doubling further down is for a multi-record response in which
            // only one record passes.
            if (dataBean.getHealthInfoList().size() == 1) {
                mList.addAll(dataBean.getHealthInfoList());
            }
            mChooseList.clear();
            for (int i = 0; i < mList.size(); i++) {
                HealthInfoListBean bean = mList.get(i);
                // Keeps a record only if the pulse is non-zero and the oxygen is strictly above
                // 81, e.g. oxygen 81 is dropped and 82 is kept.
                if (bean.getPulseRate() != 0 && bean.getBloodOxygen() > 81) {
                    mChooseList.add(bean);
                }
            }
            // a single record is doubled so the charts have two points to draw
            if (mChooseList.size() == 1) {
                mChooseList.addAll(mChooseList);
            }

            if (mChooseList.size() > 0) {
                initData(false);
                mLayoutHasData.setVisibility(View.VISIBLE);
                mLayoutFailOrNoData.setVisibility(View.GONE);
            } else {
                mLayoutFailOrNoData.setVisibility(View.VISIBLE);
                if (mResources != null) {
                    mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
                }
                mLayoutHasData.setVisibility(View.GONE);
            }
            // getLastHealthInfo must be non-null whenever the history list is, because it is
            // dereferenced here and in setBody even when no record passed the filter.
            LogUtil.e(TAG, "getHealthDataSuccess --- -" + "刷新页面==" + dataBean.getLastHealthInfo().getCreateTime());
            setBody(dataBean.getLastHealthInfo());
        } else {
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            if (mResources != null) {
                mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
            }
            mLayoutHasData.setVisibility(View.GONE);
        }
        cancelLoading();
    }

    @Override
    public void refreshHealthDataSuccess(DataBean dataBean) {
        hasSucceed = true;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (dataBean != null && dataBean.getHealthInfoList() != null) {
            mList.clear();
            mList.addAll(dataBean.getHealthInfoList());
            if (dataBean.getHealthInfoList().size() == 1) {
                mList.addAll(dataBean.getHealthInfoList());
            }
            mChooseList.clear();
            for (int i = 0; i < mList.size(); i++) {
                HealthInfoListBean bean = mList.get(i);
                if (bean.getPulseRate() != 0 && bean.getBloodOxygen() > 81) {
                    mChooseList.add(bean);
                }
            }
            if (mChooseList.size() == 1) {
                mChooseList.addAll(mChooseList);
            }
            if (mChooseList.size() > 0) {
                initData(true);
                mLayoutHasData.setVisibility(View.VISIBLE);
                mLayoutFailOrNoData.setVisibility(View.GONE);
            } else {
                mLayoutFailOrNoData.setVisibility(View.VISIBLE);
                if (mResources != null) {
                    mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
                }
                mLayoutHasData.setVisibility(View.GONE);
            }
            LogUtil.e(TAG, "refreshHealthDataSuccess ---- -" + "刷新页面==" + dataBean.getLastHealthInfo().getCreateTime());
            setBody(dataBean.getLastHealthInfo());
        } else {
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            if (mResources != null) {
                mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
            }
            mLayoutHasData.setVisibility(View.GONE);
        }
    }

    private void setBody(LastHealthInfoBean lastHealthInfo) {
        // Shows the latest reading even when the filtered history is empty.
        mTvOxygen.setText(String.valueOf(lastHealthInfo.getBloodOxygen()));
        mTvPulse.setText(String.valueOf(lastHealthInfo.getPulseRate()));
        if (mResources != null) {
            mTvTime.setText(TimeUtil.stringToDetailDate(String.valueOf(lastHealthInfo.getCreateTime())));

            // Fatigue levels 0 to 3 map to normal, mild, moderate and severe text; 0 and 1 share a
            // colour, and any other value leaves the previous text and colour unchanged.
            if (lastHealthInfo.getFatigued() == 0) {
                mTvFatigue.setText(mResources.getString(R.string.normal));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            } else if (lastHealthInfo.getFatigued() == 1) {
                mTvFatigue.setText(mResources.getString(R.string.degree_mild));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            } else if (lastHealthInfo.getFatigued() == 2) {
                mTvFatigue.setText(mResources.getString(R.string.degree_moderate));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_mid));
            } else if (lastHealthInfo.getFatigued() == 3) {
                mTvFatigue.setText(mResources.getString(R.string.degree_severe));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_ser));
            }
        }

        // Each row of the pain table is indexed by a level, so every level must be a valid index
        // into its row. Shoulder sets two images from rows 1 and 2, and back sets two images from
        // rows 3 and 4.
        int[][] pains = AppUtil.getPainPoints();
        ivDataNeck.setImageResource(pains[0][lastHealthInfo.getNeck()]);
        ivDataShoulderIn.setImageResource(pains[1][lastHealthInfo.getShoulder()]);
        ivDataShoulderOut.setImageResource(pains[2][lastHealthInfo.getShoulder()]);
        ivDataShoulder.setImageResource(pains[3][lastHealthInfo.getBack()]);
        ivDataBack.setImageResource(pains[4][lastHealthInfo.getBack()]);
        ivDataWaist.setImageResource(pains[5][lastHealthInfo.getWaist()]);

    }

    private void initData(boolean isRefresh) {
        // A fresh label list is created for every full load, whereas refreshData clears the
        // existing one in place.
        mLabelList = new ArrayList<>();
        valueOxygen.clear();
        valuePulse.clear();
        valueFatigue.clear();
        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        // X values are positions in mChooseList, so chart points line up with the seek bar labels
        // one for one.
        for (int i = 0; i < mChooseList.size(); i++) {
            HealthInfoListBean bean = mChooseList.get(i);
            valueOxygen.add(new Entry(i, bean.getBloodOxygen()));
            valuePulse.add(new Entry(i, bean.getPulseRate()));
            valueFatigue.add(new Entry(i, bean.getFatigued()));
            valueNeck.add(new Entry(i, bean.getNeck()));
            valueShoulder.add(new Entry(i, bean.getShoulder()));
            valueBack.add(new Entry(i, bean.getBack()));
            valueWaist.add(new Entry(i, bean.getWaist()));
            
            mLabelList.add(TimeUtil.stringToSimpleDate(String.valueOf(bean.getCreateTime())));
            LogUtil.e(TAG, "initData --- " + TimeUtil.stringToSimpleDate(String.valueOf(bean.getCreateTime())));
            if (bean.getPulseRate() > mMaxPulse) {
                mMaxPulse = bean.getPulseRate();
            }
        }
        // isRefresh is true on pull or bus refresh and false on the first lazy load; the two calls
        // differ only in which seek bar method receives the labels.
        if (isRefresh) {
            doubleSlideSeekBar.refreshLabelList(mLabelList);
        } else {
            doubleSlideSeekBar.setLabelList(mLabelList);
        }
        initChart(mChooseList);
        // Touch bindings are redone on every full load, after the charts are drawn.
        bindTouch();
    }

    /**
     * Rebuilds the same shared buffers as initData but from the selected slice, leaving the seek
     * bar alone because the seek bar drove this call.
     */
    private void refreshData(List<HealthInfoListBean> subList) {
        mLabelList.clear();
        valueOxygen.clear();
        valuePulse.clear();
        valueFatigue.clear();
        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        for (int i = 0; i < subList.size(); i++) {
            HealthInfoListBean bean = subList.get(i);
            valueOxygen.add(new Entry(i, bean.getBloodOxygen()));
            valuePulse.add(new Entry(i, bean.getPulseRate()));
            valueFatigue.add(new Entry(i, bean.getFatigued()));
            valueNeck.add(new Entry(i, bean.getNeck()));
            valueShoulder.add(new Entry(i, bean.getShoulder()));
            valueBack.add(new Entry(i, bean.getBack()));
            valueWaist.add(new Entry(i, bean.getWaist()));
            
            mLabelList.add(TimeUtil.stringToSimpleDate(String.valueOf(bean.getCreateTime())));
            if (bean.getPulseRate() > mMaxPulse) {
                mMaxPulse = bean.getPulseRate();
            }
        }
        initChart(subList);
    }

    private void initChart(List<HealthInfoListBean> healthInfoList) {
        // Without resources (no activity at initView) nothing is drawn, since every chart needs a
        // title string.
        if(mResources == null){
            return;
        }
        // The int argument numbers the charts from 1 to 7. The float pair for oxygen (101 and 80)
        // brackets the values that pass the over-81 filter, and the pair for pulse follows
        // mMaxPulse. initBottomChart is used for fatigue and waist, the last chart of each touch
        // group in bindTouch.
        chartUtils.initNormalChart(mContext, 1, chartOxygen, markerView, valueOxygen, healthInfoList, this, mLabelList, 101f, 80f, mResources.getString(R.string.oxygen), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(mContext, 2, chartPulse, markerView2, valuePulse, healthInfoList, this, mLabelList, mMaxPulse + 1f, -1.5f, mResources.getString(R.string.pulse_rate), "#ff42D5B1", R.drawable.fade_ml);
        chartUtils.initBottomChart(mContext, 3, chartFatigue, markerView3, valueFatigue, healthInfoList, this, mLabelList, 3.5f, -1f, mResources.getString(R.string.fatigue_index), "#ff42D5B1", R.drawable.fade_ml);
        chartUtils.initNormalChart(mContext, 4, chartNeck, markerView4, valueNeck, healthInfoList, this, mLabelList, 2.5f, -1f, mResources.getString(R.string.data_neck), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(mContext, 5, chartShoulder, markerView5, valueShoulder, healthInfoList, this, mLabelList, 2.5f, -1f, mResources.getString(R.string.data_shoulder), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(mContext, 6, chartBack, markerView6, valueBack, healthInfoList, this, mLabelList, 2.5f, -1f, mResources.getString(R.string.data_back), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initBottomChart(mContext, 7, chartWaist, markerView7, valueWaist, healthInfoList, this, mLabelList, 2.5f, -1f, mResources.getString(R.string.data_waist), "#ff70D144", R.drawable.fade_ox);

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    private void bindTouch() {
        mChartList.clear();
        mChartList2.clear();
        mChartList.add(chartOxygen);
        mChartList.add(chartPulse);
        mChartList.add(chartFatigue);

        mChartList2.add(chartNeck);
        mChartList2.add(chartShoulder);
        mChartList2.add(chartBack);
        mChartList2.add(chartWaist);

        // The int passed to bind is the group tag that comes back in showChartLine, so charts
        // bound with 1 move together, as do those bound with 2.
        chartUtils.bind(mContext, mScrollview, 1, this, chartOxygen);
        chartUtils.bind(mContext, mScrollview, 1, this, chartPulse);
        chartUtils.bind(mContext, mScrollview, 1, this, chartFatigue);

        chartUtils.bind(mContext, mScrollview, 2, this, chartNeck);
        chartUtils.bind(mContext, mScrollview, 2, this, chartShoulder);
        chartUtils.bind(mContext, mScrollview, 2, this, chartBack);
        chartUtils.bind(mContext, mScrollview, 2, this, chartWaist);
    }

    /**
     * Clears the refresh spinner and the loading indicator in every case. The empty layout is
     * shown only if no load has ever succeeded, and the error text is toasted only when it is
     * non-empty.
     */
    @Override
    public void getHealthDataFailure(String error) {
        LogUtil.e(TAG, "getHealthDataFailure " + "--- error = " + error);
        if (!hasSucceed) {
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mLayoutHasData.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showShortToast(mContext, error);
        }
        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showChartLine(int tag, MotionEvent me) {
        List<LineChart> charts;
        if (tag == 1) {
            charts = mChartList;
        } else {
            charts = mChartList2;
        }
        for (LineChart lineChart : charts) {
            lineChart.onTouchEvent(me);
        }
    }
}
