/*
 * Holds the three strings of a chair update check, each null until its setter is called.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Request body checking for a chair firmware update.
 */
public class UpdateDeviceCheckEvent {
    private String sn;
    private String sysType;
    private String appVersion;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
