package com.melrirex.project628x9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.DataMonthBean;

/**
 * 月份条中的一个月（tv_month_item 的根视图）。点击即选中该月：发出 BUS_DATA_MONTH，
 * 同一年份的各月份项据此高亮被选中的那一个（分页也随之切换）。
 */
public class LayoutMonthItem extends TextView {
    private int mIndex = -1;
    private String mYear;

    private final Observer<DataMonthBean> monthObserver = bean -> {
        if (bean != null && mYear != null && mYear.equals(bean.getmYear())) {
            setSelected(bean.getmPosition() == mIndex);
        }
    };

    public LayoutMonthItem(Context context) {
        this(context, null);
    }

    public LayoutMonthItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColorStateList(context, R.color.hw_tab_text));
        setOnClickListener(v -> LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class)
                .post(new DataMonthBean(mYear, mIndex)));
    }

    /**
     * @param index 在月份条中的位置（0 为全年）
     * @param year  所属年份
     * @param label 显示文字
     */
    public void setMonthData(int index, String year, String label) {
        mIndex = index;
        mYear = year;
        setText(label);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sticky, so an item laid out after the page picked its month still shows the selection.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).observeStickyForever(monthObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).removeObserver(monthObserver);
        super.onDetachedFromWindow();
    }
}
