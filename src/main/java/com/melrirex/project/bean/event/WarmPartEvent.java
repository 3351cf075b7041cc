package com.melrirex.project.bean.event;

/**
 * Heating of a body part switched on or off.
 */
public class WarmPartEvent extends ProgramEvent {
    private String position;
    private String switchStatus;

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
