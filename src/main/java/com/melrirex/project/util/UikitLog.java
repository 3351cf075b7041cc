package com.melrirex.project.util;

import android.util.Log;

import com.melrirex.project628x9.util.LogUtil;

/**
 * Log of the analytics module; writes like the app's LogUtil, only when its debug switch is on.
 */
public class UikitLog {
    private static final String TAG = "Uikit";

    public static void i(String msg) {
        if (LogUtil.IS_DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
