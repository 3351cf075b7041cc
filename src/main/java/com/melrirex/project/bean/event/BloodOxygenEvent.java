package com.melrirex.project.bean.event;

/**
 * Measurement values of a blood-oxygen meter (the app sends none yet).
 */
public class BloodOxygenEvent {
}
