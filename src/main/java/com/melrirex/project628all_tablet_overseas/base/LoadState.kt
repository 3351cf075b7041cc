package com.melrirex.project628all_tablet_overseas.base

/**
 * State of a load: running (with a message to show), done (with its result, if any) or failed
 * (with the message to show).
 */
sealed class LoadState {
    class Loading(val msg: String) : LoadState()
    class Success<T>(val data: T? = null) : LoadState()
    class Fail(val msg: String) : LoadState()
}
