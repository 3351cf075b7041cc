/*
 * Pages a list of fragments, without titles, in a ViewPager. BEHAVIOR_SET_USER_VISIBLE_HINT makes
 * the adapter tell each fragment through setUserVisibleHint whether it is the visible page.
 */
package com.melrirex.project628x9.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按摩页的分页适配器（无标题）
 */
public class MassageAdapter extends FragmentPagerAdapter {
    /**
     * The wildcard lets a caller pass a list of any Fragment subclass; it is held by reference.
     */
    private final List<? extends Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public MassageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
