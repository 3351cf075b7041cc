// Stand-in massage chair (a device, not part of the app): it advertises on the FastBle stand-in's
// in-process link, answers the app's command frames and sends the status frames BleHelper parses.
// Frames both ways: 7B | type | length | payload | checksum (low byte of the sum of the bytes
// before it); frames with a wrong checksum are ignored. It runs on the main thread and ticks once
// a second; it speaks first once the app enables indications.
// Program commands (7BA003 payload byte c): 07..1B = fixed program (c - 6), 06 = pain check and
// intelligent massage (index 23); 7BA903 = intelligent program (22); 7BAF nn = combined program nn.
// A chair whose name holds "8602" is an 8602: its programs are 18 14 0C 0D 17 1C 13 0E, reported as
// 1..8, and 62 toggles its knee/leg roller (7BB10E byte 14 bit 7).
// Each program starts with a body scan (half body, shoulder, then massage); 66 scans again. For
// 06 the pain check follows the scan: hand on the sensor (contact, oxygen, pulse, fatigue), then
// neck, shoulder, back and waist are measured one after another, then the done bit stays set.
// A program ends with one status frame at 0:00 and stops on the next tick (the chair stays on).
// Use: new ChairStandIn(name, mac, 16-character serial).start() with Bluetooth on; stop() at the
// end. Its own buttons: pressWantToMassage(), wakeUpVoice(), askVoiceHelp(); setFault(code);
// failNextBodyScan() (nobody seated properly: the next scan reports failure until 66 or 6C).
package com.melrirex.stubs.chair;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.link.BleLink;
import com.melrirex.project628x9.util.Constants;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ChairStandIn implements BleLink.Peripheral {

    public static final String CENTRAL_VERSION = "EC628X9_CEN_V1.0";
    private static final long TICK = 1000;
    /** Light effects by the chair's LED number 1..7 (0 = none yet), as the app's light page decodes it. */
    private static final byte[] LIGHTS = {0x58, 0x61, 0x59, 0x5E, 0x5F, 0x60, 0x5A};
    /** The 8602's program commands, reported by position + 1. */
    private static final byte[] PROGRAMS_8602 = {0x18, 0x14, 0x0C, 0x0D, 0x17, 0x1C, 0x13, 0x0E};
    /** Pain check: ticks of hand on the sensor before the first point, and ticks per point (the last gives its result). */
    private static final int PAIN_SETTLE = 15;
    private static final int PAIN_POINT = 5;
    private static final int[] PAIN_POINTS = {1, 2, 5, 6};
    /** The sitter the sensors measure: ache result per point (0 none, 2 mild, 3 severe), blood oxygen, pulse, fatigue 0..3. */
    private static final int[] ACHES = {2, 3, 0, 2};
    private static final int OXYGEN = 97;
    private static final int PULSE = 72;
    private static final int FATIGUE = 1;

    private final String name;
    private final String mac;
    private final String serialNumber;
    private final boolean is8602;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private BleLink.Connection connection;
    private boolean indicating;

    private boolean power;
    private boolean pause;
    private int resetting;
    private int program1;
    private int program2;
    private int minutes = 15;
    private int secondsLeft;
    private int bodyStep = -1;
    private int bodyState;
    private int acupoint = 10;
    private int painStep = -1;
    private int fourD = 3;
    private int strike = 3;
    private int air = 3;
    private int speed = 3;
    private boolean led;
    private int ledIndex;
    private boolean warmBack;
    private boolean kneeHeat;
    private boolean footHeat;
    private boolean handRoller;
    private boolean kneeRoller;
    private boolean scanFails;
    private int move;
    private int moveLeft;
    private int preset;
    private int volume = 2;
    private int language;
    private boolean wifi;
    private int wifiJoin = -1;
    private final ByteArrayOutputStream wifiData = new ByteArrayOutputStream();
    private int wifiNameLength;
    private String wifiName;
    private int fault;
    private int wantToMassage;
    private int wakeUp;
    private int voiceHelp;

    public ChairStandIn(String name, String mac, String serialNumber) {
        this.name = name;
        this.mac = mac;
        this.serialNumber = serialNumber;
        this.is8602 = name.contains("8602");
    }

    /** Mains on: the chair advertises and its clock runs. */
    public void start() {
        BleLink.advertise(this);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    /** Mains off: advertising, clock and any link end. */
    public void stop() {
        handler.removeCallbacks(tick);
        BleLink.stopAdvertising(this);
        if (null != connection) {
            connection.drop();
        }
    }

    /** A chair fault (1..32) reported in 7BB804 frames until cleared with 0. */
    public void setFault(int code) {
        fault = code;
    }

    /** Nobody seated properly: the next body scan fails after its half-body step and waits for 66 or 6C. */
    public void failNextBodyScan() {
        scanFails = true;
    }

    /** Chair buttons: each is reported for three seconds. */
    public void pressWantToMassage() {
        wantToMassage = 3;
    }

    public void wakeUpVoice() {
        wakeUp = 3;
    }

    public void askVoiceHelp() {
        voiceHelp = 3;
    }

    public boolean isPowerOn() {
        return power;
    }

    /** The Wi-Fi network the app configured, or null. */
    public String getWifiName() {
        return wifiName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMac() {
        return mac;
    }

    @Override
    public boolean hasCharacteristic(String serviceUuid, String characteristicUuid, int property) {
        int index = property == BluetoothGattCharacteristic.PROPERTY_WRITE ? 1 : 2;
        return Constants.ZXUUIDS[0].equalsIgnoreCase(serviceUuid)
                && Constants.ZXUUIDS[index].equalsIgnoreCase(characteristicUuid);
    }

    @Override
    public void onConnected(BleLink.Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onIndicationEnabled(String serviceUuid, String characteristicUuid) {
        indicating = true;
        sendStatus();
    }

    @Override
    public void onDisconnected() {
        connection = null;
        indicating = false;
    }

    @Override
    public void onWrite(String serviceUuid, String characteristicUuid, byte[] b) {
        int sum = 0;
        for (int i = 0; i < b.length - 1; i++) {
            sum += b[i] & 0xFF;
        }
        if (b.length < 4 || b[0] != 0x7B || (sum & 0xFF) != (b[b.length - 1] & 0xFF)) {
            return;
        }
        switch (b[1] & 0xFF) {
            case 0xA0:
                command(b[3] & 0xFF, b.length > 5 ? b[4] & 0xFF : 0);
                send(0xB0, 0x00);
                sendStatus();
                break;
            case 0xA1:
                wifiPacket(b);
                break;
            case 0xA2:
                send(0xB4, CENTRAL_VERSION.getBytes(StandardCharsets.US_ASCII));
                break;
            case 0xA6:
                send(0xB6, Arrays.copyOf((serialNumber + "0000000000000000").getBytes(StandardCharsets.US_ASCII), 16));
                break;
            case 0xA9:
                if (power) {
                    startProgram(22, 0);
                }
                send(0xB9, 0x00);
                sendStatus();
                break;
            case 0xAA:
                send(0xBE, 0x66, 0, 0, 0, 0, 0);
                break;
            case 0xAF:
                if (power) {
                    startProgram(0, b[2] & 0xFF);
                }
                send(0xBF, 0x00);
                sendStatus();
                break;
            default:
                // 7BA300 (clear / keep-alive) needs no answer.
                break;
        }
    }

    private void command(int c, int value) {
        if (c == 0x01) {
            power = true;
            resetting = 0;
        } else if (c == 0x04) {
            powerOff();
        } else if (!power && c != 0x7C && c != 0x7D && (c < 0x74 || c > 0x83)) {
            // Switched off: only power, voice and Wi-Fi commands count.
        } else if (c == 0x02) {
            pause = !pause;
        } else if (c == 0x06) {
            startProgram(23, 0);
            painStep = 0;
        } else if (is8602 && indexOf(PROGRAMS_8602, c) >= 0) {
            startProgram(indexOf(PROGRAMS_8602, c) + 1, 0);
        } else if (c == 0x62 && is8602) {
            kneeRoller = !kneeRoller;
        } else if (c >= 0x07 && c <= 0x1B && !is8602) {
            startProgram(c - 6, 0);
        } else if (c == 0x80 || c == 0x6C || c == 0x6D) {
            stopProgram();
        } else if (c == 0x1D || c == 0x43) {
            fourD = value;
        } else if (c == 0x32 || c == 0x45) {
            strike = value;
        } else if (c == 0x46) {
            air = value;
        } else if (c == 0x1E || c == 0x44) {
            speed = value;
        } else if (c >= 0x33 && c <= 0x3A) {
            // back down/up, leg up/down, small leg 1 up/down, small leg 2 up/down: held buttons resend
            int[] bits = {0x02, 0x01, 0x04, 0x08, 0x20, 0x10, 0x200, 0x100};
            move = bits[c - 0x33];
            moveLeft = 2;
            preset = 0;
        } else if (c >= 0x3B && c <= 0x3D) {
            preset = c == 0x3B ? 0x04 : c == 0x3C ? 0x08 : 0x10;
        } else if (c == 0x26 || c == 0x27) {
            acupoint = Math.max(0, Math.min(0x3F, acupoint + (c == 0x26 ? 1 : -1)));
            move = c == 0x26 ? 0x2000 : 0x10000;
            moveLeft = 2;
        } else if (c == 0x86) {
            move = 0;
            moveLeft = 0;
        } else if (c == 0x65) {
            bodyState = 2;
            bodyStep = -1;
        } else if (c == 0x66) {
            bodyStep = 0;
            bodyState = 1;
        } else if (c == 0x5D) {
            led = !led;
        } else if (indexOf(LIGHTS, c) >= 0) {
            led = true;
            ledIndex = indexOf(LIGHTS, c) + 1;
        } else if (c == 0x5B) {
            warmBack = !warmBack;
        } else if (c == 0x63) {
            kneeHeat = !kneeHeat;
        } else if (c == 0x5C) {
            footHeat = !footHeat;
        } else if (c == 0x31) {
            handRoller = !handRoller;
        } else if (c >= 0x6E && c <= 0x73) {
            minutes = (c - 0x6D) * 5;
            secondsLeft = minutes * 60;
        } else if (c == 0x74 || c == 0x83) {
            language = 2;
        } else if (c == 0x76 || c == 0x82) {
            language = 0;
        } else if (c == 0x81) {
            language = 1;
        } else if (c == 0x7C) {
            wifi = false;
            wifiData.reset();
        }
        // 07 default program is a fixed program; 50 (keep the recommendation), 7D, E0..E2 change nothing here.
    }

    private static int indexOf(byte[] codes, int c) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private void startProgram(int index1, int index2) {
        power = true;
        pause = false;
        program1 = index1;
        program2 = index2;
        secondsLeft = minutes * 60;
        bodyStep = 0;
        bodyState = 1;
        painStep = -1;
    }

    private void stopProgram() {
        program1 = 0;
        program2 = 0;
        secondsLeft = 0;
        bodyStep = -1;
        bodyState = 0;
        painStep = -1;
        pause = false;
    }

    private void powerOff() {
        stopProgram();
        power = false;
        resetting = 3;
    }

    private void wifiPacket(byte[] b) {
        int length = b[2] & 0xFF;
        int marker = b[3] & 0xFF;
        int number = marker & 0x0F;
        int from = 4;
        if (number == 1) {
            wifiData.reset();
            wifiNameLength = b[4] & 0xFF;
            from = 7;
        }
        wifiData.write(b, from, Math.min(3 + length, b.length - 1) - from);
        send(0xB0, 0xF0 | number);
        if ((marker & 0xF0) == 0xF0) {
            byte[] data = wifiData.toByteArray();
            wifiName = new String(data, 0, Math.min(wifiNameLength, data.length), StandardCharsets.UTF_8);
            wifiJoin = 5;
        }
    }

    private void tick() {
        handler.postDelayed(tick, TICK);
        if (resetting > 0) {
            resetting--;
        }
        if (moveLeft > 0 && --moveLeft == 0) {
            move = 0;
        }
        wantToMassage = Math.max(0, wantToMassage - 1);
        wakeUp = Math.max(0, wakeUp - 1);
        voiceHelp = Math.max(0, voiceHelp - 1);
        if (wifiJoin > 0 && --wifiJoin == 0) {
            wifi = true;
        }
        if (bodyStep >= 0) {
            bodyStep++;
            bodyState = bodyStep < 4 ? 1 : bodyStep < 14 ? 4 : 2;
            if (bodyStep == 4 && scanFails) {
                scanFails = false;
                bodyState = 8;
            }
            if (bodyState == 2 || bodyState == 8) {
                bodyStep = -1;
            }
        }
        if (power && program1 + program2 > 0 && !pause) {
            if (painStep >= 0 && painStep <= painDone() && bodyStep < 0 && bodyState == 2) {
                painStep++;
            }
            if (secondsLeft == 0) {
                stopProgram(); // its 0:00 frame went out on the last tick
            } else {
                secondsLeft--;
            }
        }
        sendStatus();
    }

    private void sendStatus() {
        if (power) {
            int b13 = new int[]{0, 1, 2, 0, 4, 0, 0, 0, 8}[bodyState];
            boolean legsMoving = (move & 0x33C) != 0;
            send(0xB1, 0x01 | (pause ? 0x02 : 0) | (legsMoving ? 0x10 : 0), 0, 0, 0, 0, 0, air & 7, fourD & 7, 0x80 | strike & 7,
                    speed & 7 | (kneeHeat ? 0x08 : 0), b13, (warmBack ? 0x01 : 0) | (footHeat ? 0x02 : 0)
                            | (handRoller ? 0x40 : 0) | (kneeRoller ? 0x80 : 0), 0, 0);
            send(0xB2, program1 & 0x1F, (led ? 1 : 0) | ledIndex << 1, program2, move & 0xFF,
                    (move >> 8 & 0x23) | preset, (move >> 16 & 1) | 1 << volume | 0x20 << language, 0, 0, 0, 0,
                    acupoint | (wantToMassage > 0 ? 0x80 : 0), painBits14() | (voiceHelp > 0 ? 0x02 : 0),
                    (wifi ? 0x08 : 0) | (wakeUp > 0 ? 0x10 : 0) | painBits15(), painPoint(), secondsLeft / 60 & 0x3F,
                    secondsLeft % 60);
            if (painStep > 0 && painStep <= painDone()) {
                boolean contact = painStep < painDone();
                send(0xBD, contact ? 0x01 : 0x00, 0, 0, 0, 0, 0);
                if (contact) {
                    send(0xBA, OXYGEN - 1 + painStep % 3, PULSE - 2 + painStep % 5, 0, 0, 0, 0);
                    send(0xBB, FATIGUE, 0, 0, 0, 0, 0);
                }
            }
        } else {
            send(0xB3, 0, 0, 0, (resetting > 0 ? 0 : 0x04) | 0x40 | (wifi ? 0x02 : 0) | (language == 0 ? 0x80 : 0),
                    0x08 << (volume - 1) | (language == 0 ? 0 : 0x20 << language));
        }
        if (fault > 0) {
            byte[] groups = new byte[4];
            groups[(fault - 1) / 8] = (byte) (1 << (fault - 1) % 8);
            send(0xB8, groups[0], groups[1], groups[2], groups[3]);
        }
    }

    /** The pain check's tick that ends it: after the settling and the last point. */
    private static int painDone() {
        return PAIN_SETTLE + PAIN_POINTS.length * PAIN_POINT + 1;
    }

    /** Pain check: in-progress bits while measuring, done bit after the last point. */
    private int painBits14() {
        return painStep > 0 && painStep < painDone() ? 0x40 : painStep >= painDone() ? 0x80 : 0;
    }

    private int painBits15() {
        return painStep > 0 && painStep < painDone() ? 0xC0 : 0;
    }

    /** The point being measured (low nibble) with 1 in the high nibble, or its result on the point's last tick. */
    private int painPoint() {
        int step = painStep - PAIN_SETTLE - 1;
        if (step < 0 || painStep >= painDone()) {
            return 0;
        }
        int point = step / PAIN_POINT;
        boolean last = step % PAIN_POINT == PAIN_POINT - 1;
        return (last ? ACHES[point] : 1) << 4 | PAIN_POINTS[point];
    }

    private void send(int type, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        send(type, bytes);
    }

    private void send(int type, byte[] payload) {
        if (null == connection || !indicating) {
            return;
        }
        byte[] frame = new byte[payload.length + 4];
        frame[0] = 0x7B;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        connection.indicate(Constants.ZXUUIDS[0], Constants.ZXUUIDS[2], frame);
    }
}
