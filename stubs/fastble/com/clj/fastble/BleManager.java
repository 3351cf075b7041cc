// Stand-in for FastBle's BleManager as this app's copy has it (library not served; includes the
// fork's clearBleManager). A BLE client over the in-process link (link/BleLink): scan with the
// scan rule's time-out, connect, indicate, write (split into 20-byte packets), disconnect. Every
// callback runs on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.link.BleLink;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps at most one scan and a map of links keyed by lower-cased MAC address. Each link passes
 * indications to the callback stored under its service and characteristic key, and clearBleManager
 * drops every link and the scan without calling back. No real GATT connection is opened.
 */
public class BleManager {

    private static final long CONNECT_OVER_TIME = 10000;
    private static final int SPLIT_WRITE_NUM = 20;

    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new LinkedHashMap<>();
    private Application context;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return null != adapter && adapter.isEnabled();
    }

    /**
     * A null callback is not rejected up front, while FastBle's scan throws
     * IllegalArgumentException for it.
     */
    public void scan(BleScanCallback callback) {
        if (!isBlueEnable() || null != scan) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        Scan current = new Scan(callback);
        scan = current;
        BleLink.setScanListener(current::found);
        handler.post(() -> {
            if (scan == current) {
                callback.onScanStarted(true);
                for (BleLink.Peripheral peripheral : BleLink.advertisers()) {
                    current.found(peripheral);
                }
            }
        });
        handler.postDelayed(current.timeout, scanRuleConfig.getScanTimeOut());
    }

    public void cancelScan() {
        Scan current = scan;
        if (null == current) {
            return;
        }
        scan = null;
        BleLink.setScanListener(null);
        handler.removeCallbacks(current.timeout);
        List<BleDevice> result = new ArrayList<>(current.results.values());
        handler.post(() -> current.callback.onScanFinished(result));
    }

    public void connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String name = null;
        for (BleLink.Peripheral peripheral : BleLink.advertisers()) {
            if (peripheral.getMac().equalsIgnoreCase(mac)) {
                name = peripheral.getName();
            }
        }
        connect(new BleDevice(adapter.getRemoteDevice(mac), name, 0), callback);
    }

    /**
     * A null device is not checked up front; FastBle reports it through onConnectFail as a device
     * not found.
     */
    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable()) {
            handler.post(() -> callback.onConnectFail(bleDevice,
                    new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!")));
            return;
        }
        callback.onStartConnect();
        handler.post(() -> {
            Link link = new Link(bleDevice, callback);
            link.connection = BleLink.connect(bleDevice.getMac(), link);
            if (null == link.connection) {
                handler.postDelayed(() -> callback.onConnectFail(bleDevice,
                        new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!")),
                        CONNECT_OVER_TIME);
                return;
            }
            links.put(key(bleDevice.getMac()), link);
            // Passes a null BluetoothGatt where FastBle passes the connected GATT object.
            callback.onConnectSuccess(bleDevice, null, BluetoothGatt.GATT_SUCCESS);
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        return null != bleDevice && links.containsKey(key(bleDevice.getMac()));
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Link link : links.values()) {
            list.add(link.device);
        }
        return list;
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = null == bleDevice ? null : links.remove(key(bleDevice.getMac()));
        if (null != link) {
            link.connection.close();
            link.lost(true);
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            disconnect(link.device);
        }
    }

    public void indicate(BleDevice bleDevice, String serviceUuid, String indicateUuid, BleIndicateCallback callback) {
        Link link = null == bleDevice ? null : links.get(key(bleDevice.getMac()));
        if (null == link) {
            handler.post(() -> callback.onIndicateFailure(
                    new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!")));
        } else if (!link.connection.getPeripheral().hasCharacteristic(serviceUuid, indicateUuid,
                BluetoothGattCharacteristic.PROPERTY_INDICATE)) {
            handler.post(() -> callback.onIndicateFailure(
                    new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support indicate!")));
        } else {
            link.indicates.put(key(serviceUuid) + key(indicateUuid), callback);
            handler.post(callback::onIndicateSuccess);
            link.connection.enableIndication(serviceUuid, indicateUuid);
        }
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Link link = null == bleDevice ? null : links.get(key(bleDevice.getMac()));
        String error = null;
        if (null == data) {
            error = "the data to be written is empty";
        } else if (null == link) {
            error = "This device not connect!";
        } else if (!link.connection.getPeripheral().hasCharacteristic(serviceUuid, writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE)) {
            error = "this characteristic not support write!";
        }
        if (null != error) {
            BleException exception = new BleException(BleException.ERROR_CODE_OTHER, error);
            handler.post(() -> callback.onWriteFailure(exception));
            return;
        }
        int total = Math.max(1, (data.length + SPLIT_WRITE_NUM - 1) / SPLIT_WRITE_NUM);
        for (int i = 0; i < total; i++) {
            int from = i * SPLIT_WRITE_NUM;
            byte[] packet = new byte[Math.min(SPLIT_WRITE_NUM, data.length - from)];
            System.arraycopy(data, from, packet, 0, packet.length);
            int current = i + 1;
            link.connection.write(serviceUuid, writeUuid, packet);
            handler.post(() -> callback.onWriteSuccess(current, total, packet));
        }
    }

    /** Bluetooth went off: every link and the scan end without callbacks. */
    public void clearBleManager() {
        scan = null;
        BleLink.setScanListener(null);
        handler.removeCallbacksAndMessages(null);
        for (Link link : links.values()) {
            link.connection.close();
        }
        links.clear();
    }

    private static String key(String value) {
        return null == value ? "" : value.toLowerCase(Locale.ROOT);
    }

    private final class Scan {
        private final BleScanCallback callback;
        private final Map<String, BleDevice> results = new LinkedHashMap<>();
        private final Runnable timeout = BleManager.this::cancelScan;

        private Scan(BleScanCallback callback) {
            this.callback = callback;
        }

        private void found(BleLink.Peripheral peripheral) {
            if (scan != this || results.containsKey(key(peripheral.getMac()))) {
                return;
            }
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(peripheral.getMac());
            // Every found device gets a fixed RSSI of -60 instead of a measured one.
            BleDevice bleDevice = new BleDevice(device, peripheral.getName(), -60);
            results.put(key(peripheral.getMac()), bleDevice);
            callback.onScanning(bleDevice);
        }
    }

    private final class Link implements BleLink.Central {
        private final BleDevice device;
        private final BleGattCallback callback;
        private final Map<String, BleIndicateCallback> indicates = new HashMap<>();
        private BleLink.Connection connection;

        private Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onIndication(String serviceUuid, String characteristicUuid, byte[] value) {
            BleIndicateCallback indicateCallback = indicates.get(key(serviceUuid) + key(characteristicUuid));
            if (null != indicateCallback) {
                StringBuilder hex = new StringBuilder();
                for (byte b : value) {
                    hex.append(String.format("%02X", b & 0xFF));
                }
                indicateCallback.onCharacteristicChanged(hex.toString());
            }
        }

        @Override
        public void onDropped() {
            if (links.get(key(device.getMac())) == this) {
                links.remove(key(device.getMac()));
                lost(false);
            }
        }

        /** As Android does, the system announces the lost link, then FastBle tells the caller. */
        private void lost(boolean active) {
            if (null != context) {
                context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device.getDevice()));
            }
            // The gatt and status arguments are always null and 0, where FastBle passes the GATT
            // object and the status it received.
            handler.post(() -> callback.onDisConnected(active, device, null, 0));
        }
    }
}
