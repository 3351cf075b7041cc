package com.melrirex.project.bean.event;

/**
 * Measurement values of a thermometer (the app sends none yet).
 */
public class ThermometerEvent {
}
