package com.melrirex.project.bean.event;

/**
 * Values of the logout event (none).
 */
public class LogoutEvent {
}
