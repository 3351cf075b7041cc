package com.melrirex.project.bean.event;

/**
 * Air-bag strength changed during a program.
 */
public class AirStrengthAdjustEvent extends ProgramEvent {
    private String strength;

    public void setStrength(String strength) {
        this.strength = strength;
    }
}
