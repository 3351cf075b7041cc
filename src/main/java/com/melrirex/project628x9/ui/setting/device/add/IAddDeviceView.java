/*
 * Callbacks the add-device presenter uses to report listing devices, resolving a scanned code and
 * binding a device, each as a success and failure pair.
 */
package com.melrirex.project628x9.ui.setting.device.add;

import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.DeviceType;
import com.melrirex.project628x9.ui.base.IBaseView;

import java.util.List;

public interface IAddDeviceView extends IBaseView {
    void getDeviceListSuccess(List<Device> deviceList);

    void getDeviceListFailure();

    void addDeviceSuccess(String sn, DeviceType deviceType);

    void addDeviceFailure();

    void bindDeviceSuccess();

    void bindDeviceFailure();
}
