/*
 * Makes an activity's status bar transparent and sets the color of its text and icons, with
 * separate paths for Flyme and MIUI ROMs. The public setStatusBar enables a transparent tint
 * through SystemBarTintManager, then calls the private setStatusBar and setStatusTextColor in that
 * order. Because setSystemUiVisibility replaces all flags at once, the later call decides the
 * final flags on other ROMs. Vendor detection and vendor flags go through reflection, and a
 * reflective failure is either printed or treated as no match.
 */
package com.melrirex.project628x9.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.melrirex.project628x9.util.LogUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemStatusBarUtil{

    private static final String TAG = "SystemStatusBarUtil";
    /**
     * System properties whose presence isMIUI takes as a sign of MIUI; any one of them is enough.
     */
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static void setStatusBar(AppCompatActivity activity) {
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);
        // Passing both arguments as false gives a transparent bar color and, on 6.0 and later, the
        // light-status-bar flag. The next call then asks for light text, which on non-vendor ROMs
        // overwrites those flags with LAYOUT_STABLE and LAYOUT_FULLSCREEN.
        setStatusBar(activity, false, false);
        setStatusTextColor(false, activity);
    }

    /**
     * 沉浸式StatusBar
     * @param activity Activity
     * @param needSetPadding 为 true 时状态栏为白色，否则透明
     * @param colorOn5x 为 false 时 6.0 以上版本使用深色状态栏字体及图标
     */
    private static void setStatusBar(Activity activity, boolean needSetPadding, boolean colorOn5x) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 5.0 and later the layout extends under the status bar, and the bar color is
            // painted directly instead of through the translucent flag.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(needSetPadding ? activity.getResources().getColor(android.R.color.white) : Color.TRANSPARENT);
            LogUtil.i(TAG, "setStatusBar --- 1");
            LogUtil.i(TAG, "setStatusBar --- window.getStatusBarColor() = "+window.getStatusBarColor());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // On 4.4 the translucent flag is ORed into the flags of the window's attributes
            // object.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            LogUtil.i(TAG, "setStatusBar --- 2");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !colorOn5x) {
            // This second call replaces the flags set above, so LAYOUT_STABLE is dropped and the
            // light-status-bar flag is added.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            LogUtil.i(TAG, "setStatusBar --- 3");
        } else {
            LogUtil.i(TAG, "setStatusBar --- 4");
        }
    }

    /**
     * 设置状态栏字体颜色
     * @param bDrak 深色还是浅色
     * @param mActivity Activity
     */
    private static void setStatusTextColor(boolean bDrak, Activity mActivity) {
        // The vendor checks come first because those ROMs use their own flags. Flyme is tested
        // before MIUI, so a device that matches both takes only the Flyme path.
        if (isFlyme()) {
            processFlyMe(bDrak, mActivity);
        } else if (isMIUI()) {
            processMIUI(bDrak, mActivity);
        } else {
            View decor = mActivity.getWindow().getDecorView();
            if (bDrak) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    LogUtil.i(TAG, "setStatusTextColor --- 1");
                } else {
                    LogUtil.i(TAG, "setStatusTextColor --- 2");
                }
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                LogUtil.i(TAG, "setStatusTextColor --- 3");
            }
        }
    }
    /**
     * 判断是否是FlyMe
     * @return 是否是 FlyMe
     */
    private static boolean isFlyme() {
        try {
            // getMethod throws when Build has no hasSmartBar method, so this returns true exactly
            // when that method exists.
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
    /**
     * 判断是否是 MIUI
     */
    private static boolean isMIUI() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * 设置 FlyMe 状态栏
     * @param bDark 深色还是浅色
     * @param mActivity Activity
     */
    private static void processFlyMe(boolean bDark, Activity mActivity) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            // The vendor bit is read from a field of the LayoutParams class and then ORed into, or
            // cleared from, the private meizuFlags field of the current attributes.
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(lp);
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            int origin = field.getInt(lp);
            if (bDark) {
                field.set(lp, origin | value);
            } else {
                field.set(lp, (~value) & origin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 MIUI 状态栏
     * @param bDark 深色还是浅色
     * @param mActivity Activity
     */
    private static void processMIUI(boolean bDark, Activity mActivity) {
        Class<? extends Window> instance = mActivity.getWindow().getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = instance.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; passing darkModeFlag as the mask, with
            // either the flag or 0 as the value, sets or clears only that bit.
            extraFlagField.invoke(mActivity.getWindow(), bDark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
