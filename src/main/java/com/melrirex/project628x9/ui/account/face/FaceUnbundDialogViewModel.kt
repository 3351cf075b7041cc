/*
 * Runs the delete-all-faces request in a coroutine and reports its progress through loadState. It
 * publishes true to delFacesAllData only when the server returns error code "0".
 */
package com.melrirex.project628x9.ui.account.face

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melrirex.project628all_tablet_overseas.base.BaseViewModel
import com.melrirex.project628all_tablet_overseas.base.LoadState
import com.melrirex.project628x9.R
import com.melrirex.project628x9.network.RetrofitManager
import com.melrirex.project628x9.util.launch

class FaceUnbundDialogViewModel : BaseViewModel() {

    /**
     * Set to true only after a successful deletion and never set to false here.
     */
    var delFacesAllData = MutableLiveData<Boolean>()

    fun delFacesAll(context:Context) {
        launch({
            loadState.value = LoadState.Loading("")
            RetrofitManager.getInstance(context).ktApiService.delFacesAll()
                    .let {
                        // Any other code, for example "1", counts as failure and shows the
                        // localized unbinding-failed text, not the server's errMsg.
                        if (it.errCode == "0") {
                            loadState.value = LoadState.Success()
                            delFacesAllData.value = true
                        } else {
                            loadState.value =
                                LoadState.Fail(context.getString(R.string.face_unbinding_failed))
                        }
                    }
        }, {
            // On the failure path, uses the error's message, or the localized failure text when
            // that message is null.
            loadState.value = LoadState.Fail(it.message ?: context.getString(R.string.face_unbinding_failed))
        })
    }
}
