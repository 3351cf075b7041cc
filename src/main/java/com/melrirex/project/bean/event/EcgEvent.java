package com.melrirex.project.bean.event;

/**
 * Measurement values of an ECG (the app sends none yet).
 */
public class EcgEvent {
}
