package com.melrirex.project.bean.event;

/**
 * Kneading speed changed during a program.
 */
public class KneadingSpeedAdjustEvent extends ProgramEvent {
    private String speed;

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
