/*
 * Sends a device delete request through RetrofitManager and turns the reply into
 * deleteDeviceSuccess or deleteDeviceFailure on the view, each followed by a toast. A reply counts
 * as success only when its errCode is the string "0". A null reply or a stream error counts as
 * failure.
 */
package com.melrirex.project628x9.ui.setting.device.info;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.network.RetrofitManager;

import rx.Subscriber;

public class DeviceInfoPresenterImpl {
	private static final String TAG = "DeviceInfoPresenterImpl";

	private Context mContext;
	private IDeviceInfoView iView;

	/**
	 * Kept from construction so toast texts can be looked up inside the asynchronous callbacks.
	 */
	private Resources mResources;

	public DeviceInfoPresenterImpl(Context mContext, IDeviceInfoView iView) {
		this.mContext = mContext;
		this.iView = iView;
		this.mResources = mContext.getResources();
	}

	/**
	 * 删除设备
	 */
	public void deleteDevice(int deviceId) {
		RetrofitManager.getInstance(mContext).deleteDevice(deviceId, new Subscriber<BaseResponse>() {
			@Override
			public void onCompleted() {
				Log.i(TAG, "onCompleted --- deleteDevice");
			}

			@Override
			public void onError(Throwable e) {
				Log.i(TAG, "onError --- deleteDevice");
				iView.deleteDeviceFailure();
				iView.showToast(mResources.getString(R.string.delete_failure));
			}

			@Override
			public void onNext(BaseResponse baseResponse) {
				Log.i(TAG, "onNext --- deleteDevice");
				if (baseResponse != null) {
					if ("0".equals(baseResponse.getErrCode())) {
						// Success finishes the activity with result code 6 before the toast is
						// requested.
						iView.deleteDeviceSuccess();
						iView.showToast(mResources.getString(R.string.delete_success));
					} else {
						iView.deleteDeviceFailure();
						// When the server refuses, the toast shows the server's own errMsg rather
						// than a local string.
						iView.showToast(baseResponse.getErrMsg());
					}
				} else {
					iView.deleteDeviceFailure();
					iView.showToast(mResources.getString(R.string.delete_failure));
				}
			}
		});
	}
}
