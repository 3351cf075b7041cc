/*
 * A HorizontalScrollView holds only one direct child, so items go into an inner horizontal
 * LinearLayout that the constructor creates and adds as that child.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滑动的月份条，各项依次排成一行。
 */
public class LayoutHorizontalScroll extends HorizontalScrollView {
    private final LinearLayout mContainer;

    public LayoutHorizontalScroll(Context context) {
        this(context, null);
    }

    public LayoutHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the screen so it can scroll, and MATCH_PARENT
        // height keeps the row as tall as the bar.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addItemView(View itemView) {
        mContainer.addView(itemView);
    }

    public void removeAllItemViews() {
        mContainer.removeAllViews();
    }
}
