package com.melrirex.project628x9.bean;

/**
 * EventBus message asking the chair screen to act: type 1 send a command, 2 an intelligent
 * command, 3 a heart rate, 4 an intelligent program name, 5 the clear command.
 */
public class MessageEvent {
    private String command;
    private int type;

    public MessageEvent() {
    }

    public MessageEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MessageEvent{command='" + command + "', type=" + type + "}";
    }
}
