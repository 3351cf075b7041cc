/*
 * Two ViewModel helpers. One runs a suspend block in the ViewModel's scope, with error and
 * completion callbacks. The other unwraps a BaseResponseBean's data when errCode is "0" and throws
 * otherwise. So if a block calls dataConvert, a server error becomes an exception that reaches
 * onError.
 */
package com.melrirex.project628x9.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.melrirex.project628x9.R
import com.melrirex.project628x9.app.ProjectApplication
import com.melrirex.project628x9.bean.BaseResponseBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in the viewModelScope, routing failures to [onError] and always calling [onComplete]
 */
fun ViewModel.launch(
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
): Job =
    viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        // handle throwable
        LogUtils.e(throwable)
        // A ConnectException is matched by its exact class name, so subclasses pass through
        // unchanged; a match is replaced by a new Throwable carrying the app's data_back string.
        onError(
            if (throwable.javaClass.name == "java.net.ConnectException") {
                Throwable(
                    ProjectApplication.getInstance().getString(R.string.data_back)
                )
            } else {
                throwable
            }
        )
    }) {
        try {
            block()
        } finally {
            // Because this runs in finally, onComplete is called before the handler sees a
            // failure, so it runs before onError, and it also runs on cancellation.
            onComplete()
        }

    }

/**
 * Function to map a Response to the data inside it or throw a exception if error happened
 */
@Throws(Exception::class)
fun <T> BaseResponseBean<T>.dataConvert(): T {

    if (this.errCode == "0") {
        return this.data
    } else {
        LogUtils.e("异常:" + this.errCode + "  Str: " + this.errMsg)
        LogUtils.e("dataConvert", "异常:" + this.errCode + "  Str: " + this.errMsg)
        when (this.errCode) {
            "E0300" -> ""
            else -> ""
        }

        // The message falls back to the error code when errMsg is null or blank; for example,
        // errCode "E0300" with an empty errMsg throws Exception("E0300").
        val errMessage = if (this.errMsg.isNullOrBlank()) {
            errCode.toString()
        } else {
            errMsg
        }
        throw Exception(errMessage)
    }
}
