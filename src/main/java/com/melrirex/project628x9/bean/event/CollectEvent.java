/*
 * Write-mostly request body: only programName can be read back. The command, the numeric
 * programId, typeCode and type are set through setters and stay null or 0 if skipped.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Request body adding a program to the favourites by its program id.
 */
public class CollectEvent {
    private String programName;
    private String programCommand;
    private int programId;
    private String typeCode;
    private int type;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramCommand(String programCommand) {
        this.programCommand = programCommand;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
