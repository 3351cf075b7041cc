package com.melrirex.project628x9.util;

import android.Manifest;
import android.os.Build;

/**
 * App-wide constants: platform-level flags, permission sets and fragment tags.
 */
public class Constants {
    /** Runtime permissions exist (Android 6.0+). */
    public static final boolean isM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** File URIs must go through a FileProvider (Android 7.0+). */
    public static final boolean isN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    /** Permissions needed to take or pick an avatar. */
    public static final String[] PERMISSION_LIST_AVATAR = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Tags of the main screen's tab fragments: home, data, collection, mine. */
    public static final String[] TAG_ARRAY_MAIN = {"main_home", "main_data", "main_collection", "main_mine"};
    /** Tags of the two-tab main screen (home, mine); the same tags as in TAG_ARRAY_MAIN. */
    public static final String[] TAG_ARRAY_MAIN2 = {TAG_ARRAY_MAIN[0], TAG_ARRAY_MAIN[3]};
    /** Tags of the program screen's fragments: sitting position, light, massage side, strength. */
    public static final String[] TAG_ARRAY_HOME = {"home_sitting", "home_light", "home_massage", "home_strength"};

    /**
     * Chair GATT: [0] service, [1] write characteristic, [2] indicate characteristic.
     */
    public static final String[] ZXUUIDS = {
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            "0000fff1-0000-1000-8000-00805f9b34fb"
    };
}
