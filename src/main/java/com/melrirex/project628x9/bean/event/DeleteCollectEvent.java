package com.melrirex.project628x9.bean.event;

/**
 * Request body that deletes a collected single or combined program (types 1 and 2).
 */
public class DeleteCollectEvent {
    private String command;
    private int programId;
    private String typeCode;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
