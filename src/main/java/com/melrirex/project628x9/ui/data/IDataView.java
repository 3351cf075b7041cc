/*
 * Callbacks reporting health-data loading to a view: an error message, or a DataBean for a first
 * load or a refresh.
 */
package com.melrirex.project628x9.ui.data;

import com.melrirex.project628x9.bean.DataBean;
import com.melrirex.project628x9.ui.base.IBaseView;

/**
 * @Description: 页面回调
 */
public interface IDataView extends IBaseView {
    void getHealthDataFailure(String error);

    void getHealthDataSuccess(DataBean dataBean);

    void refreshHealthDataSuccess(DataBean data);
}
