/*
 * Adds the key's name and the command sent for it to the shared program values; toString is
 * ProgramEvent's and prints neither.
 */
package com.melrirex.project.bean.event;

/**
 * A key of the advanced massage pressed.
 */
public class AdvancedOperationEvent extends ProgramEvent {
    private String operationName;
    private String command;

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
