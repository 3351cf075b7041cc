/*
 * Collects one health report from four strings that name and tag it, a list of check items, and
 * separate lists of blood-oxygen and pulse readings. It has setters only, and every field stays
 * null until its setter is called.
 */
package com.melrirex.project628x9.bean.event;

import java.util.List;

/**
 * Health part of a body check: the items and every oxygen and pulse reading.
 */
public class HealthCheckReportEvent {
    private String reportName;
    private String serialNo;
    private String typeCode;
    private String platform;
    private List<HealthCheckItemEvent> list;
    private List<HealthBloodOxygenEvent> oxygenList;
    private List<HealthPulseRateEvent> rateList;

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Stores the caller's list itself, not a copy, so anything added to that list later also
     * appears in this report. The two reading lists below are kept the same way.
     */
    public void setList(List<HealthCheckItemEvent> list) {
        this.list = list;
    }

    public void setOxygenList(List<HealthBloodOxygenEvent> oxygenList) {
        this.oxygenList = oxygenList;
    }

    public void setRateList(List<HealthPulseRateEvent> rateList) {
        this.rateList = rateList;
    }
}
