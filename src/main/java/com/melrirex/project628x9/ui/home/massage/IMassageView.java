package com.melrirex.project628x9.ui.home.massage;

import com.melrirex.project628x9.bean.IsCollect;
import com.melrirex.project628x9.ui.base.IBaseView;

/**
 * Collect callbacks of MassagePresenterImpl.
 */
public interface IMassageView extends IBaseView {

    /**
     * 获取当前程序是否被收藏成功
     */
    void isCollectSuccess(IsCollect isCollect);

    /**
     * 获取当前程序是否被收藏失败
     */
    void isCollectFailure();

    /**
     * 收藏程序成功
     *
     * @param programName 程序名
     */
    void collectSuccess(String programName);

    /**
     * 收藏程序失败
     */
    void collectFailure();

    /**
     * 取消收藏成功
     */
    void deleteCollectSuccess();

    /**
     * 取消收藏失败
     */
    void deleteCollectFailure();
}
