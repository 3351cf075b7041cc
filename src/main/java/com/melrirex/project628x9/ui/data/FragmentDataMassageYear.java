/*
 * Shows one year as a horizontal strip of month items above a pager that holds one
 * FragmentDataMassageMonth per entry of the month array. Each time loadData runs, it rebuilds the
 * strip, the tab list and the pages from scratch. It then listens on "BUS_DATA_MONTH" so that a
 * month event for this year moves the pager to the given position. For the current year it posts
 * the current month itself and scrolls the strip to that item after a short delay.
 */
package com.melrirex.project628x9.ui.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.FragmentAdapter;
import com.melrirex.project628x9.bean.DataMonthBean;
import com.melrirex.project628x9.ui.base.BaseFragmentLazy;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.TimeUtil;
import com.melrirex.project628x9.widget.CustomViewPager;
import com.melrirex.project628x9.widget.LayoutHorizontalScroll;
import com.melrirex.project628x9.widget.LayoutMonthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 一年中的按摩时长
 */
public class FragmentDataMassageYear extends BaseFragmentLazy {

    /**
     * mMonth holds display names and mFormatMonth the codes passed to each month page; the two
     * arrays are read by the same index.
     */
    private String[] mMonth;
    private String[] mFormatMonth;
    private String mYear;
    private List<LayoutMonthItem> mTvMonth = new ArrayList<>();


    private LayoutHorizontalScroll mLayout;
    private CustomViewPager viewPager;
    private List<String> mTabs = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * The observer is kept in a field so that a later loadData can remove it before registering a
     * new one.
     */
    private Observer<DataMonthBean> mMonthObserver;


    @Override
    public void initView(View view) {
        mMonth = getResources().getStringArray(R.array.array_data_month);
        mFormatMonth = getResources().getStringArray(R.array.array_data_format);
        mLayout = view.findViewById(R.id.data_time_month);
        viewPager = view.findViewById(R.id.data_time_second_viewpager);
    }

    public static FragmentDataMassageYear newInstance(String year) {
        FragmentDataMassageYear fragment = new FragmentDataMassageYear();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mYear = bundle.getString("year");
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_year;
    }

    @Override
    protected void loadData() {

        // Everything is cleared first because loadData can run again, and otherwise items and
        // pages would be duplicated.
        mTabs.clear();
        mFragments.clear();
        mTvMonth.clear();
        mLayout.removeAllItemViews();
        for (int i = 0; i < mMonth.length; i++) {
            LayoutMonthItem itemView = (LayoutMonthItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_month_item, null, false);
            itemView.setMonthData(i, mYear, mMonth[i]);
            mLayout.addItemView(itemView);
            mTvMonth.add(itemView);
            mTabs.add(mMonth[i]);
        }

        for (int j = 0; j < mTabs.size(); j++) {
            // Page j gets the format code at index j; a code of "00" makes that page cover the
            // whole year.
            mFragments.add(FragmentDataMassageMonth.newInstance(mYear, mFormatMonth[j]));
        }
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnViewPagerScrollAction(() -> true);
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragments, mTabs));


        String time = String.valueOf(System.currentTimeMillis());
        LogUtil.e("time_year", TimeUtil.stringToSimpleYear(time) + "-" + TimeUtil.stringToSimpleMonth(time) + "==" + mYear);
        if (mMonthObserver != null) {
            // Removing the old observer keeps one registration per fragment across reloads.
            LiveEventBus.get().with("BUS_DATA_MONTH", DataMonthBean.class).removeObserver(mMonthObserver);
        }
        mMonthObserver = bus -> {
            // Every year page listens on the same key, so events for other years are ignored.
            if (mYear.equals(bus.getmYear())) {
                viewPager.setCurrentItem(bus.getmPosition());
            }
        };
        // The observer is registered before the post below, so this page's own current-month event
        // reaches it; it follows this fragment's lifecycle.
        LiveEventBus.get().with("BUS_DATA_MONTH", DataMonthBean.class).observe(this, mMonthObserver);
        if (mYear.equals(TimeUtil.stringToSimpleYear(time))) {
            int month = Integer.valueOf(TimeUtil.stringToSimpleMonth(time));
            DataMonthBean dataMonthBean = new DataMonthBean(mYear, month);
            LiveEventBus.get().with("BUS_DATA_MONTH", DataMonthBean.class).post(dataMonthBean);
            // The 200 ms delay gives the strip time to lay out, because before layout an item's
            // getLeft is still 0.
            mLayout.postDelayed(() -> {
                mLayout.scrollTo(mTvMonth.get(month).getLeft(), 0);
            }, 200);
        }
    }


}
