/*
 * Drives the add-device screen by turning view requests into network calls through RetrofitManager
 * and reporting each reply back on IAddDeviceView callbacks. getDeviceList fetches the devices
 * already added. doQRCode pulls a serial out of a scanned code and looks up its device type.
 * doBindDevice takes a serial and a type, of the kind addDeviceSuccess delivers, and uploads them.
 * Each call returns at once, and results arrive only in the Subscriber callbacks, where a null
 * reply, null payload or non-"0" error code is treated as failure.
 */
package com.melrirex.project628x9.ui.setting.device.add;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.DeviceType;
import com.melrirex.project628x9.bean.event.DeviceEvent;
import com.melrirex.project628x9.network.RetrofitManager;

import java.util.List;

import rx.Subscriber;

public class AddDevicePresenterImpl {
    private final static String TAG = AddDevicePresenterImpl.class.getSimpleName();

    private IAddDeviceView iView;
    private RetrofitManager mRetrofitManager;
    /**
     * Used only to look up toast text for invalid codes and duplicate devices.
     */
    private Resources mResources;

    public AddDevicePresenterImpl(Context ctx, IAddDeviceView iView) {
        this.iView = iView;
        this.mResources = ctx.getResources();
        this.mRetrofitManager = RetrofitManager.getInstance(ctx);
    }

    /**
     * 获取已添加设备列表
     */
    public void getDeviceList() {
        mRetrofitManager.getDeviceList(new Subscriber<BaseResponse<List<Device>>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getDeviceList");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getDeviceList");
                iView.getDeviceListFailure();
            }

            @Override
            public void onNext(BaseResponse<List<Device>> baseResponse) {
                Log.i(TAG, "onNext --- getDeviceList" + (baseResponse == null));
                // A null response or null data counts as failure, but an empty list is still
                // passed on as success.
                if (baseResponse == null || baseResponse.getData() == null) {
                    iView.getDeviceListFailure();
                } else {
                    iView.getDeviceListSuccess(baseResponse.getData());
                }
            }
        });
    }

    /**
     * 解析二维码
     */
    public void doQRCode(String url) {
        // Null or empty input returns with no view callback and no toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Log.i(TAG, "doQRCode --- url = " + url);
        if (url.contains("sn=")) {
            // Turning "?" into "&" lets one split cover path and query. For example,
            // "a?sn=ABC&t=1" becomes "a&sn=ABC&t=1", which splits into ["a", "sn=ABC", "t=1"] and
            // gives serial "ABC". The serial is read from the first segment after the first one
            // that starts with "sn=".
            url = url.replace("?", "&");
            String[] splits = url.split("&");
            // A code such as "sn=ABC", with no '?' or '&', splits into a single segment and ends
            // here with no toast and no callback.
            if (splits.length > 1) {
                // 查找形如 "sn=xxx" 的段，去掉前缀 "sn="
                String found = null;
                for (int i = 1; i < splits.length; i++) {
                    if (splits[i].startsWith("sn=")) {
                        found = splits[i].substring(3);
                        break;
                    }
                }
                // If no segment after the first starts with "sn=", the method also ends silently,
                // with neither the invalid-code toast nor addDeviceFailure.
                if (found == null) {
                    return;
                }
                // Copied into a final local so the anonymous subscriber can hand the same serial
                // to addDeviceSuccess.
                final String sn = found;
                Log.i(TAG, "doQRCode --- sn = " + sn);
                mRetrofitManager.getDeviceType(sn, new Subscriber<BaseResponse<DeviceType>>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- doQRCode");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- doQRCode");
                        e.printStackTrace();
                        iView.addDeviceFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<DeviceType> baseResponse) {
                        Log.i(TAG, "onNext --- doQRCode");
                        // There are three outcomes: data present gives addDeviceSuccess with the
                        // scanned serial; a response with null data gives the invalid-code toast,
                        // then addDeviceFailure; a null response gives addDeviceFailure alone.
                        if (baseResponse != null) {
                            DeviceType deviceType = baseResponse.getData();
                            if (deviceType != null) {
                                iView.addDeviceSuccess(sn, deviceType);
                            } else {
                                Log.i(TAG, "onNext --- 无效二维码");
                                iView.showToast(mResources.getString(R.string.invalid_qr_code));
                                iView.addDeviceFailure();
                            }
                        } else {
                            iView.addDeviceFailure();
                        }
                    }
                });
            }
        } else {
            Log.i(TAG, "doQRCode --- 无效二维码");
            // A code without "sn=" gets the invalid-code toast but no addDeviceFailure callback.
            iView.showToast(mResources.getString(R.string.invalid_qr_code));
        }
    }

    /**
     * 上传添加设备信息
     */
    public void doBindDevice(String sn, DeviceType type) {
        // type must be non-null, since its name, image URL, id and code are all copied into the
        // request alongside the serial.
        DeviceEvent deviceEvent = new DeviceEvent();
        deviceEvent.setName(type.getName());
        deviceEvent.setImageSrc(type.getImgUrl());
        deviceEvent.setSn(sn);
        deviceEvent.setTypeId(type.getId());
        deviceEvent.setTypeCode(type.getCode());

        mRetrofitManager.doBindDevice(deviceEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doBindDevice");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doBindDevice");
                iView.bindDeviceFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- doBindDevice");
                if (baseResponse != null) {
                    String errCode = baseResponse.getErrCode();
                    // Calling equals on the literal keeps a null error code on the failure branch;
                    // only "0" counts as success.
                    if ("0".equals(errCode)) {
                        iView.bindDeviceSuccess();
                    } else {
                        iView.bindDeviceFailure();
                        // The duplicate-device toast appears only when the server message matches
                        // this exact text, and it comes after bindDeviceFailure. Any other error
                        // message gives failure with no toast.
                        if ("设备已存在".equals(baseResponse.getErrMsg())) {
                            iView.showToast(mResources.getString(R.string.device_has_exists));
                        }
                    }
                } else {
                    iView.bindDeviceFailure();
                }
            }
        });
    }

}
