/*
 * Shows massage-time statistics one year per page, with arrow buttons that step between years and
 * a label that shows the selected year. Page 0 is the current year. Older years are appended once,
 * when the first non-empty year value arrives on the "BUS_FIRST_DATA_TIME" bus from the month
 * pages, so the pager grows from one page to a full range in a single step. mCurrentPosition, the
 * arrows' enabled state and the label are changed together in each click branch so they stay
 * consistent with the pager's current item.
 */
package com.melrirex.project628x9.ui.data;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.FragmentAdapter;
import com.melrirex.project628x9.ui.base.BaseFragmentLazy;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.TimeUtil;
import com.melrirex.project628x9.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 按摩时长
 */
public class FragmentDataMassage extends BaseFragmentLazy implements View.OnClickListener {

    private static final String TAG = "FragmentDataMassage";
    private TextView mTvYear;
    /**
     * mTabList and mFragmentList are parallel: index i holds the year string and the page for the
     * same year, newest first.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private CustomViewPager viewPager;
    /**
     * Index into mTabList of the shown page; a higher index means an older year.
     */
    private int mCurrentPosition;
    private String mCurrentYear;
    /**
     * Set by the first handled bus value, so later posts from other month pages do not append the
     * years again.
     */
    private boolean hasInitYear;
    private FragmentAdapter mAdapter;

    @Override
    public void initView(View view) {

        mCurrentYear = TimeUtil.stringToSimpleYear(TimeUtil.getCurrentTime());
        mTabList.clear();
        mIvLeft = view.findViewById(R.id.data_time_iv_year_left);
        mIvRight = view.findViewById(R.id.data_time_iv_year_right);
        mTvYear = view.findViewById(R.id.data_time_tv_year);
        mTvYear.setText(mCurrentYear);
        viewPager = view.findViewById(R.id.data_time_first_viewpager);
        mTabList.add(mCurrentYear);
        mFragmentList.clear();
        mCurrentPosition = 0;
        mFragmentList.add(FragmentDataMassageYear.newInstance(mCurrentYear));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnViewPagerScrollAction(() -> true);
        // The right arrow moves toward newer years, and at position 0 there is no newer one.
        mIvRight.setEnabled(false);
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        // The activity is the lifecycle owner here, so delivery follows the activity's lifecycle
        // rather than this fragment's.
        LiveEventBus.get().with("BUS_FIRST_DATA_TIME", String.class).observe(getActivity(), observer);
    }

    @Override
    protected void loadData() {
        // The adapter is built in initView but is attached to the pager only when lazy loading
        // runs.
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        LogUtil.i(TAG, "onClick --- mCurrentPosition = " + mCurrentPosition);
        LogUtil.i(TAG, "onClick --- mTabList.size() = " + mTabList.size());
        switch (view.getId()) {
            case R.id.data_time_iv_year_left:
                // Left steps to an older year; with a single tab the check fails and the click
                // does nothing.
                if (mCurrentPosition < mTabList.size() - 1) {
                    mCurrentPosition++;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvRight.setEnabled(true);
                    // Reaching the last, oldest tab disables left so the user cannot go past it.
                    if (mCurrentPosition == mTabList.size() - 1) {
                        mIvLeft.setEnabled(false);
                    }
                }
                break;
            case R.id.data_time_iv_year_right:
                if (mCurrentPosition > 0) {
                    mCurrentPosition--;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvLeft.setEnabled(true);
                    if (mCurrentPosition == 0) {
                        mIvRight.setEnabled(false);
                    }
                }
                break;
            default:
                break;
        }
    }


    private Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(String str) {

            LogUtil.i(TAG, "onChanged --- str = " + str);
            // Example: if nowYear - firstYear is 2, the loop adds nowYear-1 and then nowYear-2,
            // keeping tabs ordered newest to oldest. An empty value leaves hasInitYear false, so a
            // later post can still initialize the range.
            if (!hasInitYear && !TextUtils.isEmpty(str) && !mCurrentYear.equals(str)) {
                hasInitYear = true;
                int nowYear = Integer.parseInt(mCurrentYear);
                int firstYear = Integer.parseInt(str);
                LogUtil.i(TAG, "onChanged --- nowYear = " + nowYear);
                LogUtil.i(TAG, "onChanged --- firstYear = " + firstYear);
                for (int i = 0; i < nowYear - firstYear; i++) {
                    mTabList.add((nowYear - i - 1) + "");
                    mFragmentList.add(FragmentDataMassageYear.newInstance((nowYear - i - 1) + ""));
                }
                mAdapter.notifyDataSetChanged();
            } else if (!hasInitYear && mCurrentYear.equals(str)) {
                hasInitYear = true;
                mIvLeft.setEnabled(false);
                mIvRight.setEnabled(false);
            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time;
    }
}
