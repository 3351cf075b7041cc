/*
 * Converts dp to pixels, rounding to the nearest pixel (10 dp at density 2.75 gives 27.5 + 0.5 =
 * 28), and reads the screen width in pixels.
 */
package com.melrirex.project628x9.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
