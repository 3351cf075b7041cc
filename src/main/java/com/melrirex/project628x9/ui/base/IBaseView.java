package com.melrirex.project628x9.ui.base;

/**
 * Contract every view here implements to show a short message, as text or as a string resource id.
 */
public interface IBaseView {

    /**
     * 提示信息
     *
     * @param msg：信息
     */
    void showToast(String msg);

    /**
     * 提示信息
     *
     * @param resId：信息资源id
     */
    void showToast(int resId);

}
