package com.melrirex.project.bean.event;

/**
 * Measurement values of a blood-sugar meter (the app sends none yet).
 */
public class BloodSugarEvent {
}
