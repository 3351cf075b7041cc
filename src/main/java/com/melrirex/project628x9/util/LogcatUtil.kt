/*
 * Saves logcat output to a timestamped text file. saveLog starts a logcat process on the calling
 * thread. A new thread then copies that process's output in 1 KB chunks to a file in the external
 * files directory, named from a package-name segment and the current time. The copy lasts as long
 * as logcat keeps its stream open. Failures are logged through LogUtil, and the process is
 * destroyed when the thread finishes.
 */
package com.melrirex.project628x9.util

import android.app.Application
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class LogcatUtil {
    companion object {
        private const val TAG = "LogcatUtil"

        /**
         * Copies the logcat output into a file in the app's external files directory
         */
        @JvmStatic
        fun saveLog(app: Application) {
            try {
                // If the process cannot start, exec throws IOException and the outer catch handles
                // it, so no thread is started.
                val process = Runtime.getRuntime().exec("logcat")
                val inputStream = process.inputStream
                Thread {
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        // The !! throws when there is no external files directory; that exception
                        // is caught below, and the process is still destroyed.
                        val sdPath: String = app.getExternalFilesDir(null)!!.absolutePath
                        LogUtil.i(TAG, "saveLog --- sdPath = $sdPath")
                        // Takes the third dot-separated segment, e.g. "com.melrirex.project628x9"
                        // gives "project628x9". Fewer than three segments throws and is caught
                        // below.
                        val packageName: String = app.getPackageName().split(".").toTypedArray()[2]
                        LogUtil.i(TAG, "saveLog --- packageName = $packageName")
                        val logfile: File = FileUtil.createNewFile(
                            "${sdPath}/${packageName}_${
                                TimeUtil.currentTime()
                            }.txt"
                        )
                        LogUtil.i(TAG, "saveLog --- file.absolutePath = ${logfile.absolutePath}")
                        fileOutputStream = FileOutputStream(logfile)
                        val buffer = ByteArray(1024)
                        LogUtil.i(TAG, "saveLog --- buffer.size = ${buffer.size}")
                        while (true) {
                            // read blocks until logcat writes more and returns -1 only when the
                            // stream closes, so this loop has no other normal exit.
                            val length = inputStream.read(buffer)
                            if (-1 == length) {
                                break
                            }
                            fileOutputStream.write(buffer, 0, length)
                            fileOutputStream.flush()
                        }
                    } catch (e1: Exception) {
                        LogUtil.e(TAG, "saveLog --- read logcat process failed. --- e1.message = ${e1.message}")
                    } finally {
                        try {
                            fileOutputStream?.close()
                        } catch (e: IOException) {
                        }
                        // This runs whether the copy ended or failed, so the logcat process is
                        // always stopped once the thread finishes.
                        process.destroy()
                    }
                }.start()
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtil.e(TAG, "saveLog --- open local process failed. --- e.message = ${e.message}")
            }
        }
    }
}
