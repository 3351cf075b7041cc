/*
 * Keeps one lazily created instance for the whole process, which screens read and write through
 * plain getters and setters. It holds the BLE device handle, the server id, name and serial of the
 * bound chair, and a set of boolean flags. No method checks or derives anything, so every value is
 * exactly what the last caller stored. The starting values are deviceId -1, an empty name and
 * serial, and firstScan and getResult set to true.
 */
package com.melrirex.project628x9.database;

import com.clj.fastble.data.BleDevice;

/**
 * Process-wide connection and session state: the connected chair (BleDevice, bound device id and
 * name, serial number) and the one-shot flags the screens share. BaseActivity resets it when the
 * chair disconnects. Nothing here is stored on disk.
 */
public class DataManager {
    /**
     * Volatile, so a thread that sees a non-null reference in getInstance's unlocked first check
     * also sees the fully built object.
     */
    private static volatile DataManager dataManager;

    /**
     * Null until a caller stores the connected device, so getBleDevice returns null before that.
     */
    private BleDevice bleDevice;
    /** Id of the bound device on the server, -1 for none. */
    private int deviceId = -1;
    /**
     * Empty rather than null until a setter runs, so early readers get a usable string.
     */
    private String deviceName = "";
    /** Serial number the chair reported; never null. */
    private String sn = "";
    /**
     * Flags declared without an initializer start false by Java's field default.
     */
    private boolean connectSuccess;
    private boolean completeQuestion;
    private boolean detect;
    /**
     * firstScan and getResult are the only flags that start true, so reading them before any
     * setter call gives true.
     */
    private boolean firstScan = true;
    private boolean getResult = true;
    private boolean getSerialNumber;
    private boolean putPainData;
    private boolean showError;
    private boolean showGoToWifi;
    private boolean showVoiceHelp;
    private boolean showWantToMassage;
    private boolean showWifi;
    private boolean showXiaoJia;
    private boolean voice;

    /**
     * Private, so getInstance is the only way to reach the shared object.
     */
    private DataManager() {
    }

    public static DataManager getInstance() {
        // Unlocked check: once the instance exists, callers return without taking the class lock.
        if (dataManager == null) {
            synchronized (DataManager.class) {
                // Checked again under the lock because two threads can both pass the first check.
                // Only the first to enter creates the instance, and the second reuses it.
                if (dataManager == null) {
                    dataManager = new DataManager();
                }
            }
        }
        return dataManager;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isConnectSuccess() {
        return connectSuccess;
    }

    public void setConnectSuccess(boolean connectSuccess) {
        this.connectSuccess = connectSuccess;
    }

    public boolean isCompleteQuestion() {
        return completeQuestion;
    }

    public void setCompleteQuestion(boolean completeQuestion) {
        this.completeQuestion = completeQuestion;
    }

    public boolean isDetect() {
        return detect;
    }

    public void setDetect(boolean detect) {
        this.detect = detect;
    }

    public boolean isFirstScan() {
        return firstScan;
    }

    public void setFirstScan(boolean firstScan) {
        this.firstScan = firstScan;
    }

    public boolean isGetResult() {
        return getResult;
    }

    public void setGetResult(boolean getResult) {
        this.getResult = getResult;
    }

    public boolean isGetSerialNumber() {
        return getSerialNumber;
    }

    public void setGetSerialNumber(boolean getSerialNumber) {
        this.getSerialNumber = getSerialNumber;
    }

    public boolean isPutPainData() {
        return putPainData;
    }

    public void setPutPainData(boolean putPainData) {
        this.putPainData = putPainData;
    }

    public boolean isShowError() {
        return showError;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public boolean isShowGoToWifi() {
        return showGoToWifi;
    }

    public void setShowGoToWifi(boolean showGoToWifi) {
        this.showGoToWifi = showGoToWifi;
    }

    public boolean isShowVoiceHelp() {
        return showVoiceHelp;
    }

    public void setShowVoiceHelp(boolean showVoiceHelp) {
        this.showVoiceHelp = showVoiceHelp;
    }

    public boolean isShowWantToMassage() {
        return showWantToMassage;
    }

    public void setShowWantToMassage(boolean showWantToMassage) {
        this.showWantToMassage = showWantToMassage;
    }

    public boolean isShowWifi() {
        return showWifi;
    }

    public void setShowWifi(boolean showWifi) {
        this.showWifi = showWifi;
    }

    public boolean isShowXiaoJia() {
        return showXiaoJia;
    }

    public void setShowXiaoJia(boolean showXiaoJia) {
        this.showXiaoJia = showXiaoJia;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }
}
