// Stand-in for FastBle's BleDevice as this app's copy has it (library not served): a scanned or
// connected device (platform BluetoothDevice, advertised name) plus the server-side fields the app
// keeps on the same object. Parcelable with every field.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private BluetoothDevice device;
    private String deviceName;
    private int rssi;
    private boolean selected;
    private int id;
    private String name;
    private String sn;
    private String type_code;
    private String android_uuid;
    private String read_uuid;
    private String peripheral_uuid;
    private String writer_uuid;
    private String image_src;
    private String status;

    public BleDevice() {
    }

    public BleDevice(BluetoothDevice device, String deviceName, int rssi) {
        this.device = device;
        this.deviceName = deviceName;
        this.rssi = rssi;
    }

    protected BleDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        deviceName = in.readString();
        rssi = in.readInt();
        selected = in.readByte() != 0;
        id = in.readInt();
        name = in.readString();
        sn = in.readString();
        type_code = in.readString();
        android_uuid = in.readString();
        read_uuid = in.readString();
        peripheral_uuid = in.readString();
        writer_uuid = in.readString();
        image_src = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeString(deviceName);
        dest.writeInt(rssi);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(sn);
        dest.writeString(type_code);
        dest.writeString(android_uuid);
        dest.writeString(read_uuid);
        dest.writeString(peripheral_uuid);
        dest.writeString(writer_uuid);
        dest.writeString(image_src);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The name the device advertises. */
    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return null == device ? null : device.getAddress();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The name given on the server. */
    public String getName() {
        // FastBle's own BleDevice.getName reads the name from the BluetoothDevice instead.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getAndroid_uuid() {
        return android_uuid;
    }

    public void setAndroid_uuid(String android_uuid) {
        this.android_uuid = android_uuid;
    }

    public void setRead_uuid(String read_uuid) {
        this.read_uuid = read_uuid;
    }

    public void setPeripheral_uuid(String peripheral_uuid) {
        this.peripheral_uuid = peripheral_uuid;
    }

    public void setWriter_uuid(String writer_uuid) {
        this.writer_uuid = writer_uuid;
    }

    public String getImage_src() {
        return image_src;
    }

    public void setImage_src(String image_src) {
        this.image_src = image_src;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BleDevice{mac=" + getMac() + ", deviceName='" + deviceName + "', rssi=" + rssi
                + ", selected=" + selected + ", id=" + id + ", name='" + name + "', sn='" + sn
                + "', type_code='" + type_code + "', android_uuid='" + android_uuid
                + "', read_uuid='" + read_uuid + "', peripheral_uuid='" + peripheral_uuid
                + "', writer_uuid='" + writer_uuid + "', image_src='" + image_src
                + "', status='" + status + "'}";
    }
}
