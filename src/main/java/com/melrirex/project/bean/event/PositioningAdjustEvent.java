/*
 * Adds the position model and the fixed position to the shared program values; toString is
 * ProgramEvent's and prints neither.
 */
package com.melrirex.project.bean.event;

/**
 * Massage position changed during a program.
 */
public class PositioningAdjustEvent extends ProgramEvent {
    private String model;
    private String fixedPosition;

    public void setModel(String model) {
        this.model = model;
    }

    public void setFixedPosition(String fixedPosition) {
        this.fixedPosition = fixedPosition;
    }
}
