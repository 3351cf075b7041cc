package com.melrirex.project628x9.project_8602.home.detail;

import com.melrirex.project628x9.ui.home.detail.SittingPositionFragment;

/**
 * 8602 坐姿调节：与通用坐姿界面相同，命令经 MessageEvent 交给宿主界面发送。
 */
public class SittingPositionFragment8602 extends SittingPositionFragment {
}
