package com.melrirex.project.bean.event;

/**
 * Striking speed changed during a program.
 */
public class StrikeStrengthAdjustEvent extends ProgramEvent {
    private String speed;

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
