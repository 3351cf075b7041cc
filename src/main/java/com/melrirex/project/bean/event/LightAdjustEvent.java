/*
 * Holds a light change's command and device type, set through setters; toString prints both as
 * "LightAdjustEvent{command=..., deviceType=...}".
 */
package com.melrirex.project.bean.event;

/**
 * Values of a light change.
 */
public class LightAdjustEvent {
    private String command;
    private String deviceType;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "LightAdjustEvent{command=" + command + ", deviceType=" + deviceType + "}";
    }
}
