package com.melrirex.project628x9.ui.home.massage;

import com.melrirex.project628x9.project_8602.massage8602.MassagePageOneFragment8602;

/**
 * 按摩界面第一页：气囊与移动点指示，与 8602 的第一页相同。
 */
public class MassagePageOneFragment extends MassagePageOneFragment8602 {
}
