package com.melrirex.project628x9.bean;

import java.io.Serializable;

/**
 * App update offer: isupgrade 1 means a newer version (appversion) exists, isforce 1 that it must
 * be installed; notice is its text and url where its APK is downloaded.
 */
public class UpdateInfo implements Serializable {
    private int isupgrade;
    private String appversion;
    private String notice;
    private int isforce;
    private String url;

    public int getIsupgrade() {
        return isupgrade;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getNotice() {
        return notice;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UpdateInfo{isupgrade=" + isupgrade + ", appversion='" + appversion + "', isforce=" + isforce + ", url='" + url + "'}";
    }
}
