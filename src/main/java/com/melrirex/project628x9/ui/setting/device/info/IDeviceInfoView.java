/*
 * Callbacks through which DeviceInfoPresenterImpl reports the outcome of a device deletion.
 */
package com.melrirex.project628x9.ui.setting.device.info;

import com.melrirex.project628x9.ui.base.IBaseView;

public interface IDeviceInfoView extends IBaseView {
	void deleteDeviceSuccess();

	void deleteDeviceFailure();
}
