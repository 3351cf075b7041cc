package com.melrirex.project.bean.event;

/**
 * Measurement values of a body-fat scale (the app sends none yet).
 */
public class BodyFatEvent {
}
