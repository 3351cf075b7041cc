package com.melrirex.project.bean.event;

/**
 * Foot roller switched on or off.
 */
public class FootRollerEvent extends ProgramEvent {
    private String switchStatus;

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
