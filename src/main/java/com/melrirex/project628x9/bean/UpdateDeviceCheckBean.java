package com.melrirex.project628x9.bean;

/**
 * Result of a chair firmware update check (the app does not read its fields).
 */
public class UpdateDeviceCheckBean {
    private int isupgrade;
}
