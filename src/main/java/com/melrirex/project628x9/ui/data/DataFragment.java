/*
 * Shows a two-page swiper and lets other parts of the app switch its page by posting an integer on
 * either of two event-bus keys. initView fills the page and title lists, builds the adapter from
 * them, starts on page 0 and then subscribes one shared observer to both keys.
 */
package com.melrirex.project628x9.ui.data;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.FragmentAdapter;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseFragment {
    /**
     * Tab titles, matched to mFragments by index, so entry 0 titles page 0.
     */
    private List<String> mTabs = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private CustomViewPager viewPager;

    @Override
    public int setLayoutId() {
        LogUtil.e("按钮点击","DataFragment ---setLayoutId--- ");
        return R.layout.fragment_data;
    }

    @Override
    public void initView(View root) {
        mFragments.clear();
        mFragments.add(new FragmentDataHealth());
        mFragments.add(new FragmentDataMassage());
        mTabs.add("健康数据");
        mTabs.add("按摩数据");
        viewPager = root.findViewById(R.id.data_viewpager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragments,mTabs));
        //滑动回调始终返回 true
        viewPager.setOnViewPagerScrollAction(() -> true);
        viewPager.setCurrentItem(0);
        // Both keys feed the same observer, so which key posted does not matter; only the posted
        // value picks the page.
        LiveEventBus.get().with("BUS_DATA_MASSAGE", Integer.class).observe(this, observer);
        LiveEventBus.get().with("BUS_DATA_HEALTH", Integer.class).observe(this, observer);

        LogUtil.e("按钮点击","DataFragment ---initView--- ");
    }

    /**
     * Built by a field initializer when the fragment is constructed, so it already exists when
     * initView registers it.
     */
    private Observer<Integer> observer = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            // Value 1 selects page 0; any other value, for example 0 or 2, selects page 1.
            if (integer == 1) {
                viewPager.setCurrentItem(0);
                LogUtil.e("onChanged","健康=="+integer);
            } else {
                viewPager.setCurrentItem(1);
                LogUtil.e("onChanged","按摩=="  +integer);
            }
        }
    };
}
