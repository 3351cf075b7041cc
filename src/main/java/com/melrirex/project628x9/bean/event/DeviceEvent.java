package com.melrirex.project628x9.bean.event;

/**
 * Request body binding a chair (by serial number and model) to the account.
 */
public class DeviceEvent {
    private String name;
    private String imageSrc;
    private String sn;
    private int typeId;
    private String typeCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
