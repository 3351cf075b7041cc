/*
 * A horizontal bar that inflates hw_home_head into itself, keeps the carry-on icon, pause icon and
 * time text, and forwards taps to one OnHeaderClickListener. A tap on the bar calls onHeaderClick
 * and a tap on the pause icon calls onPauseClick. Both do nothing until setOnHeadListener has
 * supplied a listener, and a later call replaces the earlier listener.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrirex.project628x9.R;

import java.util.Locale;

/**
 * 首页顶部的正在按摩条：程序图标、剩余时间、暂停键。点击条本身进入详情。
 */
public class LayoutHomeHeadView extends LinearLayout {

    public interface OnHeaderClickListener {
        void onPauseClick();

        void onHeaderClick();
    }

    private final ImageView ivCarryOn, ivPause;
    private final TextView tvTime;
    private OnHeaderClickListener listener;

    public LayoutHomeHeadView(Context context) {
        this(context, null);
    }

    public LayoutHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hw_home_head, this);
        ivCarryOn = findViewById(R.id.iv_head_carry_on);
        ivPause = findViewById(R.id.iv_head_pause);
        tvTime = findViewById(R.id.tv_head_time);
        // The pause icon has its own click listener, so a tap on it is handled there and does not
        // also fire this bar's click.
        setOnClickListener(v -> {
            if (listener != null) listener.onHeaderClick();
        });
        ivPause.setOnClickListener(v -> {
            if (listener != null) listener.onPauseClick();
        });
    }

    public void setOnHeadListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    public void setIvCarryOn(int resId) {
        ivCarryOn.setImageResource(resId);
    }

    public void setPause(int resId) {
        ivPause.setImageResource(resId);
    }

    public void setMassageTime(int hour, int minute) {
        // Locale.US keeps ASCII digits whatever the device locale, and %02d pads each field, so 1
        // h 5 min shows as 01:05. A value above 99 simply widens its field.
        tvTime.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
