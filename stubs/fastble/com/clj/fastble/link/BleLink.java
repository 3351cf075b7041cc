// Part of the FastBle stand-in (library not served): the in-process "air" between BleManager (the
// phone) and stand-in BLE devices (e.g. the chair stand-in). Devices advertise here, the phone
// scans and connects here, and every delivery is posted to the main thread, as Android's
// Bluetooth callbacks arrive there.
package com.clj.fastble.link;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BleLink {

    /** A device on the link. All calls arrive on the main thread. */
    public interface Peripheral {
        String getName();

        String getMac();

        /** property: BluetoothGattCharacteristic.PROPERTY_WRITE or PROPERTY_INDICATE. */
        boolean hasCharacteristic(String serviceUuid, String characteristicUuid, int property);

        void onConnected(Connection connection);

        void onIndicationEnabled(String serviceUuid, String characteristicUuid);

        void onWrite(String serviceUuid, String characteristicUuid, byte[] value);

        void onDisconnected();
    }

    /** The phone's end of a connection. All calls arrive on the main thread. */
    public interface Central {
        void onIndication(String serviceUuid, String characteristicUuid, byte[] value);

        /** The device ended the link (switched off, out of range). */
        void onDropped();
    }

    public interface ScanListener {
        void onAdvertisement(Peripheral peripheral);
    }

    /** One open link between the phone and a device. */
    public static final class Connection {
        private final Peripheral peripheral;
        private final Central central;
        private boolean open = true;

        private Connection(Peripheral peripheral, Central central) {
            this.peripheral = peripheral;
            this.central = central;
        }

        public Peripheral getPeripheral() {
            return peripheral;
        }

        /** Device → phone. */
        public void indicate(String serviceUuid, String characteristicUuid, byte[] value) {
            final byte[] copy = value.clone();
            post(() -> {
                if (open) {
                    central.onIndication(serviceUuid, characteristicUuid, copy);
                }
            });
        }

        /** Phone → device. */
        public void write(String serviceUuid, String characteristicUuid, byte[] value) {
            final byte[] copy = value.clone();
            post(() -> {
                if (open) {
                    peripheral.onWrite(serviceUuid, characteristicUuid, copy);
                }
            });
        }

        /** Phone → device: the device starts indicating on that characteristic. */
        public void enableIndication(String serviceUuid, String characteristicUuid) {
            post(() -> {
                if (open) {
                    peripheral.onIndicationEnabled(serviceUuid, characteristicUuid);
                }
            });
        }

        /** The phone ends the link. */
        public void close() {
            if (shut()) {
                post(peripheral::onDisconnected);
            }
        }

        /** The device ends the link. */
        public void drop() {
            if (shut()) {
                post(() -> {
                    central.onDropped();
                    peripheral.onDisconnected();
                });
            }
        }

        private boolean shut() {
            if (!open) {
                return false;
            }
            open = false;
            CONNECTED.remove(peripheral);
            return true;
        }
    }

    private static final List<Peripheral> ADVERTISERS = new ArrayList<>();
    private static final List<Peripheral> CONNECTED = new ArrayList<>();
    private static ScanListener scanListener;

    private BleLink() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void advertise(Peripheral peripheral) {
        if (!ADVERTISERS.contains(peripheral)) {
            ADVERTISERS.add(peripheral);
        }
        ScanListener listener = scanListener;
        if (null != listener && !CONNECTED.contains(peripheral)) {
            post(() -> listener.onAdvertisement(peripheral));
        }
    }

    public static void stopAdvertising(Peripheral peripheral) {
        ADVERTISERS.remove(peripheral);
    }

    /** Devices that advertise now: connected devices do not. */
    public static List<Peripheral> advertisers() {
        List<Peripheral> list = new ArrayList<>(ADVERTISERS);
        list.removeAll(CONNECTED);
        return list;
    }

    public static void setScanListener(ScanListener listener) {
        scanListener = listener;
    }

    /** Opens a link to the advertising device with that address, or returns null. */
    public static Connection connect(String mac, Central central) {
        for (Peripheral peripheral : advertisers()) {
            if (peripheral.getMac().equalsIgnoreCase(mac)) {
                Connection connection = new Connection(peripheral, central);
                CONNECTED.add(peripheral);
                post(() -> {
                    if (connection.open) {
                        peripheral.onConnected(connection);
                    }
                });
                return connection;
            }
        }
        return null;
    }
}
