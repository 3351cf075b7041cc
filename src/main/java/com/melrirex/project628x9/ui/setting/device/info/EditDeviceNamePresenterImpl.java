/*
 * Sends a rename request for one device and reports the outcome to the view. The name is wrapped
 * in an EditDeviceNameEvent as the request body. A reply with errCode "0" yields
 * editDeviceNameSuccess with the name that was sent. A non-zero code, a null reply or a stream
 * error all yield editDeviceNameFailure, with no toast.
 */
package com.melrirex.project628x9.ui.setting.device.info;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.event.EditDeviceNameEvent;
import com.melrirex.project628x9.network.RetrofitManager;

import rx.Subscriber;

public class EditDeviceNamePresenterImpl {
	private static final String TAG = "EditDeviceNamePresenterImpl";

	private Context mContext;
	private IEditDeviceNameView iView;

	public EditDeviceNamePresenterImpl(Context mContext, IEditDeviceNameView iView) {
		this.mContext = mContext;
		this.iView = iView;
	}

	/**
	 * 编辑设备名称
	 */
	public void editDeviceName(int deviceId, final String name) {
		Log.i(TAG, "editDeviceName --- name = " + name);
		EditDeviceNameEvent data = new EditDeviceNameEvent();
		data.setName(name);

		RetrofitManager.getInstance(mContext).editDeviceName(deviceId, data, new Subscriber<BaseResponse>() {
			@Override
			public void onCompleted() {
				Log.i(TAG, "onCompleted --- editDeviceName");
			}

			@Override
			public void onError(Throwable e) {
				Log.i(TAG, "onError --- editDeviceName");
				iView.editDeviceNameFailure();
			}

			@Override
			public void onNext(BaseResponse baseResponse) {
				Log.i(TAG, "onNext --- editDeviceName");
				if (baseResponse != null) {
					if ("0".equals(baseResponse.getErrCode())) {
						// Reports the submitted name, captured as final, rather than anything read
						// from the reply.
						iView.editDeviceNameSuccess(name);
					} else {
						iView.editDeviceNameFailure();
					}
				} else {
					iView.editDeviceNameFailure();
				}
			}
		});
	}

}
