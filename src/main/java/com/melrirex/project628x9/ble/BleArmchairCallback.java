package com.melrirex.project628x9.ble;

/**
 * Listener told by BleHelper after each chair frame it has parsed into MassageArmchair.
 */
public interface BleArmchairCallback {
    void armchairStateChange();
}
