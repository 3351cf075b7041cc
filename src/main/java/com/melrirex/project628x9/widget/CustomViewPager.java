/*
 * Asks an optional OnViewPagerScrollAction on every touch whether swiping is forbidden. While it
 * is, the pager neither intercepts touches from its children nor handles touches itself.
 */
package com.melrirex.project628x9.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手势滑动的 ViewPager。页面由按钮、标签切换的地方让回调返回 true，手指滑动就不会翻页；
 * setCurrentItem still works.
 */
public class CustomViewPager extends ViewPager {

    public interface OnViewPagerScrollAction {
        /**
         * @return true 禁止手势滑动
         */
        boolean forbidScroll();
    }

    private OnViewPagerScrollAction scrollAction;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerScrollAction(OnViewPagerScrollAction action) {
        this.scrollAction = action;
    }

    private boolean isForbidden() {
        // With no callback, swiping stays allowed. The callback is asked again for each event, so
        // its answer can change mid-session.
        return scrollAction != null && scrollAction.forbidScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isForbidden() && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while forbidden passes the touch on instead of dragging pages.
        return !isForbidden() && super.onTouchEvent(ev);
    }
}
