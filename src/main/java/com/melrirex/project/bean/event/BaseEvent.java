/*
 * Only setters and toString are shown, with no getters. eventValues takes any object, such as a
 * CollectEvent or a ProgramEvent subclass, and toString prints it through that object's own
 * toString, so a null value prints as "null".
 */
package com.melrirex.project.bean.event;

/**
 * Analytics record of one user action: who, which chair, when, the event code (EC0001...) and its values.
 */
public class BaseEvent {
    private String userId;
    private String sn;
    private String imei;
    private long createTime;
    private String type;
    private Object eventValues;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEventValues(Object eventValues) {
        this.eventValues = eventValues;
    }

    @Override
    public String toString() {
        return "BaseEvent{userId=" + userId + ", sn=" + sn + ", imei=" + imei + ", createTime=" + createTime + ", type=" + type + ", eventValues=" + eventValues + "}";
    }
}
