package com.melrirex.project.bean.event;

/**
 * Massage width changed during a program.
 */
public class WidthAdjustEvent extends ProgramEvent {
    private String widthGear;

    public void setWidthGear(String widthGear) {
        this.widthGear = widthGear;
    }
}
