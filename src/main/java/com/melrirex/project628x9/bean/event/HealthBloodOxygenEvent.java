package com.melrirex.project628x9.bean.event;

/**
 * One blood-oxygen reading of a body check.
 */
public class HealthBloodOxygenEvent {
    private String oxygenValue;

    public void setOxygenValue(String oxygenValue) {
        this.oxygenValue = oxygenValue;
    }
}
