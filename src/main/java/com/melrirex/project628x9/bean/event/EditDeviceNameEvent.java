package com.melrirex.project628x9.bean.event;

/**
 * Request body renaming a bound chair.
 */
public class EditDeviceNameEvent {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
