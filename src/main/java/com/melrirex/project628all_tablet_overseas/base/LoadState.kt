package com.melrirex.project628all_tablet_overseas.base

/**
 * State of a load: running (with a message to show), done (with its result) or failed (with the
 * message to show). LoadState.Success() is a finished load without a result.
 */
sealed class LoadState {
    class Loading(val msg: String) : LoadState()
    class Success<T>(val data: T) : LoadState()
    class Fail(val msg: String) : LoadState()

    companion object {
        fun Success(): Success<Unit> = Success(Unit)
    }
}
