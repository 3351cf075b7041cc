package com.melrirex.project628x9.bean;

/**
 * The chair model a serial number belongs to: its id, type code, name and picture.
 */
public class DeviceType {
    private int id;
    private String code;
    private String name;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "DeviceType{id=" + id + ", code='" + code + "', name='" + name + "', imgUrl='" + imgUrl + "'}";
    }
}
