package com.melrirex.project628x9.bean.event;

/**
 * One measured value of a health check item, with its reference value (basic).
 */
public class HealthCheckItemDetailEvent {
    private String name;
    private int basic;
    private String value;
    private String platform;

    public void setName(String name) {
        this.name = name;
    }

    public void setBasic(int basic) {
        this.basic = basic;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
