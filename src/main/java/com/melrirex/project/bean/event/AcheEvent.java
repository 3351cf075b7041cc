package com.melrirex.project.bean.event;

/**
 * Measurement values of sore points (the app sends none yet).
 */
public class AcheEvent {
}
