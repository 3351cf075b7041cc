/*
 * Puts a CustomViewPager into a bare FragmentActivity with a FragmentAdapter over two
 * PageFragments, then checks that each page receives setUserVisibleHint(true) in order as it
 * becomes the current page. The pages record their tags in one shared static list, and the test
 * clears that list before it starts.
 */
package com.melrirex.project628x9.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628x9.widget.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentAdapterTest {

    /** Records what BaseFragmentLazy waits for before it loads its page. */
    public static class PageFragment extends Fragment {
        /**
         * The list is static so that every page records into it, and because it outlives the test
         * it is cleared first.
         */
        static final List<String> shown = new ArrayList<>();

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Only calls with true are recorded, using the tag the FragmentManager gave the page.
            if (isVisibleToUser) {
                shown.add(getTag());
            }
        }
    }

    @Test
    public void pagerTellsEachPageWhenItBecomesVisible() {
        PageFragment.shown.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(activity);
        // The generated id gives the pager's fragments a container id to attach to.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Fragment> pages = Arrays.asList(new PageFragment(), new PageFragment());
        pager.setAdapter(new FragmentAdapter(activity.getSupportFragmentManager(), pages, Arrays.asList("health", "massage")));
        // Idling the main looper lets the first page be added and shown.
        ShadowLooper.idleMainLooper();

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        // Page 0 and then page 1 must each have been told exactly once that they are visible.
        assertEquals(Arrays.asList(pages.get(0).getTag(), pages.get(1).getTag()), PageFragment.shown);
    }
}
