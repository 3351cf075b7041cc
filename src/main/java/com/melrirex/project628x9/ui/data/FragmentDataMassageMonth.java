/*
 * Loads massage-time totals for one month or a whole year and draws them as up to six program bars
 * under a six-label time scale, or shows a no-data message. onCreate turns the arguments into a
 * "year-month" start and end, initView collects the row views and builds the scale, and loadData
 * or pull-to-refresh asks the presenter for data. The presenter answers through getDataTimeSuccess
 * or getDataTimeFailure, and both end the loading dialog and the refresh animation. On success the
 * year of the first record is also posted on "BUS_FIRST_DATA_TIME" for the year-switching page.
 */
package com.melrirex.project628x9.ui.data;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.TotalTimeBean;
import com.melrirex.project628x9.ui.base.BaseFragmentLazy;
import com.melrirex.project628x9.ui.data.presenter.TimePresenterImpl;
import com.melrirex.project628x9.ui.data.view.ITimeGetView;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.widget.LayoutTimeAvrItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 一月内的按摩时长
 */
public class FragmentDataMassageMonth extends BaseFragmentLazy implements ITimeGetView {
    private static final String TAG = "FragmentDataMassageMonth";
    private TextView mTvTimeTotal;
    private TextView mTvDayTotal;
    private TextView mTvTimeAvr;
    private RelativeLayout mLayoutHasData;
    private RelativeLayout mLayoutFailOrNoData;
    private TextView mTvFailOrNoData;
    /**
     * The six scale labels made in initChart, left to right; they are LayoutTimeAvrItem views
     * stored as TextView.
     */
    private List<TextView> mTvAvr = new ArrayList<>();
    /**
     * mTvMassages and mProgress are paired by index, one name and one bar per row, six rows in
     * all.
     */
    private List<TextView> mTvMassages = new ArrayList<>();
    private List<ProgressBar> mProgress = new ArrayList<>();
    private LinearLayout mLlTime;
    /**
     * mStart and mEnd form the "year-month" range passed to the presenter; they stay null if the
     * fragment has no arguments.
     */
    private String mStart;
    private String mEnd;
    private SmartRefreshLayout mRefreshLayout;
    private TimePresenterImpl mPresenter;

    @Override
    public void initView(View view) {
        LogUtil.e("FragmentDataMassagM", "initView");
        mLlTime = view.findViewById(R.id.time_average_ll);
        mTvMassages.clear();
        mTvMassages.add(view.findViewById(R.id.time_name_one));
        mTvMassages.add(view.findViewById(R.id.time_name_two));
        mTvMassages.add(view.findViewById(R.id.time_name_three));
        mTvMassages.add(view.findViewById(R.id.time_name_four));
        mTvMassages.add(view.findViewById(R.id.time_name_five));
        mTvMassages.add(view.findViewById(R.id.time_name_six));
        mProgress.add(view.findViewById(R.id.time_progress_one));
        mProgress.add(view.findViewById(R.id.time_progress_two));
        mProgress.add(view.findViewById(R.id.time_progress_three));
        mProgress.add(view.findViewById(R.id.time_progress_four));
        mProgress.add(view.findViewById(R.id.time_progress_five));
        mProgress.add(view.findViewById(R.id.time_progress_six));
        mTvTimeTotal = view.findViewById(R.id.tv_time_total);
        mTvDayTotal = view.findViewById(R.id.tv_time_day_total);
        mTvTimeAvr = view.findViewById(R.id.tv_day_average);
        mLayoutHasData = view.findViewById(R.id.data_time_has_data);
        mLayoutFailOrNoData = view.findViewById(R.id.time_item_empty_layout);
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_time_item);

        initChart();

        // Pull-to-refresh calls getData directly, without the loading dialog; the refresh
        // animation is finished in both result callbacks.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getData());

    }

    private void initChart() {
        // Example: a 1080 px wide display at 3x density gives 1080 - 330 = 750 px of chart, so
        // each of the five scale steps is 150 px wide.
        int mLayoutWidthPx = DensityUtil.getDisplayWidth(getContext()) - DensityUtil.dip2px(getContext(), 110);
        int itemWidthPx = mLayoutWidthPx / 5;
        RelativeLayout.LayoutParams relativeLayouParams = (RelativeLayout.LayoutParams) mLlTime.getLayoutParams();
        // The left margin is 90 dp minus half an item, so each label's centre, not its edge, sits
        // on its tick; with the numbers above that is 270 - 75 = 195 px.
        relativeLayouParams.setMargins(DensityUtil.dip2px(getContext(), 90) - itemWidthPx / 2, 0, 0, 0);
        mLlTime.setLayoutParams(relativeLayouParams);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(itemWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 刻度值
        for (int i = 0; i < 5; i++) {
            // Five labels, each one scale step wide, are added first, followed by one more below,
            // six in total to match the six scale values.
            LayoutTimeAvrItem itemView = (LayoutTimeAvrItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_time_avr, null, false);

            itemView.setLayoutParams(linearLayoutParams);
            mTvAvr.add(itemView);
            mLlTime.addView(itemView);
        }
        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 刻度值
        layoutParams0.gravity = Gravity.RIGHT;
        // The sixth label gets the same item-width params as the first five.
        LayoutTimeAvrItem itemView = (LayoutTimeAvrItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_time_avr, null, false);

        itemView.setLayoutParams(linearLayoutParams);
        mTvAvr.add(itemView);
        mLlTime.addView(itemView);
    }

    /**
     * The month code is stored as given; onCreate reads "00" as the whole year.
     */
    public static FragmentDataMassageMonth newInstance(String year, String month) {
        FragmentDataMassageMonth fragment = new FragmentDataMassageMonth();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("formatMonth", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String year = bundle.getString("year");
            String monthFormat = bundle.getString("formatMonth");
            // Example: year Y with "00" gives the range Y-01 to Y-12, while "05" gives Y-05 to
            // Y-05.
            if ("00".equals(monthFormat)) {
                mStart = year + "-" + "01";
                mEnd = year + "-" + "12";
            } else {
                mStart = year + "-" + monthFormat;
                mEnd = year + "-" + monthFormat;
            }
        }
        // The presenter is created here so it exists before loadData or a refresh calls getData.
        mPresenter = new TimePresenterImpl(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_month;
    }


    @Override
    protected void loadData() {
        showLoading();
        getData();
    }

    private void getData() {
        mPresenter.getMassageTime(getActivity(), mStart, mEnd);
    }

    @Override
    public void getDataTimeSuccess(TotalTimeBean totalTimeBean) {
        LogUtil.i(TAG, "getDataTimeSuccess --- totalTimeBean = " + totalTimeBean);
        int mMax;

        // A null or empty program list takes the no-data branch, but the first-record post below
        // still happens.
        if (null != totalTimeBean.getProgramList() && totalTimeBean.getProgramList().size() != 0) {
            LogUtil.i(TAG, "getDataTimeSuccess --- totalTimeBean.getProgramList().size() = " + totalTimeBean.getProgramList().size());
            mLayoutHasData.setVisibility(View.VISIBLE);
            mLayoutFailOrNoData.setVisibility(View.GONE);
            mTvTimeTotal.setText(totalTimeBean.getTotalTime() + "");
            mTvDayTotal.setText(totalTimeBean.getDayNum() + "");
            mTvTimeAvr.setText(totalTimeBean.getAvg() + "");

            // The scale maximum is derived only from the first entry's time.
            float time = totalTimeBean.getProgramList().get(0).getTime();

            float maxTime;

            // Times up to 10 use a maximum of 10; otherwise the maximum is the next multiple of 10
            // above the time. For example, 37 gives floor(3.7) + 1 = 4, so 40, and exactly 40
            // gives 50.
            if (time <= 10) {
                maxTime = 10;
            } else {
                float timeMax = (time / 10);
                timeMax = (float) ((Math.floor(timeMax) + 1d) * 10);
                maxTime = timeMax;
                LogUtil.i(TAG, "getDataTimeSuccess --- maxTime = " + maxTime);
            }
            mMax = (int) maxTime;
            LogUtil.i(TAG, "getDataTimeSuccess --- mMax = " + mMax);

            // Row i shows program i's name and its time against the shared maximum; rows exist for
            // indices 0 to 5 only.
            for (int i = 0; i < totalTimeBean.getProgramList().size(); i++) {
                mTvMassages.get(i).setVisibility(View.VISIBLE);
                mTvMassages.get(i).setText(ProgramUtil.getProgramName(getContext(), totalTimeBean.getProgramList().get(i).get_id()));
                mProgress.get(i).setVisibility(View.VISIBLE);
                mProgress.get(i).setMax(mMax);
                mProgress.get(i).setProgress(totalTimeBean.getProgramList().get(i).getTime());
            }
            // Unused rows become INVISIBLE rather than GONE, so the remaining rows keep their
            // positions.
            for (int j = totalTimeBean.getProgramList().size(); j < 6; j++) {
                mTvMassages.get(j).setVisibility(View.INVISIBLE);
                mProgress.get(j).setVisibility(View.INVISIBLE);
            }
            // Labels step by mMax / 5 in integer arithmetic. With mMax 40 the labels read 0, 8,
            // 16, 24, 32 and 40; with mMax 10 they read 0, 2, 4, 6, 8 and 10.
            for (int m = 0; m < mTvAvr.size(); m++) {
                if (m == 0) {
                    mTvAvr.get(m).setText("0");
                } else {
                    mTvAvr.get(m).setText("" + (mMax / 5 * m));
                }
            }
        } else {
            mLayoutHasData.setVisibility(View.GONE);
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mTvFailOrNoData.setText(getContext().getResources().getString(R.string.data_no));

        }
        // The first record is posted whether or not there was data, and FragmentDataMassage uses
        // it once to add older years.
        LiveEventBus.get().with("BUS_FIRST_DATA_TIME", String.class).post(totalTimeBean.getFirstRecord());
        cancelLoading();
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * A failure only ends the loading and refresh states, so whichever data or no-data layout was
     * showing stays as it was.
     */
    @Override
    public void getDataTimeFailure(String error) {
        LogUtil.e("FragmentDataMassagM", "getDataTimeFailure=" + error);
        cancelLoading();
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }
    }
}
