/*
 * Callback contract through which the time presenter delivers a result or an error message.
 */
package com.melrirex.project628x9.ui.data.view;

import com.melrirex.project628x9.bean.TotalTimeBean;

public interface ITimeGetView {
    void getDataTimeSuccess(TotalTimeBean totalTimeBeans);
    void getDataTimeFailure(String errorResult);
}
