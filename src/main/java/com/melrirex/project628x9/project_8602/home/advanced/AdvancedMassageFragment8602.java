package com.melrirex.project628x9.project_8602.home.advanced;

import com.melrirex.project628x9.ui.home.advanced.AdvancedFragment;

/**
 * 8602 高级按摩页：与通用高级按摩面板相同，命令经 MessageEvent 交给 AdvanceActivity8602 发送。
 */
public class AdvancedMassageFragment8602 extends AdvancedFragment {
}
