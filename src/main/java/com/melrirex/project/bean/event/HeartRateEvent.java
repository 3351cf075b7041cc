package com.melrirex.project.bean.event;

/**
 * Measurement values of a heart-rate meter (the app sends none yet).
 */
public class HeartRateEvent {
}
