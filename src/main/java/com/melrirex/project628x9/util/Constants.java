package com.melrirex.project628x9.util;

/**
 * BLE members only (the rest of Constants comes from the network side).
 */
public class Constants {
    /**
     * Chair GATT: [0] service, [1] write characteristic, [2] indicate characteristic.
     */
    public static final String[] ZXUUIDS = {
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            "0000fff1-0000-1000-8000-00805f9b34fb"
    };
}
