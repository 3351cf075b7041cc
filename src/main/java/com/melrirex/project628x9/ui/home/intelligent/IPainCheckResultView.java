/*
 * Callbacks a view implements to receive the new intelligent mode result as a JSON string, or a
 * failure.
 */
package com.melrirex.project628x9.ui.home.intelligent;

import com.melrirex.project628x9.ui.base.IBaseView;

public interface IPainCheckResultView extends IBaseView {

    /**
     * 新智能模式成功
     */
    void newIntelligentSuccess(String jsonString);

    /**
     * 新智能模式失败
     */
    void newIntelligentFailure();
}
