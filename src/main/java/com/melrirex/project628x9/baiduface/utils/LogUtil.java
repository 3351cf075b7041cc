/*
 * Forwards info logs, tag and message unchanged, to the app's main LogUtil.
 */
package com.melrirex.project628x9.baiduface.utils;

public class LogUtil {

    public static void i(String tag, String msg) {
        com.melrirex.project628x9.util.LogUtil.i(tag, msg);
    }
}
