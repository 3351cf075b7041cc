package com.melrirex.project628x9.bean;

import java.io.Serializable;

/**
 * App update offer: isupgrade 1 means a newer version (appversion) exists; notice is its text.
 */
public class UpdateInfo implements Serializable {
    private int isupgrade;
    private String appversion;
    private String notice;

    public int getIsupgrade() {
        return isupgrade;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getNotice() {
        return notice;
    }

    @Override
    public String toString() {
        return "UpdateInfo{isupgrade=" + isupgrade + ", appversion='" + appversion + "', notice='" + notice + "'}";
    }
}
