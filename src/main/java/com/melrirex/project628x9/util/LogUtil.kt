/*
 * Wraps android.util.Log so that every method writes only while IS_DEBUG is true. The flag starts
 * false, so nothing is logged until some code sets it. Both i overloads prefix the message with
 * the calling method's name, which they read from the current thread's stack trace.
 */
package com.melrirex.project628x9.util

import android.util.Log

class LogUtil {
    companion object {
        private const val TAG = "LogUtil"

        @JvmField
        var IS_DEBUG = false

        @JvmStatic
        fun d(tag: String, msg: String) {
            if (IS_DEBUG) {
                Log.d(tag, msg)
            }
        }

        @JvmStatic
        fun i(tag: String, msg: String) {
            if (IS_DEBUG) {
                Log.i(tag, "${getMethodName()} --- $msg")
            }
        }

        @JvmStatic
        fun i(tag: String, valueName: String, value: Any, mean: String) {
            if (IS_DEBUG) {
                Log.i(tag, "${getMethodName()} ---$mean--- $valueName = $value")
            }
        }

        @JvmStatic
        fun w(tag: String, msg: String) {
            if (IS_DEBUG) {
                Log.w(tag, msg)
            }
        }

        @JvmStatic
        fun e(tag: String, msg: String) {
            if (IS_DEBUG) {
                Log.e(tag, msg)
            }
        }

        @JvmStatic
        fun v(tag: String, msg: String) {
            if (IS_DEBUG) {
                Log.v(tag, msg)
            }
        }

        @JvmStatic
        fun e(throwable: Throwable) {
            if (IS_DEBUG) {
                // This overload always uses this class's own TAG and repeats that tag in the
                // message text.
                Log.e(TAG, "${TAG} --- Message = ${throwable.message}", throwable)
            }
        }

        @JvmStatic
        fun e(tag: String, msg: String, throwable: Throwable?) {
            if (IS_DEBUG) {
                Log.e(tag, msg, throwable)
            }
        }

        /**
         * Name of the method that called the logger; skips one more frame when reached through the "i" overload
         */
        private fun getMethodName(): String {
            return (Thread.currentThread().stackTrace.let { stackTraceElements ->
                var index = 4
                // Index 4 is expected to be the frame just past this logger's own i call; if that
                // frame is still named "i", the next frame is taken instead.
                stackTraceElements[index].methodName.also {
                    if (it == "i") {
                        index++
                    }
                    // This return leaves getMethodName directly, so the result of the surrounding
                    // let/also is never used.
                    return stackTraceElements[index].methodName
                }
            })
        }
    }
}
