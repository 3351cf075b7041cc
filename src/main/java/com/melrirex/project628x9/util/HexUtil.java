package com.melrirex.project628x9.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex text conversions and the chair's frame builder.
 */
public class HexUtil {

    /**
     * Builds a frame as upper-case hex text: 7B | type | length | payload | checksum. When the head
     * already holds the length byte (e.g. "7BA003") the command is padded with 00 to that many
     * bytes; heads without it (7BA1, 7BAF) take commands that carry their own length byte. The
     * checksum is the low byte of the sum of all bytes before it.
     */
    public static String toSingleCommand(String head, String command) {
        StringBuilder frame = new StringBuilder(head).append(command);
        if (head.length() == 6) {
            int length = hexToInt(head.substring(4, 6));
            while (frame.length() < 6 + length * 2) {
                frame.append("00");
            }
        }
        byte[] bytes = hexToByte(frame.toString());
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return frame.toString().toUpperCase() + intToHex(sum);
    }

    /**
     * Returns null when the text is empty, of odd length or not hex.
     */
    public static byte[] hexToByte(String hex) {
        if (null == hex || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    public static String byte2Hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(intToHex(b));
        }
        return builder.toString();
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static String hexStrToStr(String hex) {
        byte[] bytes = hexToByte(hex);
        return null == bytes ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String intToHex(int value) {
        return String.format("%02X", value & 0xFF);
    }

    public static String strHexStr(String text) {
        return byte2Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
