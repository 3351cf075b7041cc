package com.melrirex.project.bean.event;

/**
 * 4D strength changed during a program.
 */
public class FourStrengthAdjustEvent extends ProgramEvent {
    private String strength;

    public void setStrength(String strength) {
        this.strength = strength;
    }
}
