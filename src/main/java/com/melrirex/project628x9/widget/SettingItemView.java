/*
 * A settings row that sets its own horizontal layout and 16 dp padding, inflates hw_setting_item
 * into itself, and exposes setters that write straight into the inflated views. The icon becomes
 * visible only through setFunction(titleRes, iconRes); the other setFunction forms change only the
 * title.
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
import com.melrirex.project628x9.util.DensityUtil;

/**
 * 设置项：图标、名称、红点、取值、右箭头。
 */
public class SettingItemView extends LinearLayout {
    private final ImageView ivIcon, ivArrow;
    private final TextView tvFunction, tvValue;
    private final android.view.View redDot;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.hw_setting_item, this);
        ivIcon = findViewById(R.id.iv_item_icon);
        tvFunction = findViewById(R.id.tv_item_function);
        redDot = findViewById(R.id.view_red_dot);
        tvValue = findViewById(R.id.tv_item_value);
        ivArrow = findViewById(R.id.iv_item_arrow);
    }

    public void setFunction(int titleRes) {
        tvFunction.setText(titleRes);
    }

    public void setFunction(String title) {
        tvFunction.setText(title);
    }

    public void setFunction(int titleRes, int iconRes) {
        tvFunction.setText(titleRes);
        ivIcon.setImageResource(iconRes);
        // Nothing in this class hides the icon again, so once shown it stays shown even if
        // setFunction is later called without an icon.
        ivIcon.setVisibility(VISIBLE);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    /**
     * Reads back what the view displays; no separate copy of the value is kept.
     */
    public String getValue() {
        return tvValue.getText().toString();
    }

    public void showRedDot(boolean isShow) {
        // GONE rather than INVISIBLE also removes the dot's space from the row.
        redDot.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void hideArrayRight() {
        // This only hides the arrow; nothing in this class shows it again.
        ivArrow.setVisibility(GONE);
    }
}
