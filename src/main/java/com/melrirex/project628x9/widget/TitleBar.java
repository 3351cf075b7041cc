package com.melrirex.project628x9.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.util.DensityUtil;

/**
 * 标题栏：返回、左侧文字、标题（或数据页的 健康/按摩 切换）、WiFi、暂停、电源、右侧文字。
 * Every part except the title stays hidden until a screen sets it up.
 */
public class TitleBar extends RelativeLayout {

    private ImageView ivBack, ivWifi, ivPause, ivPower;
    private TextView tvLeft, tvTitle, tvRight, tvTabHealth, tvTabMassage;
    private View layoutTab;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hw_title_bar, this);
        if (getBackground() == null) {
            setBackgroundResource(R.color.hw_bar_bg);
        }
        ivBack = findViewById(R.id.iv_back);
        tvLeft = findViewById(R.id.tv_left);
        tvTitle = findViewById(R.id.tv_title);
        layoutTab = findViewById(R.id.layout_tab);
        tvTabHealth = findViewById(R.id.tv_tab_health);
        tvTabMassage = findViewById(R.id.tv_tab_massage);
        ivWifi = findViewById(R.id.iv_wifi);
        ivPause = findViewById(R.id.iv_pause);
        ivPower = findViewById(R.id.iv_power);
        tvRight = findViewById(R.id.tv_right);
        tvTabHealth.setSelected(true);
        tvTabHealth.setOnClickListener(v -> selectTab(true));
        tvTabMassage.setOnClickListener(v -> selectTab(false));
    }

    /**
     * 数据页切换：DataFragment 监听 BUS_DATA_HEALTH / BUS_DATA_MASSAGE，1 为健康页。
     */
    private void selectTab(boolean health) {
        tvTabHealth.setSelected(health);
        tvTabMassage.setSelected(!health);
        if (health) {
            LiveEventBus.get("BUS_DATA_HEALTH", Integer.class).post(1);
        } else {
            LiveEventBus.get("BUS_DATA_MASSAGE", Integer.class).post(2);
        }
    }

    public void setTabShow(boolean isShow) {
        layoutTab.setVisibility(isShow ? VISIBLE : GONE);
        tvTitle.setVisibility(isShow ? GONE : VISIBLE);
    }

    public void setTitleText(int res) {
        tvTitle.setText(res);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleText(int res, float sizeSp) {
        tvTitle.setText(res);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    public void setTitleColor(int colorRes) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 返回键直接关闭该页面
     */
    public void setBackListener(Activity activity) {
        ivBack.setVisibility(VISIBLE);
        ivBack.setOnClickListener(v -> activity.finish());
    }

    public void setBackOnListener(OnClickListener listener) {
        ivBack.setVisibility(VISIBLE);
        ivBack.setOnClickListener(listener);
    }

    public void hideBack() {
        ivBack.setVisibility(GONE);
    }

    public void setRightText(int res) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(res);
    }

    public void setRightText(int res, int colorRes) {
        setRightText(res);
        tvRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightText(String text) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

    public void setRightTextListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public void setRightClick(boolean clickable) {
        tvRight.setEnabled(clickable);
        tvRight.setClickable(clickable);
    }

    public void hideRightText() {
        tvRight.setVisibility(GONE);
    }

    public void setLeftText(String text) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
    }

    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public void setLeftTextColor(String text, int colorRes) {
        setLeftText(text);
        tvLeft.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftTextListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void hideLeftText() {
        tvLeft.setVisibility(GONE);
    }

    /**
     * @param marginDp 左侧文字的左边距（dp）
     */
    public void setLeftMargin(int marginDp) {
        LayoutParams lp = (LayoutParams) tvLeft.getLayoutParams();
        lp.leftMargin = DensityUtil.dip2px(getContext(), marginDp);
        tvLeft.setLayoutParams(lp);
    }

    public void setPowerListener(OnClickListener listener) {
        ivPower.setVisibility(VISIBLE);
        ivPower.setOnClickListener(listener);
    }

    public void setPowerState(boolean isPowerOn) {
        ivPower.setSelected(isPowerOn);
    }

    public void setPauseListener(OnClickListener listener) {
        ivPause.setVisibility(VISIBLE);
        ivPause.setOnClickListener(listener);
    }

    /**
     * 暂停中显示“开始”，运行中显示“暂停”。
     */
    public void setPauseState(boolean isPause) {
        ivPause.setImageResource(isPause ? R.drawable.hw_ic_start : R.drawable.hw_ic_pause);
    }

    public void setWifiListener(OnClickListener listener) {
        ivWifi.setOnClickListener(listener);
    }

    public void setWifiState(boolean isConnected) {
        ivWifi.setSelected(isConnected);
    }

    public void setWifiVisibility(boolean isShow) {
        ivWifi.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void hideWifi() {
        ivWifi.setVisibility(GONE);
    }

    /**
     * 页面销毁时释放持有的页面监听
     */
    public void onDestroy() {
        ivBack.setOnClickListener(null);
        tvLeft.setOnClickListener(null);
        tvRight.setOnClickListener(null);
        ivWifi.setOnClickListener(null);
        ivPause.setOnClickListener(null);
        ivPower.setOnClickListener(null);
    }
}
