/*
 * Carries three strings with no checks: each field is null until set, and each setter stores
 * exactly what it is passed.
 */
package com.melrirex.project628x9.ble;

/**
 * Snapshot of one retry group (head, command, reply) handed from the timer to BleHelper's handler.
 */
public class CommandBean {
    private String sendHead;
    private String sendCommand;
    private String resultCommand;

    public String getSendHead() {
        return sendHead;
    }

    public void setSendHead(String sendHead) {
        this.sendHead = sendHead;
    }

    public String getSendCommand() {
        return sendCommand;
    }

    public void setSendCommand(String sendCommand) {
        this.sendCommand = sendCommand;
    }

    public String getResultCommand() {
        return resultCommand;
    }

    public void setResultCommand(String resultCommand) {
        this.resultCommand = resultCommand;
    }

    /**
     * A field that was never set prints as the text null inside quotes, for example
     * sendHead='null', because string concatenation turns a null reference into the text null.
     */
    @Override
    public String toString() {
        return "CommandBean{sendHead='" + sendHead + "', sendCommand='" + sendCommand
                + "', resultCommand='" + resultCommand + "'}";
    }
}
