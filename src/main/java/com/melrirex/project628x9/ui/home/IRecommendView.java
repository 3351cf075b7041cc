/*
 * Callbacks that receive the recommendation for the current device type, or a failure.
 */
package com.melrirex.project628x9.ui.home;

import com.melrirex.project628x9.bean.Recommend;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface IRecommendView extends IBaseView {

    void getIntelligentSuccess(Recommend recommend);

    void getIntelligentFailure();
}
