/*
 * Holds six setter-only values describing the phone and app for an update check; the five strings
 * start null.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Request body checking for an app update (systype 2 = Android).
 */
public class UpdateEvent {
    private String phoneid;
    private String appversion;
    private String mac;
    /**
     * systype is the only int field, so it starts at 0, not null, and 0 differs from the value 2
     * used for Android.
     */
    private int systype;
    private String sysversion;
    private String languagecode;

    public void setPhoneid(String phoneid) {
        this.phoneid = phoneid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSystype(int systype) {
        this.systype = systype;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public void setLanguagecode(String languagecode) {
        this.languagecode = languagecode;
    }
}
