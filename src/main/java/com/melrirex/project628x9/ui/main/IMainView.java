package com.melrirex.project628x9.ui.main;

import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.ui.base.IBaseView;

import java.util.List;

/**
 * Main的View
 */

public interface IMainView extends IBaseView {

    /**
     * 获取我的设备列表成功
     */
    void getDeviceListSuccess(List<Device> deviceList);

    /**
     * 获取我的设备列表失败
     */
    void getDeviceListFailure();


    /**
     * 初始化Main的Fragment
     */
    void initMainFragment(int type);
}
