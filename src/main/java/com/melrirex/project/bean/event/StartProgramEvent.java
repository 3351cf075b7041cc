package com.melrirex.project.bean.event;

/**
 * Program started ("1") or stopped ("2"), with where it was started from.
 */
public class StartProgramEvent extends ProgramEvent {
    private String status;
    private String source;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
