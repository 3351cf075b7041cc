/*
 * Callbacks that AllProgramPresenterImpl uses to report the fetched program list, or a failure.
 */
package com.melrirex.project628x9.ui.base;

import com.melrirex.project628x9.bean.AllProgram;

public interface IAllProgramView extends IBaseView {
    /**
     * 获取所有程序返回
     *
     * @param data：返回后程序列表
     */
    void getAllProgramListSuccess(AllProgram data);

    /**
     * 获取所有程序返回失败
     */
    void getAllProgramListFailure();
}
