/*
 * Only setters and toString are shown, with no getters. datas takes any object, and toString
 * prints it through that object's own toString, so a null datas prints as "null"; createTime is
 * printed as the raw long.
 */
package com.melrirex.project.bean.event;

/**
 * Analytics record of one health-device measurement: who, which chair, when, the data type and its values.
 */
public class BaseData {
    private String userId;
    private String sn;
    private String imei;
    private long createTime;
    private String type;
    private Object datas;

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

    public void setDatas(Object datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "BaseData{userId=" + userId + ", sn=" + sn + ", imei=" + imei + ", createTime=" + createTime + ", type=" + type + ", datas=" + datas + "}";
    }
}
