package com.melrirex.project628x9.bean.event;

/**
 * Request body that deletes a collected intelligent program (type 3), found by its command.
 */
public class DeleteProgramEvent {
    private String command;
    private String typeCode;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
