/*
 * Callbacks the collect presenter uses to report list loads, the end of each load, and delete
 * results with the item's position.
 */
package com.melrirex.project628x9.ui.collect;

import com.melrirex.project628x9.bean.CollectProgram;
import com.melrirex.project628x9.ui.base.IBaseView;

import java.util.List;

public interface ICollectView extends IBaseView {

    void getCollectListSuccess(List<CollectProgram> collectPrograms);

    void getCollectListFailure();

    void getDataComplete();

    void deleteCollectSuccess(int position);

    void deleteCollectFailure();
}
