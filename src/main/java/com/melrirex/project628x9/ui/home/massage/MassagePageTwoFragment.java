package com.melrirex.project628x9.ui.home.massage;

import com.melrirex.project628x9.project_8602.massage8602.MassagePageTwoFragment8602;

/**
 * 按摩界面第二页：身体穴位图，与 8602 的第二页相同。
 */
public class MassagePageTwoFragment extends MassagePageTwoFragment8602 {
}
