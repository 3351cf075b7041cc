package com.melrirex.project628x9.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;


import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.HexUtil;
import com.melrirex.stubs.chair.ChairStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chair link as BleHelper uses it: scan, connect, indications, a command frame and its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChairLinkTest {

    private static final String SERIAL = "EC628X9RES000001";
    /**
     * A process-wide singleton, which is why tearDown clears it.
     */
    private final BleManager manager = BleManager.getInstance();
    private ChairStandIn chair;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The name and MAC passed here are the values the scan assertions expect to read back.
        chair = new ChairStandIn("EC-628X9", "C0:FF:EE:62:80:01", SERIAL);
        chair.start();
    }

    @After
    public void tearDown() {
        chair.stop();
        // Clearing the shared manager keeps this test's connection and callbacks from reaching the
        // next test.
        manager.clearBleManager();
    }

    @Test
    public void commandFrameIsAcknowledgedAndChangesTheStatus() {
        List<BleDevice> found = new ArrayList<>();
        manager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Every scan result is collected, and exactly one device is expected.
                found.add(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });
        idle();
        assertEquals(1, found.size());
        assertEquals("EC-628X9", found.get(0).getDeviceName());
        assertEquals("C0:FF:EE:62:80:01", found.get(0).getMac());
        // The scan is stopped before connecting, so no more results arrive.
        manager.cancelScan();

        List<BleDevice> connected = new ArrayList<>();
        manager.connect(found.get(0), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Copies the manager's connected-device list as it stands at success; it must then
                // hold only the chair.
                connected.addAll(manager.getAllConnectedDevice());
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
        idle();
        assertEquals(1, connected.size());
        BleDevice device = connected.get(0);

        List<String> frames = new ArrayList<>();
        // Indications use ZXUUIDS[0] with ZXUUIDS[2], while writes use ZXUUIDS[0] with ZXUUIDS[1].
        manager.indicate(device, Constants.ZXUUIDS[0], Constants.ZXUUIDS[2], new BleIndicateCallback() {
            @Override
            public void onIndicateSuccess() {
            }

            @Override
            public void onIndicateFailure(BleException exception) {
            }

            @Override
            public void onCharacteristicChanged(String data) {
                frames.add(data);
            }
        });
        idle();
        // The chair speaks first: switched off, it reports the power-off status.
        assertTrue(frames.get(0), frames.get(0).startsWith("7BB305"));

        frames.clear();
        write(device, "7BA003", "01");
        assertTrue(frames.get(0), frames.get(0).startsWith("7BB00100"));
        assertTrue(frames.get(1), frames.get(1).startsWith("7BB10E"));
        assertEquals(1, HexUtil.hexToByte(frames.get(1))[3] & 0x01);

        frames.clear();
        // An empty command still yields a frame; dropping its six-digit head and its last two
        // digits leaves the serial as hex, which is decoded and compared with SERIAL.
        write(device, "7BA600", "");
        String serialFrame = frames.get(0);
        assertTrue(serialFrame, serialFrame.startsWith("7BB610"));
        assertEquals(SERIAL, HexUtil.hexStrToStr(serialFrame.substring(6, serialFrame.length() - 2)));
    }

    /**
     * Builds the hex frame from head and command, converts it to bytes and writes it. It then
     * idles, so every answer is already in frames when the call returns.
     */
    private void write(BleDevice device, String head, String command) {
        byte[] frame = HexUtil.hexToByte(HexUtil.toSingleCommand(head, command));
        manager.write(device, Constants.ZXUUIDS[0], Constants.ZXUUIDS[1], frame, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
        idle();
    }

    /**
     * Runs everything already posted to the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
