/*
 * Callbacks through which the pain check presenter reports the heart-rate fetch and the check-data
 * upload; PainCheckPresenterImpl follows every upload outcome, success or failure, with
 * getDataComplete.
 */
package com.melrirex.project628x9.ui.home.intelligent;

import com.melrirex.project628x9.bean.HealthAndPain;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface IPainCheckView extends IBaseView {

    /**
     * 获取心率信息成功
     * @param maxRateString 心率信息
     */
    void getHeartRateSuccess(String maxRateString);

    /**
     * 获取心率信息失败
     */
    void getHeartRateFailure();

    /**
     * 上传检测数据成功
     * @param healthAndPain 健康检测和疼痛检测结果
     */
    void putCheckSuccess(HealthAndPain healthAndPain);

    /**
     * 上传检测数据失败
     */
    void putCheckFailure();

    /**
     * 上传检测数据请求完成
     */
    void getDataComplete();
}
