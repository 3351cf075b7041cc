package com.melrirex.project628x9.bean.event;

/**
 * Asks whether a program (by command) is in the favourites.
 */
public class IsProgramCollectEvent {
    private String command;
    private String typeCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
