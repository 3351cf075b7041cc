/*
 * Holds a sitting change's model and device type, set through setters; toString prints both as
 * "SittingAdjustEvent{model=..., deviceType=...}".
 */
package com.melrirex.project.bean.event;

/**
 * Values of a sitting-position change.
 */
public class SittingAdjustEvent {
    private String model;
    private String deviceType;

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "SittingAdjustEvent{model=" + model + ", deviceType=" + deviceType + "}";
    }
}
