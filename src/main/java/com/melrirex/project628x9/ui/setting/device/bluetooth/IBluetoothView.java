/*
 * Declares the callbacks a Bluetooth binding presenter uses for progress display and binding
 * results.
 */
package com.melrirex.project628x9.ui.setting.device.bluetooth;

import com.melrirex.project628x9.ui.base.IBaseView;

public interface IBluetoothView extends IBaseView {

    void showProgress(int resId);

    void hideProgress();

    void bindBluetoothSuccess();

    void bindBluetoothFailure();

}
