package com.melrirex.project628all_tablet_overseas.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models: exposes the state of the view model's current load.
 */
open class BaseViewModel : ViewModel() {
    val loadState = MutableLiveData<LoadState>()
}
