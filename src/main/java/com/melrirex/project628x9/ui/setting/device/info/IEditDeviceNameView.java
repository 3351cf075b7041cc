/*
 * Callbacks through which EditDeviceNamePresenterImpl reports a rename, passing the saved name on
 * success.
 */
package com.melrirex.project628x9.ui.setting.device.info;

import com.melrirex.project628x9.ui.base.IBaseView;

public interface IEditDeviceNameView extends IBaseView {
	void editDeviceNameSuccess(String name);

	void editDeviceNameFailure();
}
