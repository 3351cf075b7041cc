package com.melrirex.project628x9.bean;

/**
 * Server evaluation of a body check: blood oxygen and pulse rate, the fatigue result code and
 * its name.
 */
public class HealthAndPain {
    private String oxygen;
    private String rate;
    private String result;
    private String resultName;

    public String getOxygen() {
        return oxygen;
    }

    public String getRate() {
        return rate;
    }

    public String getResult() {
        return result;
    }

    public String getResultName() {
        return resultName;
    }
}
