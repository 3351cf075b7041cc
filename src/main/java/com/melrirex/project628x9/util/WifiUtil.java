/*
 * Reports network state and the current Wi-Fi SSID, and packs a Wi-Fi name and password into an
 * array of hex-string packets. getWifiCommand measures both strings with getWifiLength (UTF-8 byte
 * counts) and converts them to hex through HexUtil. It then picks a packet count from the combined
 * character length and slices the hex into fixed-width pieces, with getPackage1 building the
 * shared first packet. The methods are static and keep no state apart from the log tag.
 */
package com.melrirex.project628x9.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {

    private static final String TAG = "WifiUtil";

    /***
     * 判断是否连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false when there is no connectivity service or no active network; otherwise the
        // network must be in the CONNECTED state and isAvailable must also hold.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null?connectivityManager.getActiveNetworkInfo():null;
        if(networkInfo != null){
            NetworkInfo.State state = networkInfo.getState();
            return state == NetworkInfo.State.CONNECTED && networkInfo.isAvailable();
        }
        return false;
    }

    public static String getWifiName(Context context){
        // The Wi-Fi service is looked up through the application context, and an empty string is
        // returned when the service is missing.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null){
            return "";
        }
        String wifiName = wifiManager.getConnectionInfo().getSSID();
        // Android reports this placeholder when the SSID is not available to the caller, so it is
        // mapped to an empty name instead of having its first and last characters stripped.
        if ("<unknown ssid>".equals(wifiName)){
            return "";
        }
        LogUtil.i(TAG, "getWifiName --- wifiName = " + wifiName);
        // SSID 带有引号，去掉首尾字符
        return wifiName.substring(1, wifiName.length() - 1);
    }

    /***
     * Determine wifi name password byte length, and to determine packets
     */
    public static String[] getWifiCommand(String wifiName, String wifiPassword){
        // The byte lengths from getWifiLength go into the packet header, while the branch below is
        // chosen by dataLength, which is the plain character count of the two strings.
        int wifiNameLength = getWifiLength(wifiName);
        int wifiPasswordLength = getWifiLength(wifiPassword);
        String wifiNameLengthHex = HexUtil.intToHex(wifiNameLength);
        String wifiPasswordLengthHex = HexUtil.intToHex(wifiPasswordLength);
        int dataLength = wifiName.length() + wifiPassword.length();
        String dataHex = HexUtil.strHexStr(wifiName) + HexUtil.strHexStr(wifiPassword);
        int dataHexLength = dataHex.length();
        LogUtil.i(TAG, "getWifiCommand --- wifiNameLength = " + wifiNameLength);
        LogUtil.i(TAG, "getWifiCommand --- wifiPasswordLength = " + wifiPasswordLength);
        LogUtil.i(TAG, "getWifiCommand --- wifiNameLengthHex = " + wifiNameLengthHex);
        LogUtil.i(TAG, "getWifiCommand --- wifiPasswordLengthHex = " + wifiPasswordLengthHex);
        LogUtil.i(TAG, "getWifiCommand --- dataLength = " + dataLength);
        LogUtil.i(TAG, "getWifiCommand --- dataHexLength = " + dataHexLength);
        LogUtil.i(TAG, "getWifiCommand --- dataLength1 = " + 24);
        LogUtil.i(TAG, "getWifiCommand --- dataLength2 = " + 54);
        LogUtil.i(TAG, "getWifiCommand --- dataLength3 = " + 84);
        LogUtil.i(TAG, "getWifiCommand --- dataLength4 = " + 114);
        // The thresholds 12, 27, 42 and 57 follow the slicing: the first packet carries 24 hex
        // digits (12 bytes) and each later packet 30 hex digits (15 bytes), giving 12 + 15k. The
        // fixed slices assume dataHex holds at least two hex digits per input character, or
        // substring throws. Example: name HomeNet (7 characters) and password secret123 (9) give
        // 16, which falls to the two-packet branch.
        if (dataLength > 57){
            String package1 = "1001" +
                                wifiNameLengthHex +
                                wifiPasswordLengthHex +
                                "00" +
                                dataHex.substring(0, 24);
            String package2 = "1002" +
                                dataHex.substring(24, 54);
            String package3 = "1003" +
                                dataHex.substring(54, 84);
            String package4 = "1004" +
                                dataHex.substring(84, 114);
            // The last packet's prefix is the number of remaining bytes plus one; for example, a
            // dataHexLength of 130 leaves 16 hex digits, so (130 - 114) / 2 + 1 = 9.
            String package5 = HexUtil.intToHex((dataHexLength - 114) / 2 + 1) +
                                "f5" +
                                dataHex.substring(114, dataHexLength);
            LogUtil.i(TAG, "getWifiCommand --- package1 = " + package1);
            LogUtil.i(TAG, "getWifiCommand --- package2 = " + package2);
            LogUtil.i(TAG, "getWifiCommand --- package3 = " + package3);
            LogUtil.i(TAG, "getWifiCommand --- package4 = " + package4);
            LogUtil.i(TAG, "getWifiCommand --- package5 = " + package5);
            return new String[]{package1, package2, package3, package4, package5};
        } else if (dataLength > 42){
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, dataHex, 24);
            String package2 = "1002" +
                                dataHex.substring(24, 54);
            String package3 = "1003" +
                                dataHex.substring(54, 84);
            String package4 = HexUtil.intToHex((dataHexLength - 84) / 2 + 1) +
                                "f4" +
                                dataHex.substring(84, dataHexLength);
            LogUtil.i(TAG, "getWifiCommand --- package1 = " + package1);
            LogUtil.i(TAG, "getWifiCommand --- package2 = " + package2);
            LogUtil.i(TAG, "getWifiCommand --- package3 = " + package3);
            LogUtil.i(TAG, "getWifiCommand --- package4 = " + package4);
            return new String[]{package1, package2, package3, package4};
        } else if (dataLength > 27){
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, dataHex, 24);
            String package2 = "1002" +
                                dataHex.substring(24, 54);
            String package3 = HexUtil.intToHex((dataHexLength - 54) / 2 + 1) +
                                "f3" +
                                dataHex.substring(54, dataHexLength);
            LogUtil.i(TAG, "getWifiCommand --- package1 = " + package1);
            LogUtil.i(TAG, "getWifiCommand --- package2 = " + package2);
            LogUtil.i(TAG, "getWifiCommand --- package3 = " + package3);
            return new String[]{package1, package2, package3};
        } else if (dataLength > 12){
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, dataHex, 24);
            String package2 = HexUtil.intToHex((dataHexLength - 24) / 2 + 1) +
                                "f2" +
                                dataHex.substring(24, dataHexLength);
            LogUtil.i(TAG, "getWifiCommand --- package1 = " + package1);
            LogUtil.i(TAG, "getWifiCommand --- package2 = " + package2);
            return new String[]{package1, package2};
        } else if (dataLength > 0){
            // With 12 characters or fewer the data fits in one packet, whose prefix is the byte
            // count plus 4; for example, 20 hex digits give 20 / 2 + 4 = 14.
            String package1 = HexUtil.intToHex(dataHexLength / 2 + 4) +
                                "f1" +
                                wifiNameLengthHex +
                                wifiPasswordLengthHex +
                                "00" +
                                dataHex;
            LogUtil.i(TAG, "getWifiCommand --- package1 = " + package1);
            return new String[]{package1};
        }
        // Reached only when both strings are empty, so callers must handle a null result.
        return null;
    }

    /***
     * 计算WiFi字符串的长度
     */
    private static int getWifiLength(String wifiStr) {
        LogUtil.i(TAG, "getWifiLength --- wifiStr.length() = " + wifiStr.length());
        int length = 0;
        char chars[] = new char[wifiStr.length()];
        for (int i = 0; i < wifiStr.length(); i++) {
            chars[i] = wifiStr.charAt(i);
        }
        // Each char adds its UTF-8 byte count: 1 up to 127, 2 up to 0x7FF and 3 above that. Each
        // surrogate half adds 2, so a full pair adds 4. Example: café gives 1 + 1 + 1 + 2 = 5.
        for (int j = 0; j < chars.length; j++) {
            // 非 ASCII 字符按 UTF-8 字节数计算
            if (Character.isHighSurrogate(chars[j]) || Character.isLowSurrogate(chars[j])) {
                length += 2;
            } else if (chars[j] > 0x7FF) {
                length += 3;
            } else if (chars[j] > 127) {
                length += 2;
            } else {
                length ++;
            }
        }
        LogUtil.i(TAG, "getWifiLength --- length = " + length);
        return length;
    }

    /**
     * Builds the first frame of a multi-packet command: the marker 1001, the two length hex
     * values, 00, and then the first i hex digits of the data. Every caller passes 24.
     */
    private static String getPackage1(String wifiNameLengthHex, String wifiPasswordLengthHex, String dataHex, int i) {
        return "1001" +
                wifiNameLengthHex +
                wifiPasswordLengthHex +
                "00" +
                dataHex.substring(0, i);
    }
}
