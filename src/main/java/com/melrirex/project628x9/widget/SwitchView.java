/*
 * Draws a two-state toggle as a rounded track with a round knob, and keeps its state only in
 * isOpened, which both the click handler and onDraw read. A tap changes that state through
 * toggleSwitch only when no listener is set. With a listener, the tap only reports the requested
 * direction, and the view keeps its look until the owner calls toggleSwitch itself.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;

/**
 * 开关。设置了 OnStateChangedListener 时，点击只通知监听者，状态由 toggleSwitch 改（等设备回报）；
 * without a listener a tap flips it directly.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private boolean isOpened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a null listener the state flips at once. Otherwise only one callback runs, chosen
        // by the current state: toggleToOff when on, toggleToOn when off. isOpened is not touched
        // here.
        setOnClickListener(v -> {
            if (listener == null) {
                toggleSwitch(!isOpened);
            } else if (isOpened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Invalidates so that onDraw moves the knob and recolors the track. Passing the current value
     * still repaints and never calls the listener.
     */
    public void toggleSwitch(boolean open) {
        isOpened = open;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 28dp in pixels, e.g. 84 px at density 3. The width defaults to
        // twice the resolved height (168 px), and resolveSize still lets the parent's specs cap
        // both.
        int h = resolveSize((int) (28 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(resolveSize(h * 2, widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(ContextCompat.getColor(getContext(), isOpened ? R.color.hw_health : R.color.hw_track));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_dialog_bg));
        // The knob radius is 3 px under half the height, which leaves a thin ring of track color.
        // Its center sits half a height in from the right edge when on and from the left edge when
        // off.
        canvas.drawCircle(isOpened ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
