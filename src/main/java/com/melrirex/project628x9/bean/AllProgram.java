package com.melrirex.project628x9.bean;

import java.util.List;

/**
 * The server's program catalogue for one chair model: its program types, and whether the user has
 * a body detection result (detect).
 */
public class AllProgram {
    private boolean detect;
    private List<ProgramTypeListBean> programTypeList;

    public boolean isDetect() {
        return detect;
    }

    public List<ProgramTypeListBean> getProgramTypeList() {
        return programTypeList;
    }
}
