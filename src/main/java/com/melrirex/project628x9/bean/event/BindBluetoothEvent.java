package com.melrirex.project628x9.bean.event;

/**
 * Request body binding a chair's Bluetooth service and characteristic UUIDs and the chair address to a device.
 */
public class BindBluetoothEvent {
    private String peripheralUuid;
    private String writerUuid;
    private String readUuid;
    private String androidUuid;

    public void setPeripheralUuid(String peripheralUuid) {
        this.peripheralUuid = peripheralUuid;
    }

    public void setWriterUuid(String writerUuid) {
        this.writerUuid = writerUuid;
    }

    public void setReadUuid(String readUuid) {
        this.readUuid = readUuid;
    }

    public void setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
    }
}
