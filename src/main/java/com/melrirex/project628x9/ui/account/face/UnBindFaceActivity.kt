/*
 * Shows a screen whose title-bar right action asks for confirmation and then deletes all face data
 * through the view model. Load states drive a loading indicator and toasts. A non-null
 * delFacesAllData value posts CHANGE_FACE_INFO on LiveEventBus and closes the screen. The lateinit
 * view model is assigned in initView, so it must have run before the dialog's confirm button is
 * tapped.
 */
package com.melrirex.project628x9.ui.account.face

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.project628all_tablet_overseas.base.LoadState
import com.melrirex.project628x9.R
import com.melrirex.project628x9.ui.base.BaseActivity
import com.melrirex.project628x9.widget.CustomDialogFragment

class UnBindFaceActivity : BaseActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setBackListener(this)
        titleBar.setRightText(getString(R.string.face_relieve))
        titleBar.setRightTextListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CustomDialogFragment.newInstance(
                    R.string.is_need_unbind_face,
                    object : CustomDialogFragment.DialogClickListener {
                        override fun onSureClick() {
                            viewModel.delFacesAll(this@UnBindFaceActivity)
                        }

                        override fun onCancelClick() {

                        }

                    }).apply {
                        // The dialog is not cancelable, so only its buttons dismiss it, and the
                        // cancel button does nothing.
                        isCancelable = false
                    }.show(supportFragmentManager, "UnBindFaceActivity")
            }
        })

    }

    lateinit var viewModel: FaceUnbundDialogViewModel

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        viewModel = ViewModelProvider(this)[FaceUnbundDialogViewModel::class.java]
        viewModel.delFacesAllData.observe(this, object : Observer<Boolean?> {
            override fun onChanged(hasFaces: Boolean?) {
                // Any non-null value, even false, triggers the broadcast and finish, though the
                // view model only ever posts true.
                hasFaces?.apply {
                    LiveEventBus.get()
                        .with("CHANGE_FACE_INFO", String::class.java)
                        .post("CHANGE_FACE_INFO")
                    finish()
                }
            }

        })
        viewModel.loadState.observe(this, object : Observer<LoadState?> {
            override fun onChanged(state: LoadState?) {
                // Success hides loading and shows a toast before delFacesAllData fires, because
                // the view model sets loadState first.
                if (state is LoadState.Loading) {
                    showLoading()
                } else if (state is LoadState.Fail) {
                    cancelLoading()
                    ToastUtils.showShort(state.msg)
                } else if (state is LoadState.Success<*>) {
                    cancelLoading()
                    ToastUtils.showShort(getString(R.string.delete_success))
                }
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_un_bind_face
    }
}
