// Stand-in for FastBle's BleException (library not served): a code and a description.
package com.clj.fastble.exception;

import java.io.Serializable;

/**
 * Concrete here; FastBle's own BleException is abstract, with subclasses per error.
 */
public class BleException implements Serializable {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
