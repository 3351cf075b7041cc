/*
 * Registers a device's Bluetooth link with the server through RetrofitManager and reports the
 * result on IBluetoothView. Both bindBluetooth overloads send the same three UUIDs taken from
 * Constants.ZXUUIDS. The two-argument form also sends the phone-side UUID, and after a successful
 * bind it makes a follow-up updateBindBluetooth call. A device id of -1 means no request is made
 * and the view receives no callback.
 */
package com.melrirex.project628x9.ui.setting.device.bluetooth;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.event.BindBluetoothEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.Constants;

import rx.Subscriber;

public class BluetoothPresenterImpl {
    private static final String TAG = BluetoothPresenterImpl.class.getSimpleName();

    private IBluetoothView iView;
    private RetrofitManager mRetrofitManager;

    public BluetoothPresenterImpl(Context context, IBluetoothView iView) {
        this.iView = iView;
        this.mRetrofitManager = RetrofitManager.getInstance(context);
    }

    public void bindBluetooth(int deviceId, String andUuid) {
        // -1 returns silently, without calling bindBluetoothFailure.
        if (-1 == deviceId) return;

        // Final copy so the anonymous subscriber can pass the id on to updateBindBluetooth.
        final int cpsId = deviceId;
        BindBluetoothEvent bindBluetoothEvent = new BindBluetoothEvent();
        // Index 2 goes to the read UUID, index 1 to the writer and index 0 to the peripheral; the
        // one-argument overload uses the same mapping.
        bindBluetoothEvent.setReadUuid(Constants.ZXUUIDS[2]);
        bindBluetoothEvent.setWriterUuid(Constants.ZXUUIDS[1]);
        bindBluetoothEvent.setPeripheralUuid(Constants.ZXUUIDS[0]);
        // 蓝牙手机端的UUID
        bindBluetoothEvent.setAndroidUuid(andUuid);
        mRetrofitManager.doBindBluetooth(cpsId, bindBluetoothEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- bindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- bindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- bindBluetooth");
                if (baseResponse != null) {
                    String errCode = baseResponse.getErrCode();
                    // Success is reported before the follow-up update starts, so if that update
                    // later errors, the view receives bindBluetoothFailure after
                    // bindBluetoothSuccess.
                    if ("0".equals(errCode)) {
                        iView.bindBluetoothSuccess();
                        updateBindBluetooth(cpsId);
                    } else {
                        iView.bindBluetoothFailure();
                    }
                } else {
                    iView.bindBluetoothFailure();
                }
            }
        });
    }

    /**
     * 更新蓝牙绑定关系
     */
    private void updateBindBluetooth(int deviceId) {
        if (-1 == deviceId) return;

        // onNext does not inspect the response, so only onError from this call reaches the view.
        mRetrofitManager.doUpdataBindBle(deviceId, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- updateBindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- updateBindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- updateBindBluetooth");
            }
        });
    }

    /**
     * 绑定蓝牙(不上传手机端UUID)
     */
    public void bindBluetooth(int deviceId) {
        // Unlike the two-argument form, no Android UUID is set, and a successful bind triggers no
        // updateBindBluetooth call.
        if (-1 == deviceId) return;

        BindBluetoothEvent event = new BindBluetoothEvent();
        event.setPeripheralUuid(Constants.ZXUUIDS[0]);
        event.setReadUuid(Constants.ZXUUIDS[2]);
        event.setWriterUuid(Constants.ZXUUIDS[1]);
        mRetrofitManager.doBindBluetooth(deviceId, event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- bindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- bindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- bindBluetooth");
                if (baseResponse != null) {
                    String errCode = baseResponse.getErrCode();
                    // As in the other overload, only errCode "0" is success; any other code or a
                    // null response gives failure.
                    if ("0".equals(errCode)) {
                        iView.bindBluetoothSuccess();
                    } else {
                        iView.bindBluetoothFailure();
                    }
                } else {
                    iView.bindBluetoothFailure();
                }
            }
        });
    }
}
