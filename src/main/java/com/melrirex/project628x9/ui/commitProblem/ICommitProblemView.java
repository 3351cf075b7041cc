package com.melrirex.project628x9.ui.commitProblem;

import com.melrirex.project628x9.ui.base.IBaseView;

/**
 * <pre>
 *     desc   : 提交问题反馈相关方法
 * </pre>
 */

public interface ICommitProblemView extends IBaseView {

    /**
     * 提交问题反馈成功方法
     */
    void commitSuccess();

    /**
     * 提交问题反馈失败方法
     *
     * @param error 错误信息
     */
    void commitFailure(String error);
}
