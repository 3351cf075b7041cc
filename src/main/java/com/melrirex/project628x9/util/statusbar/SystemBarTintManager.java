/*
 * Adds a full-width view, as tall as the platform status bar, to the activity's decor view. The
 * view stays hidden until tinting is enabled, and a background resource then colours it.
 */
package com.melrirex.project628x9.util.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view behind a translucent status bar and tints it.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // The height comes from the framework's status_bar_height dimension. If that resource is
        // absent, the view keeps a height of 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        statusBarTintView = new View(activity);
        statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A resource set while tinting is disabled is dropped, not remembered, so enable tinting
     * before setting the colour.
     */
    public void setStatusBarTintResource(int res) {
        if (statusBarTintEnabled) {
            statusBarTintView.setBackgroundResource(res);
        }
    }
}
