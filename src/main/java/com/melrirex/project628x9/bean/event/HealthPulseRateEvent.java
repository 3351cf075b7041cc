package com.melrirex.project628x9.bean.event;

/**
 * One pulse-rate reading of a body check.
 */
public class HealthPulseRateEvent {
    private String rateValue;

    public void setRateValue(String rateValue) {
        this.rateValue = rateValue;
    }
}
