package com.melrirex.project628x9.project_8602.home.detail;

import com.melrirex.project628x9.ui.home.detail.StrengthFragment;

/**
 * 8602 力度调节：与通用力度界面相同（8602 不属 628X 系列，使用 43/45/46/44 指令前缀）。
 */
public class StrengthFragment8602 extends StrengthFragment {
}
