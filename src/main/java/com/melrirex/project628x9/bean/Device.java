package com.melrirex.project628x9.bean;

/**
 * A chair bound to the user's account, as the server lists it. android_uuid is the chair's
 * Bluetooth address stored at binding; status "1" means its Bluetooth link has been bound.
 */
public class Device {
    private int id;
    private String name;
    private String sn;
    private String type_code;
    private String image_src;
    private String status;
    private String peripheral_uuid;
    private String writer_uuid;
    private String read_uuid;
    private String android_uuid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public String getType_code() {
        return type_code;
    }

    public String getImage_src() {
        return image_src;
    }

    public String getStatus() {
        return status;
    }

    public String getPeripheral_uuid() {
        return peripheral_uuid;
    }

    public String getWriter_uuid() {
        return writer_uuid;
    }

    public String getRead_uuid() {
        return read_uuid;
    }

    public String getAndroid_uuid() {
        return android_uuid;
    }

    @Override
    public String toString() {
        return "Device{id=" + id + ", name='" + name + "', sn='" + sn + "', type_code='" + type_code
                + "', status='" + status + "', android_uuid='" + android_uuid + "'}";
    }
}
