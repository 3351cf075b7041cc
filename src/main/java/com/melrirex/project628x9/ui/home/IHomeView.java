/*
 * Outcome callbacks for uploading one usage record.
 */
package com.melrirex.project628x9.ui.home;

import com.melrirex.project628x9.ui.base.IBaseView;

public interface IHomeView extends IBaseView {

    void commitTimeSuccess();

    void commitTimeFailure();
}
