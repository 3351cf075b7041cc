/*
 * Draws a radar chart with one axis per value. First come four concentric grid polygons in the
 * track color, then a translucent filled polygon whose vertices lie at value/max along each axis.
 * setData copies the array, so later edits by the caller do not change the chart. With fewer than
 * three values nothing is drawn.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;

/**
 * 检测结果雷达图：每个数据一个轴，轴长按数据中的最大值（至少 4）缩放。
 */
public class RadarResultView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int[] data = new int[0];

    public RadarResultView(Context context) {
        this(context, null);
    }

    public RadarResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int[] data) {
        // null is stored as an empty array, which onDraw treats as too few axes.
        this.data = data == null ? new int[0] : data.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.length;
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        // The scale floor of 4 matches the four rings. When no value exceeds 4, a value of 2
        // reaches the second ring; if the maximum is 8, the same 2 reaches only the first ring.
        int max = 4;
        for (int v : data) max = Math.max(max, v);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_track));
        for (int ring = 1; ring <= 4; ring++) {
            drawPolygon(canvas, cx, cy, r * ring / 4f, null, 1);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hw_health));
        // Alpha is set after setColor, because setColor also sets alpha. It is reset to 255
        // afterwards so the next grid pass is opaque.
        paint.setAlpha(160);
        drawPolygon(canvas, cx, cy, r, data, max);
        paint.setAlpha(255);
    }

    private void drawPolygon(Canvas canvas, float cx, float cy, float r, int[] values, int max) {
        path.reset();
        // The vertex count always comes from data, so values must be at least as long as data;
        // onDraw passes data itself or null.
        int n = data.length;
        for (int i = 0; i < n; i++) {
            // Axis 0 points straight up (-π/2) and the axes go clockwise at equal steps, so five
            // values sit 72° apart.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
            // A null values array draws a regular grid polygon of radius r.
            float len = values == null ? r : r * values[i] / max;
            float x = (float) (cx + len * Math.cos(angle)), y = (float) (cy + len * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
