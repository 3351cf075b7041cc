package com.melrirex.project.bean.event;

/**
 * Measurement values of a blood-pressure meter (the app sends none yet).
 */
public class BloodPressureEvent {
}
