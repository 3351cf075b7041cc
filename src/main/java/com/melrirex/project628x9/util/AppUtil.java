/*
 * Static helpers shared across the app's screens. They cover a double-tap guard, password and
 * compound-drawable UI tweaks, system settings, device identifiers, APK download paths and
 * install, and navigation between activities. Routing decisions read PreferenceUtil keys such as
 * "user_token", "user_id" and "device_type_code". login writes the token and user id before
 * routing, so screens opened afterwards see a logged-in user. Profile helpers convert between
 * localized display strings, server codes and picker indexes. Mutable static state is limited to
 * lastClickTime and mPermissionDialog. doCenterVersion defers its refresh broadcast by one second
 * on the calling thread's Looper.
 */
package com.melrirex.project628x9.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.clj.fastble.data.BleDevice;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.Image;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.project_8602.home.advanced.AdvanceActivity8602;
import com.melrirex.project628x9.project_8602.home.detail.HomeDetailActivity8602;
import com.melrirex.project628x9.ui.account.face.FaceActivity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.ui.setting.WebViewActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.ui.setting.device.bluetooth.EditBluetoothActivity;
import com.melrirex.project628x9.ui.setting.device.bluetooth.LinkBluetoothActivity;
import com.melrirex.project628x9.ui.setting.instruction.IntroduceActivity;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;
import com.melrirex.project628x9.widget.SettingItemView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppUtil {
    /**
     * Serves as the log tag and also as the fragment tag passed to show() for each dialog fragment
     * opened from this class.
     */
    private static final String TAG = AppUtil.class.getSimpleName();

    /**
     * Fallback returned by getMacAddress on Android 9 and later, and whenever a hardware address
     * cannot be read.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:02";

    /**
     * 两个连续的点击事件应该隔多少毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 最后一次点击事件
     */
    private static long lastClickTime;

    /**
     * 判断是否为连续的点击事件，如果不是连续的点击事件，就应该响应该点击事件
     *
     * @return
     */
    public static boolean isNormalClick() {
        // Returns true only when at least MIN_CLICK_DELAY_TIME ms have passed since the previous
        // call. lastClickTime is static, so one call anywhere in the app suppresses clicks
        // everywhere. Example: previous call at 5000 ms, calls at 5600 (600 < 1000, false), 6400
        // (800, false) and 7500 (1100, true).
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated on every call, including rejected ones, so a steady stream of taps less than a
        // second apart keeps being rejected rather than letting every second one through.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Passing -1 as resId clears the drawable. The other three slots are always passed as null, so
     * any existing top, right or bottom drawable on the view is removed too.
     */
    public static void setTextDrawableLeft(Resources resources,
                                           TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(
                -1 == resId ? null : resources.getDrawable(resId), null, null,
                null);
    }

    /**
     * Same -1 convention as setTextDrawableLeft; only the right slot is set and the left, top and
     * bottom drawables are cleared.
     */
    public static void setTextDrawableRight(Resources resources,
                                            TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                -1 == resId ? null : resources.getDrawable(resId), null);
    }

    /**
     * Sets only the top compound drawable, or clears it when resId is -1; the remaining slots are
     * reset to null.
     */
    public static void setTextDrawableTop(Resources resources,
                                          TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                -1 == resId ? null : resources.getDrawable(resId), null, null);
    }

    /**
     * Button overload of the top-drawable helper, with the same -1 meaning and the same clearing
     * of the other three slots.
     */
    public static void setTextDrawableTop(Resources resources, Button button, int resId) {
        button.setCompoundDrawablesWithIntrinsicBounds(null,
                -1 == resId ? null : resources.getDrawable(resId), null, null);
    }

    /**
     * Sets only the bottom compound drawable, or clears it for -1, replacing whatever was in the
     * other slots with null.
     */
    public static void setTextDrawableBottom(Resources resources,
                                             TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                -1 == resId ? null : resources.getDrawable(resId));
    }

    /**
     * 切换密码是否显示
     *
     */
    public static void switchPasswordState(boolean isShowPwd, ImageView picSwitch,
                                           EditText etPassword) {
        // The eye icon and the transformation method are driven by the same flag, so the icon
        // always matches whether the text is shown in clear or masked.
        picSwitch.setImageResource(isShowPwd ? R.drawable.ic_account_browse_open :
                R.drawable.ic_account_browse_close);
        etPassword.setTransformationMethod(isShowPwd ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        // Moves the caret to the end of the text after switching the transformation, so the cursor
        // stays after the last character instead of jumping elsewhere.
        etPassword.setSelection(etPassword.getText().length());
    }

    /**
     * 动态申请权限（WRITE SETTING）
     */
    public static boolean askWriteSettingPermission(Context context) {
        // When Constants.isM holds and the app cannot write system settings, this opens the
        // settings screen for this package and returns false. The caller has to check again after
        // the user returns, because this call does not wait for the grant.
        if (Constants.isM && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
            // False means the grant is still pending; it does not mean the user refused.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设置系统声音
     */
    public static void openSystemVoice(Context context, boolean isOpen) {
        // Writing Settings.System values needs the write-settings grant that
        // askWriteSettingPermission checks, so call that first. Without a usable AudioManager
        // nothing is changed at all.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (isOpen) {
                audioManager.loadSoundEffects();
                // Loads or unloads the effect sounds and stores the global flag as 1 or 0, which
                // getSystemVoice later reads back.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1); // 1为开启系统声音
            } else {
                audioManager.unloadSoundEffects();
                Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
            }
        }
    }

    /**
     * 获取系统声音
     */
    public static int getSystemVoice(Context context) {
        // Returns the stored SOUND_EFFECTS_ENABLED value. If the setting has never been written
        // and is not found, the method falls back to 0, meaning off.
        int state = 0; // 0 关闭，1 打开
        try {
            state = Settings.System.getInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 获取照片列表
     */
    public static ArrayList<Image> getImageList(Context context) {
        // Queries every row of external images, ordered by the album (bucket) display name. Each
        // row yields the media _ID and the file path from the DATA column.
        ArrayList<Image> images = new ArrayList<>();
        Cursor imageCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // A null cursor produces null rather than an empty list, so callers must null-check; an
        // empty library returns an empty list.
        if (imageCursor == null) return null;
        while (imageCursor.moveToNext()) {
            Image image = new Image();
            image.setImageId(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID)));
            String path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            image.setImageUrl(path);
            images.add(image);
        }
        // The cursor is closed only after the loop finishes normally.
        imageCursor.close();
        return images;
    }

    /**
     * Only null and "" count as empty; whitespace such as " " returns false.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 获取versionName 版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    @SuppressWarnings("deprecation")
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup fails, so callers never receive null from this path.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取versionCode 版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails. The int versionCode field is deprecated, which
        // the annotation silences.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Requests package info with GET_CONFIGURATIONS for this app; on lookup failure it logs and
     * returns null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取系统ID
     */
    public static String getAndroidID(Context context) {
        // Returns the per-device ANDROID_ID string from secure settings; no permission check is
        // involved.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * 获取设备 MAC 地址
     */
    public static String getMacAddress() {
        // Returns an upper-case, colon-separated hardware address, or DEFAULT_MAC when one cannot
        // be obtained.
        String name;
        // Android 9.0 及以上无法获取真实 MAC 地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 (P) and above the constant is returned without touching any network
            // interface.
            name = DEFAULT_MAC;
        } else {
            try {
                // Tries the "eth1" interface first and falls back to "wlan0" only when eth1 does
                // not exist.
                NetworkInterface interfaceAddress = NetworkInterface.getByName("eth1");
                if (interfaceAddress == null) {
                    interfaceAddress = NetworkInterface.getByName("wlan0");
                }
                StringBuilder builder = new StringBuilder();
                // If neither interface exists, interfaceAddress is null here; the resulting
                // exception is caught below and yields DEFAULT_MAC.
                byte[] bs = interfaceAddress.getHardwareAddress();
                if (bs == null) {
                    name = DEFAULT_MAC;
                } else {
                    // Each byte is printed as two upper-case hex digits followed by a colon. For
                    // example, bytes 0x0A and 0xFF become "0A:FF:" before the trailing colon is
                    // dropped.
                    for (byte aB : bs) {
                        builder.append(String.format("%02X:", aB));
                    }
                    // Removes the final colon; a zero-length address leaves the builder empty and
                    // returns "".
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    name = builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                name = DEFAULT_MAC;
            }

        }
        return name;
    }

    /**
     * 获取版本更新apk的存放路径
     *
     * @param context 上下文
     * @param version 版本号
     * @return 版本更新apk存放路径
     */
    public static String getApkPath(Context context, String version) {
        // Builds the download path for an update APK and makes sure its Project628x9 directory
        // exists. Example: version "update.apk" with mounted storage on SDK 17+ gives
        // "/sdcard/Project628x9/update.apk".
        String path;//表示路径path
        String sdCard;//表示sdCard路径
        if (hasSdcard()) {
            if (Build.VERSION.SDK_INT >= 17) {
                // With mounted external storage on SDK 17 or later, the literal "/sdcard" is used
                // instead of asking Environment for the directory.
                path = "/sdcard";
            } else {
                sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                path = sdCard;
            }
        } else {
            // Without mounted external storage, the app's private files directory is used instead.
            sdCard = context.getFilesDir().getAbsolutePath();
            path = sdCard;
        }
        // Ensures exactly one separator before the folder name, since the two storage-directory
        // calls return paths without a trailing slash.
        if (!path.endsWith("/")) { //表示末尾不是"/"
            path += "/";
        }
        // Only the folder is created; the returned file path itself is not created. A failed
        // mkdirs is only logged, not reported to the caller.
        File file = new File(path + "Project628x9");
        if (!file.exists()) { //表示此文件不存在
            boolean isMkdirs = file.mkdirs();
            LogUtil.i(TAG, "getApkPath --- mkdirs = " + isMkdirs);
        }
        String filePath = path + "Project628x9/" + version;
        LogUtil.i(TAG, "getApkPath --- filePath = " + filePath);
        return filePath;
    }

    /**
     * 安装apk
     *
     * @param context  上下文
     * @param apkPath  版本更新apk存放路径
     */
    public static void installApk(Context context, String apkPath) {
        // Opens the system package installer for apkPath and then terminates this process. Any
        // exception before startActivity is logged and the app keeps running.
        LogUtil.i(TAG, "installApk --- path = " + apkPath);
        Intent installIntent;
        try {
            Uri uri = null;
            installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the context passed in may not be an Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Constants.isN) {
                LogUtil.i(TAG, "installApk --- Constants.isN --- 1");
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Under Constants.isN the file is shared as a content URI. The authority string
                // must match a FileProvider declared in the manifest, or getUriForFile throws and
                // the catch below swallows it.
                uri = FileProvider.getUriForFile(context.getApplicationContext(),
                        "com.melrirex.project628x9.fileprovider", new File(apkPath));
            } else {
                LogUtil.i(TAG, "installApk --- Constants.isN --- 2");
                uri = Uri.fromFile(new File(apkPath));
            }
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Grants read and write access on the URI to every activity that can handle the
            // install intent, so whichever installer the system picks can open the file.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : list) {
                LogUtil.i(TAG, "installApk --- resolveInfo = " + resolveInfo);
                String packageName = resolveInfo.activityInfo.packageName;
                LogUtil.i(TAG, "installApk --- packageName = " + packageName);
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The process is killed immediately after launching the installer so the old version
            // is not running while the package is replaced.
            context.startActivity(installIntent);
            // 结束当前应用进程
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "installApk --- e = " + e.toString());
        }
    }

    /**
     * 获取账号注册类型
     *
     * @param account 账号（手机号/邮箱）
     * @return 账号注册类型
     */
    public static String getRegisterType(String account) {
        // Any account containing "@" is treated as an email, and everything else as a mobile
        // number; a null account throws.
        String registerType;
        if (account.contains("@")) {
            registerType = "email";
        } else {
            registerType = "mobile";
        }
        return registerType;
    }

    /**
     * 获取验证码类型
     *
     * @param account 账号（手机号/邮箱）
     * @return 验证码类型
     */
    public static int getCodeType(String account) {
        // Same "@" rule as getRegisterType, but returns numeric codes: 2 for email, 1 for mobile.
        int codeType;
        if (account.contains("@")) {
            codeType = 2;
        } else {
            codeType = 1;
        }
        return codeType;
    }

    /**
     * 获得登录类型
     *
     * @param account 账号（手机号/邮箱）
     * @return 登录类型
     */
    public static int getLoginType(String account) {
        // Same "@" rule again, with 3 for email and 2 for mobile login.
        int loginType;
        if (account.contains("@")) {
            loginType = 3;
        } else {
            loginType = 2;
        }
        return loginType;
    }

    /**
     * 判断是否有SD卡
     */
    public static boolean hasSdcard() {
        // True only for the MEDIA_MOUNTED state; read-only or shared storage counts as absent.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static void hideKeyboard(Context context, IBinder binder) {
        // The binder is normally the window token of a focused view; flags 0 means no special hide
        // behaviour.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
    }

    /**
     * 跳转 Activity
     *
     * @param activity 当前 Activity
     * @param cls      目标 Activity
     */
    public static void toActivity(AppCompatActivity activity, Class cls) {
        // Plain explicit start with no extras or flags; the current activity stays on the back
        // stack.
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    /**
     * 跳转普通系列主界面
     *
     * @param activity 当前 Activity
     */
    public static void toMainXRActivity(AppCompatActivity activity) {
        // Reads the Bluetooth adapter state and the "link_ble_success" preference, which records
        // whether a chair was ever connected.
        boolean isBleOpen = BluetoothAdapter.getDefaultAdapter().isEnabled();
        boolean isBleSuccess = PreferenceUtil.newInstance().getBooleanValue("link_ble_success", false);
        LogUtil.i(TAG, "isBleOpen", isBleOpen, "蓝牙是否打开");
        LogUtil.i(TAG, "isBleSuccess", isBleSuccess, "是否连接成功一次椅子");
        Intent intent = new Intent(activity, MainXRActivity.class);
        // "startAddDevice" is true when Bluetooth is off or no connection has ever succeeded.
        // Example: adapter on but never connected gives !true || !false, which is true.
        intent.putExtra("startAddDevice", !isBleOpen || !isBleSuccess);
        activity.startActivity(intent);
    }

    /**
     * 启动 AdvanceActivity
     *
     * @param activity Activity
     */
    public static void startAdvanceActivity(Activity activity) {
        // NEW_TASK is added even though an Activity context is used; the launching activity's
        // class name is logged for tracing.
        Intent intent = new Intent(activity, AdvanceActivity8602.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.i(TAG, "activity", activity.getClass().getSimpleName(), "跳转前的 Activity");
        activity.startActivity(intent);
    }

    /**
     * 跳转到 HomeDetailActivity
     */
    public static void toHomeActivity(Context context, ProgramListBean item) {
        // Opens HomeDetailActivity for a program item, but only when a user token is stored, the
        // top activity is neither the Bluetooth editor nor the detail screen itself, and the item
        // is non-null. Otherwise the call does nothing.
        PreferenceUtil preference = PreferenceUtil.newInstance();
        String className = getTopActivity(context);
        String userToken = preference.getStringValue("user_token", "");
        LogUtil.i(TAG, "topActivity", className, "栈顶 Activity");
        LogUtil.i(TAG, "toHomeActivity --- userToken = " + userToken);
        // 已登录 && 当前 Activity 不是 EditBluetoothActivity 和 HomeDetailActivity
        if (!TextUtils.isEmpty(userToken) && !className.equals("com.melrirex.project628x9.ui.setting.device.bluetooth.EditBluetoothActivity") &&
                !className.equals("com.melrirex.project628x9.ui.home.detail.HomeDetailActivity"))
            if (item != null) {
                // Reads the device type code and user id (default -1) and null-safe copies of the
                // item's name and command into a string map keyed "userID", "DeviceType",
                // "programName", "Type" and "Command".
                String typeCode = preference.getStringValue("device_type_code", "");
                int userId = preference.getIntValue("user_id", -1);
                int clickModeType = item.getType();
                String programName = item.getName();
                String command = item.getCommand();
                HashMap<String, String> map = new HashMap<>();
                map.put("userID", String.valueOf(userId));
                map.put("DeviceType", typeCode);
                map.put("programName", TextUtils.isEmpty(programName) ? "" : programName);
                map.put("Type", String.valueOf(clickModeType));
                map.put("Command", TextUtils.isEmpty(command) ? "" : command);
                Intent intent = new Intent(context, HomeDetailActivity.class);
                // Type 4 marks an advanced item; the detail screen receives this as the boolean
                // "clickAdvanced".
                intent.putExtra("clickAdvanced", clickModeType == 4);
                context.startActivity(intent);
            }
    }

    /**
     * 跳转到 HomeDetailActivity8602
     *
     * @param currentActivity Activity
     * @param item            节目项
     */
    public static void toHomeActivity8602(Activity currentActivity, ProgramListBean item) {
        // 8602 variant of toHomeActivity. It also skips navigation when AdvanceActivity8602 is on
        // top, and it needs an Activity because startAdvanceActivity requires one.
        PreferenceUtil preference = PreferenceUtil.newInstance();
        String className = getTopActivity(currentActivity);
        String userToken = preference.getStringValue("user_token", "");
        LogUtil.i(TAG, "toHomeActivity8602 --- topActivity = " + className);
        LogUtil.i(TAG, "toHomeActivity8602 --- userToken = " + userToken);
        // 已登录 && 当前 Activity 不是 EditBluetoothActivity || HomeDetailActivity8602 || AdvanceActivity8602
        if (!TextUtils.isEmpty(userToken) && !className.equals("com.melrirex.project628x9.ui.setting.device.bluetooth.EditBluetoothActivity") &&
                !className.equals("com.melrirex.project628x9.project_8602.home.detail.HomeDetailActivity8602") &&
                !className.equals("com.melrirex.project628x9.project_8602.home.advanced.AdvanceActivity8602"))
            if (item != null) {
                String typeCode = preference.getStringValue("device_type_code", "");
                int userId = preference.getIntValue("user_id", -1);
                int clickModeType = item.getType();
                String programName = item.getName();
                String command = item.getCommand();
                HashMap<String, String> map = new HashMap<>();
                map.put("userID", String.valueOf(userId));
                map.put("DeviceType", typeCode);
                map.put("programName", TextUtils.isEmpty(programName) ? "" : programName);
                map.put("Type", String.valueOf(clickModeType));
                map.put("Command", TextUtils.isEmpty(command) ? "" : command);
                Intent intent = new Intent(currentActivity, HomeDetailActivity8602.class);
                // Advanced items (type 4) go to AdvanceActivity8602 instead; the
                // HomeDetailActivity8602 intent built above is then left unused.
                if (clickModeType == 4) {
                    AppUtil.startAdvanceActivity(currentActivity);
                } else {
                    currentActivity.startActivity(intent);
                }
            }
    }

    /**
     * 跳转到 IntroduceActivity
     */
    public static void toIntroduceActivity(Context context, boolean isDefaultVoice) {
        // When no top activity can be determined (an empty name), the introduce screen is not
        // opened.
        String topActivity = getTopActivity(context);
        if (topActivity.equals("")) return;
        Intent intent = new Intent(context, IntroduceActivity.class);
        intent.putExtra("isVoice", isDefaultVoice);
        context.startActivity(intent);
    }

    /**
     * 获取栈顶 Activity 名称
     */
    public static String getTopActivity(Context context) {
        // Returns the fully qualified class name of the top activity of the most recent task, or
        // "" when there is no ActivityManager or no task. The navigation guards compare this
        // against literal class names.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return "";
        // getRunningTasks is deprecated; since Android 5 it reports only the caller's own tasks,
        // which is enough for the guards that check this app's screens.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (null == runningTaskInfo || runningTaskInfo.size() <= 0) return "";
        return runningTaskInfo.get(0).topActivity.getClassName();
    }

    /**
     * 去连接蓝牙
     *
     * @param bleDevice 设备实体
     * @param sn        序列号
     * @param typeCode  设备类型码
     */
    public static void toLinkBluetooth(Context context, BleDevice bleDevice, String sn, String typeCode) {
        // Passes the parcelable device plus serial number and type code under the keys
        // "bleDevice", "sn" and "typeCode" expected by the link screen.
        Intent intent = new Intent(context, LinkBluetoothActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bleDevice", bleDevice);
        bundle.putString("sn", sn);
        bundle.putString("typeCode", typeCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 去编辑蓝牙
     *
     * @param context       上下文
     * @param bleDevice     设备实体
     * @param bluetoothName 蓝牙名称
     * @param sn            序列号
     * @param typeCode      设备类型码
     */
    public static void toEditBluetooth(Context context, BleDevice bleDevice, String bluetoothName, String sn, String typeCode) {
        // Nothing is launched when bluetoothName is null or empty; otherwise the same bundle keys
        // as toLinkBluetooth are sent, plus "bluetoothName".
        if (!TextUtils.isEmpty(bluetoothName)) {
            Intent intent = new Intent(context, EditBluetoothActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bleDevice", bleDevice);
            bundle.putString("bluetoothName", bluetoothName);
            bundle.putString("sn", sn);
            bundle.putString("typeCode", typeCode);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到 WebViewActivity
     *
     * @param activity 当前 Activity
     * @param title    标题栏标题
     * @param type     网页类型
     */
    public static void toWebViewActivity(BaseActivity activity, int title, int type) {
        // "title" is a string resource id and "type" selects the page; no "code" extra is sent in
        // this overload.
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转到 WebViewActivity
     *
     * @param context 上下文
     * @param title   标题栏标题
     * @param code    语种码
     * @param type    网页类型
     */
    public static void toWebViewActivity(Context context, int title, String code, int type) {
        // Same as the other overload, plus a language "code" string such as the values produced by
        // getLanguageCode.
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("type", type);
        bundle.putString("code", code);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取表名
     *
     * @param type 按摩类型
     * @return 表名
     */
    public static String getTableName(int type) {
        // Maps the stored device type code and a list kind to a database table name: kind 1 gives
        // a "home_" prefix, 2 "more_", 3 "add_", 4 "all_". An unknown code or kind returns "".
        // Example: "OG-8598" with type 2 gives "more_628x_8598".
        String tableName = "";
        PreferenceUtil preference = PreferenceUtil.newInstance();
        String typeCode = preference.getStringValue("device_type_code", "");
        LogUtil.i(TAG, "getTableName ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "getTableName --- type = " + type);
        // Switching on a String throws on null; the preference default "" keeps typeCode non-null
        // here.
        switch (typeCode) {
            case "628D":
                switch (type) {
                    case 1:
                        tableName = "home_628d";
                        break;
                    case 2:
                        tableName = "more_628d";
                        break;
                    case 3:
                        tableName = "add_628d";
                        break;
                    case 4:
                        tableName = "all_628d";
                        break;
                    default:
                        break;
                }
                break;
            case "628X":
                switch (type) {
                    case 1:
                        tableName = "home_628x_7598c";
                        break;
                    case 2:
                        tableName = "more_628x_7598c";
                        break;
                    case 3:
                        tableName = "add_628x_7598c";
                        break;
                    case 4:
                        tableName = "all_628x_7598c";
                        break;
                    default:
                        break;
                }
                break;
            case "OG-8598": // 628X_8598
                switch (type) {
                    case 1:
                        tableName = "home_628x_8598";
                        break;
                    case 2:
                        tableName = "more_628x_8598";
                        break;
                    case 3:
                        tableName = "add_628x_8598";
                        break;
                    case 4:
                        tableName = "all_628x_8598";
                        break;
                    default:
                        break;
                }
                break;
            case "EC-628X-OGJ": // 628X_VIETNAM
                switch (type) {
                    case 1:
                        tableName = "home_628x_vietnam";
                        break;
                    case 2:
                        tableName = "more_628x_vietnam";
                        break;
                    case 3:
                        tableName = "add_628x_vietnam";
                        break;
                    case 4:
                        tableName = "all_628x_vietnam";
                        break;
                    default:
                        break;
                }
                break;
            // These two type codes share the same set of foreign tables.
            case "EC-628X9-RES": // 628X_FOREIGN
            case "EC-628X-04":
                switch (type) {
                    case 1:
                        tableName = "home_628x_foreign";
                        break;
                    case 2:
                        tableName = "more_628x_foreign";
                        break;
                    case 3:
                        tableName = "add_628x_foreign";
                        break;
                    case 4:
                        tableName = "all_628x_foreign";
                        break;
                    default:
                        break;
                }
                break;
            case "628R":
                switch (type) {
                    case 1:
                        tableName = "home_628r";
                        break;
                    case 2:
                        tableName = "more_628r";
                        break;
                    case 3:
                        tableName = "add_628r";
                        break;
                    case 4:
                        tableName = "all_628r";
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        LogUtil.i(TAG, "getTableName --- tableName = " + tableName);
        // Callers must handle "" as the result for an unknown code or a type outside 1..4.
        return tableName;
    }

    /**
     * 提示弹窗，确认后跳转到添加设备界面
     *
     * @param appCompatActivity Activity
     */
    public static void prompt(final AppCompatActivity appCompatActivity) {
        // Shows a prompt dialog whose confirm action opens AddDeviceActivity; cancel does nothing
        // beyond closing.
        CustomDialogFragment customDialogFragment =
                CustomDialogFragment.newInstance(R.string.home_prompt,
                        new CustomDialogFragment.DialogClickListener() {
                            @Override
                            public void onSureClick() {
                                toActivity(appCompatActivity, AddDeviceActivity.class);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
        // Back press and outside taps cannot dismiss it, so the user must pick one of the two
        // buttons.
        customDialogFragment.setCancelable(false);
        customDialogFragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
    }

    /**
     * 判断GPS是否开启
     *
     * @return true 表示开启
     */
    public static boolean checkGPSIsOpen(Context context) {
        // Checks only the GPS provider, not network location; it returns false when no
        // LocationManager is available.
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return false;
        return manager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 获取疲劳值
     *
     * @param context 上下文
     * @return 疲劳值
     */
    public static String getFatigueValue(Context context, int value) {
        // 0 maps to normal, 1 to mild, 2 to moderate and any value of 3 or more to severe;
        // negative values return "".
        String result = "";
        Resources resources = context.getResources();
        if (value == 0) {
            result = resources.getString(R.string.normal);
        } else if (value == 1) {
            result = resources.getString(R.string.degree_mild);
        } else if (value == 2) {
            result = resources.getString(R.string.degree_moderate);
        } else if (value >= 3) {
            result = resources.getString(R.string.degree_severe);
        }
        return result;
    }

    /**
     * 获取 性别
     *
     * @param sex "女" or "男"
     * @return "0" or "1"
     */
    public static String getSex(Context context, String sex) {
        // Compares against the localized "woman" string: a match returns "0", and any other text,
        // including empty, returns "1". A null sex throws.
        String result;
        String woman = context.getResources().getString(R.string.woman);
        if (sex.equals(woman)) {
            result = "0";
        } else {
            result = "1";
        }
        return result;
    }

    /**
     * 获取 性别
     *
     * @param sex 0 or 1
     * @return 女 or 男
     */
    public static String getSex(Context context, int sex) {
        // 0 gives the localized "woman" string; 1 and every other value give "man".
        String result;
        Resources resources = context.getResources();
        switch (sex) {
            case 0:
                result = resources.getString(R.string.woman);
                break;
            case 1:
                result = resources.getString(R.string.man);
                break;
            default:
                result = resources.getString(R.string.man);
                break;
        }
        return result;
    }

    /**
     * 获取 生日
     *
     * @param birthday "yyyy年MM月dd日"
     * @return "yyyy-MM-dd"
     */
    public static String getBirthday(String birthday) {
        String result;
        // Replaces the year and month markers with "-" and drops the day marker. Example:
        // "1990年05月12日" becomes "1990-05-12"; the digits are not padded or checked.
        String year = birthday.replace("年", "-");
        String month = year.replace("月", "-");
        String day = month.replace("日", "");
        result = day;
        return result;
    }

    /**
     * 获取 生日
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return "yyyy-MM-dd"
     */
    public static String getBirthday(int year, int month, int day) {
        // Pads month and day to two digits. Example: (2001, 3, 7) gives "2001-03-07"; the year is
        // printed as is.
        String result;
        String m, d;
        if (month < 10) { // 单个月
            m = "0" + month;
        } else { // 两个月
            m = month + "";
        }
        if (day < 10) { // 单个日
            d = "0" + day;
        } else { // 两个日
            d = day + "";
        }
        result = year + "-" + m + "-" + d;
        return result;
    }

    /**
     * 获取 生日
     *
     * @param context    上下文
     * @param timeMillis 生日毫秒
     * @return "yyyy-MM-dd"
     */
    public static String getBirthday(Context context, long timeMillis) {
        // Formatting is delegated to TimeUtil with the "yyyy-MM-dd" pattern.
        TimeUtil timeUtil = new TimeUtil(context);
        return timeUtil.getTimeByTimeMillis(timeMillis, "yyyy-MM-dd");
    }

    /**
     * 获取 身高
     *
     * @param height 带 "cm" 单位的身高
     * @return 身高数值
     */
    public static double getHeight(String height) {
        double result;
        // Drops the last two characters (the unit) and parses the rest. Example: "175cm" gives
        // 175.0; a string shorter than two characters throws.
        result = Double.parseDouble(height.substring(0, height.length() - 2));
        return result;
    }

    /**
     * 获取 身高
     *
     * @param height 身高
     * @return height + "cm"
     */
    public static String getHeight(double height) {
        String result;
        // The cast truncates rather than rounds: 175.8 gives "175cm".
        result = (int) height + "cm";
        return result;
    }

    /**
     * 获取 体重
     *
     * @param weight 带 "kg" 单位的体重
     * @return 体重数值
     */
    public static double getWeight(String weight) {
        double result;
        // Same unit-stripping as getHeight. Example: "65kg" gives 65.0.
        result = Double.parseDouble(weight.substring(0, weight.length() - 2));
        return result;
    }

    /**
     * 获取 体重
     *
     * @param weight 体重
     * @return weight + "kg"
     */
    public static String getWeight(double weight) {
        String result;
        // Truncates toward zero, so 64.9 gives "64kg".
        result = (int) weight + "kg";
        return result;
    }

    /**
     * 获取 承受度
     *
     * @param context 上下文
     * @return 承受度
     */
    public static int getTolerance(Context context, String tolerance) {
        // Matches the localized degree strings: mild is 1, moderate 2, severe 3, and anything else
        // 0.
        int result;
        Resources resources = context.getResources();
        if (tolerance.equals(resources.getString(R.string.degree_mild))) { // 轻度
            result = 1;
        } else if (tolerance.equals(resources.getString(R.string.degree_moderate))) { // 中度
            result = 2;
        } else if (tolerance.equals(resources.getString(R.string.degree_severe))) { // 重度
            result = 3;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 获取 承受度
     *
     * @param tolerance 承受度
     * @param context   上下文
     * @return 承受度
     */
    public static String getTolerance(Context context, int tolerance) {
        String result;
        Resources resources = context.getResources();
        // Codes 0 and 1 both produce the mild string; values outside 0..3 produce "".
        switch (tolerance) {
            case 0:
            case 1:
                result = resources.getString(R.string.degree_mild);
                break;
            case 2:
                result = resources.getString(R.string.degree_moderate);
                break;
            case 3:
                result = resources.getString(R.string.degree_severe);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * 登录
     *
     * @param activity Activity
     * @param user     用户实体类
     */
    public static void login(BaseActivity activity, User user, String loginMethod) {
        // Stores the session token and user id, records the login event, opens the main screen for
        // the stored device type and then closes the login-related screens.
        LogUtil.i(TAG, "user", user, "用户实体类");
        PreferenceUtil preference = PreferenceUtil.newInstance();
        // The token and id are written before any navigation, so guards such as toHomeActivity,
        // which check "user_token", see the new session.
        preference.setStringValue("user_token", user.getToken());
        preference.setIntValue("user_id", user.getUser().getId());
        preference.apply();
        // Analytics call made with the activity as context and the login method string.
        CollectDataUtil.getInstance(activity).loginEvent(user, loginMethod);
        String typeCode = preference.getStringValue("device_type_code", "");
        LogUtil.i(TAG, "typeCode", typeCode, "设备类型码");
        switch (typeCode) {
            case "EI-8602C-OGA-01": // 8602
                toActivity(activity, Main8602Activity.class);
                break;
            case "EC-628X9-RES":
            case "EC-628X-OGJ":
            case "OG-8598":
            case "628R":
            case "628X":
            case "EC-628X-04":
                toMainXRActivity(activity);
                break;
            case "628D":
                AppUtil.toActivity(activity, MainDActivity.class);
                break;
            default:
                // An unknown or empty type code is replaced with "EC-628X9-RES" and saved, so
                // later lookups such as getTableName resolve to the foreign tables.
                preference.setStringValueAndApply("device_type_code", "EC-628X9-RES");
                toMainXRActivity(activity);
                break;
        }
        // The finishes run after the next screen has been started, so the back stack no longer
        // leads back to the login, third-party account or face screens.
        AppManager manager = AppManager.getInstance();
        manager.finishActivity(LoginActivity.class);
        manager.finishActivity(ThirdAccountActivity.class);
        manager.finishActivity(FaceActivity.class);
    }

    /**
     * 获取性别
     *
     * @param context             上下文
     * @param settingItemViewSex 性别设置项
     * @return 性别下标
     */
    public static int getSelectSex(Context context, SettingItemView settingItemViewSex) {
        int result;
        // Returns a picker index: an empty value gives -1, the localized "woman" gives 1, and
        // "man" or any other text gives 0.
        String currentSex = settingItemViewSex.getValue();
        if (TextUtils.isEmpty(currentSex)) return -1;
        Resources resources = context.getResources();
        if (currentSex.equals(resources.getString(R.string.woman))) { // 女
            result = 1;
        } else if (currentSex.equals(resources.getString(R.string.man))) {
            result = 0;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 获取 生日
     *
     * @param context              上下文
     * @param settingItemViewBirth 生日设置项
     * @return 选中索引（第一位年，第二位月，第三位日）
     */
    public static int[] getSelectBirthday(Context context, SettingItemView settingItemViewBirth) {
        int[] result;
        Resources resources = context.getResources();
        String year = resources.getString(R.string.birthday_unit_year);
        String month = resources.getString(R.string.birthday_unit_month);
        String day = resources.getString(R.string.birthday_unit_day);
        String currentBirth = settingItemViewBirth.getValue();
        // The placeholder hint maps to default indexes {50, 0, 0}; with the 1920 base used below,
        // index 50 is 1970, January 1.
        if (currentBirth.equals(resources.getString(R.string.hint_birthday))) {
            result = new int[]{50, 0, 0};
            LogUtil.i(TAG, "getSelectBirthday ---111--- result[0] = " + result[0]);
            LogUtil.i(TAG, "getSelectBirthday ---111--- result[1] = " + result[1]);
            LogUtil.i(TAG, "getSelectBirthday ---111--- result[2] = " + result[2]);
        } else {
            if (TextUtils.isEmpty(currentBirth)) return null;
            String s1 = currentBirth.replace(year, "-");
            String s2 = s1.replace(month, "-");
            String s3 = s2.replace(day, "-");
            // Every unit is replaced with "-", so "1990年5月12日" becomes "1990-5-12-". split drops
            // the trailing empty piece and leaves three parts.
            String[] words = s3.split("-");
            result = new int[3];
            // Year index counts from 1920, while month and day become zero-based. Example:
            // 1990-5-12 gives {70, 4, 11}.
            result[0] = Integer.parseInt(words[0]) - 1920;
            result[1] = Integer.parseInt(words[1]) - 1;
            result[2] = Integer.parseInt(words[2]) - 1;
            LogUtil.i(TAG, "getSelectBirthday ---222--- result[0] = " + result[0]);
            LogUtil.i(TAG, "getSelectBirthday ---222--- result[1] = " + result[1]);
            LogUtil.i(TAG, "getSelectBirthday ---222--- result[2] = " + result[2]);
        }
        return result;
    }

    /**
     * 获取身高
     *
     * @param context                 上下文
     * @param settingItemViewHeight   身高设置项
     * @return 身高索引
     */
    public static int getSelectHeight(Context context, SettingItemView settingItemViewHeight) {
        int result;
        String currentHeight = settingItemViewHeight.getValue();
        LogUtil.i(TAG, "getSelectHeight --- currentHeight = " + currentHeight);
        // The hint text maps to index 35 and an empty value to -1. The hint is checked first, so a
        // null value throws here.
        if (currentHeight.equals(context.getResources().getString(R.string.hint_height))) {
            result = 35;
        } else if (TextUtils.isEmpty(currentHeight)) {
            result = -1;
        } else {
            if ("0cm".equals(currentHeight)) return 0;
            // Height index counts from 120 cm. Example: "170cm" gives 50, while "0cm" is
            // special-cased to index 0.
            result = Integer.parseInt(currentHeight.substring(0, currentHeight.length() - 2)) - 120;
        }
        return result;
    }

    /**
     * 获取体重
     *
     * @param context                     上下文
     * @param settingItemViewWeight      体重设置项
     * @return 体重索引
     */
    public static int getSelectWeight(Context context, SettingItemView settingItemViewWeight) {
        int result;
        String currentWeight = settingItemViewWeight.getValue();
        // The hint maps to index 30 and an empty value to -1; the weight index counts from 30 kg,
        // so "65kg" gives 35 and "0kg" gives 0.
        if (currentWeight.equals(context.getResources().getString(R.string.hint_weight))) {
            result = 30;
        } else if (TextUtils.isEmpty(currentWeight)) {
            result = -1;
        } else {
            if ("0kg".equals(currentWeight)) return 0;
            result = Integer.parseInt(currentWeight.substring(0, currentWeight.length() - 2)) - 30;
        }
        return result;
    }

    /**
     * 获取承受度索引
     *
     * @param context                    上下文
     * @param settingItemViewTolerance 承受度设置项
     * @return 承受度索引
     */
    public static int getSelectTolerance(Context context, SettingItemView settingItemViewTolerance) {
        int result;
        String currentTolerance = settingItemViewTolerance.getValue();
        // The hint maps to index 0 and an empty value to -1. Mild, moderate and severe give 0, 1
        // and 2, and unknown text falls back to 0.
        if (currentTolerance.equals(context.getString(R.string.hint_tolerance))) {
            result = 0;
        } else if (TextUtils.isEmpty(currentTolerance)) {
            result = -1;
        } else {
            Resources resources = context.getResources();
            if (currentTolerance.equals(resources.getString(R.string.degree_mild))) {
                result = 0;
            } else if (currentTolerance.equals(resources.getString(R.string.degree_moderate))) {
                result = 1;
            } else if (currentTolerance.equals(resources.getString(R.string.degree_severe))) {
                result = 2;
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * 获取现在时间
     *
     * @param hour   时
     * @param minute 分
     * @return 时间
     */
    public static String getCurrentTime(int hour, int minute) {
        // Zero-pads each part to two digits. Example: (9, 5) gives "09:05"; values of 10 or more
        // are printed unchanged.
        String h = String.valueOf(hour);
        String m = String.valueOf(minute);
        if (hour < 10) h = "0" + h;
        if (minute < 10) m = "0" + m;
        return h + ":" + m;
    }

    /**
     * 获取血氧状态
     *
     * @param context 上下文
     * @param bloodOxygen 血氧
     * @return 血氧状态（偏小、正常、偏大）
     */
    public static String getLastOxygenState(Context context, int bloodOxygen) {
        String result = "";
        Resources resources = context.getResources();
        // Below 94 is low, 94 to 100 normal and above 100 high. Zero or negative readings return
        // "".
        if (bloodOxygen > 0 && bloodOxygen < 94) {
            result = resources.getString(R.string.partial_small);
        } else if (bloodOxygen >= 94 && bloodOxygen <= 100) {
            result = resources.getString(R.string.normal);
        } else if (bloodOxygen > 100) {
            result = resources.getString(R.string.partial_big);
        }
        return result;
    }

    /**
     * 获取脉率状态
     *
     * @param context 上下文
     * @param bloodPulseRate 脉率
     * @return 脉率状态（偏小、正常、偏大）
     */
    public static String getLastPulseRateStat(Context context, int bloodPulseRate) {
        String result = "";
        Resources resources = context.getResources();
        // Below 50 is low, 50 to 100 normal and above 100 high. Zero or negative readings return
        // "".
        if (bloodPulseRate > 0 && bloodPulseRate < 50) {
            result = resources.getString(R.string.partial_small);
        } else if (bloodPulseRate >= 50 && bloodPulseRate <= 100) {
            result = resources.getString(R.string.normal);
        } else if (bloodPulseRate > 100) {
            result = resources.getString(R.string.partial_big);
        }
        return result;
    }

    /**
     * 重启 App
     *
     * @param toActivity 要跳转的 Activity
     */
    public static void restartApp(Context context, Class<?> toActivity) {
        Intent intent = new Intent(context, toActivity);
        // CLEAR_TASK with NEW_TASK drops every activity in the existing task, so the target
        // becomes its only and root activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断 apk 是否存在
     *
     * @param apkPkgName apk 包名
     * @return apk 是否存在（true：存在；false：不存在）
     */
    public static boolean checkApkExist(Context context, String apkPkgName) {
        // A null or empty package name is treated as absent without querying the package manager.
        if (TextUtils.isEmpty(apkPkgName)) return false;
        ApplicationInfo applicationInfo = null;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed while keeping their data; a
            // NameNotFoundException leaves applicationInfo null and returns false.
            applicationInfo = context.getPackageManager().getApplicationInfo(apkPkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            LogUtil.i(TAG, "checkApkExist --- applicationInfo = " + applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationInfo != null;
    }

    /**
     * 根据图片 url 得到 base64字节数组
     *
     * @param url 图片url（本地路径）
     * @return base64字节数组
     */
    public static String imageToBase64(String url) {
        // Reads the whole file and returns it as Base64 without line breaks. It returns null for
        // an empty path or any read failure.
        if (TextUtils.isEmpty(url)) return null;
        FileInputStream inputStream = null;
        byte[] data = null;
        String result = null;
        try {
            inputStream = new FileInputStream(url);
            // The buffer is sized from available() and filled by a single read call.
            data = new byte[inputStream.available()];
            inputStream.read(data);
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Held statically so the button lambdas can cancel the dialog that holds them; each call to
     * permissionFailure replaces it.
     */
    private static AlertDialog mPermissionDialog;

    /**
     * 权限被拒绝时，提示用户前往应用设置页手动开启
     */
    public static void permissionFailure(BaseActivity activity) {
        // Explains that a permission was denied and offers to open this app's system details page;
        // both buttons cancel the dialog first.
        mPermissionDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.manual_setting)
                .setPositiveButton(R.string.title_setting, (dialog, which) -> {
                    mPermissionDialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    // Started for a result with request code 6, so the calling activity's
                    // onActivityResult can recheck permissions after the user returns.
                    activity.startActivityForResult(intent, 6);
                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> mPermissionDialog.cancel())
                .create();
        mPermissionDialog.show();
        mPermissionDialog.setCanceledOnTouchOutside(false);
        Resources resources = activity.getResources();
        // getButton returns the buttons only after show(), so the text colour and 13sp size are
        // applied after the dialog is displayed.
        Button positiveButton = mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(resources.getColor(R.color.color_c9c9));
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        Button negativeButton = mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(resources.getColor(R.color.color_2121));
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    /**
     * 显示 wifi 设置对话框弹窗
     */
    public static void showWifiDialog(BaseActivity activity) {
        // The "show_wifi_dialog" flag is saved before the dialog is displayed; the dialog cannot
        // be dismissed by back or outside taps.
        PreferenceUtil.newInstance().setBooleanValueAndApply("show_wifi_dialog", true);
        CustomViewDialogFragment customViewDialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_WIFI);
        customViewDialogFragment.setCancelable(false);
        customViewDialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * 显示 工程模式 对话框弹窗
     */
    public static void showEngineeringModeDialog(BaseActivity activity) {
        // Same non-cancelable dialog fragment as the Wi-Fi one, but of the engineering-mode type,
        // and no preference is written.
        CustomViewDialogFragment customViewDialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_ENGINEERING_MODE);
        customViewDialogFragment.setCancelable(false);
        customViewDialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * 获取语言码
     *
     * @return  语言码
     */
    public static String getLanguageCode() {
        String languageCode;
        // Maps the stored "language_mode" to a locale tag; modes 0..5 match those returned by
        // getLanguageMode. An unset mode (-1) or any unknown mode falls back to "th-TH".
        int languageMode = PreferenceUtil.newInstance().getIntValue("language_mode", -1);
        LogUtil.i(TAG, "getLanguageCode --- languageMode = " + languageMode);
        switch (languageMode) {
            case 0: // 简体中文
                languageCode = "zh-CN";
                break;
            case 1: // 繁体中文
                languageCode = "zh-TW";
                break;
            case 2: // English
                languageCode = "en-US";
                break;
            case 3: // Malay
                languageCode = "ms-MY";
                break;
            case 4: // 日本语
                languageCode = "ja-JP";
                break;
            case 5: // Thai
                languageCode = "th-TH";
                break;
            default:
                languageCode = "th-TH";
                break;
        }
        return languageCode;
    }

    /**
     * 获取语言模式
     *
     * @param code 语言名称
     * @return 语言模式
     */
    public static int getLanguageMode(String code) {
        int languageMode;
        // Maps a language display name to the mode stored as "language_mode". Any name not listed,
        // including simplified Chinese, gives 0, which getLanguageCode turns into "zh-CN".
        switch (code) {
            case "繁體中文":
                languageMode = 1;
                break;
            case "English":
                languageMode = 2;
                break;
            case "Malaysia":
                languageMode = 3;
                break;
            case "日本語":
                languageMode = 4;
                break;
            case "ภาษาไทย":
                languageMode = 5;
                break;
            default:
                languageMode = 0;
                break;
        }
        return languageMode;
    }

    /**
     * 获取序列号（长度超过16位时去掉倒数第四位字符）
     *
     * @param sn 序列号
     * @return 截取后的序列号
     */
    public static String getSerialNumber(String sn) {
        // Keeps serial numbers of 16 characters or fewer as they are. Longer ones lose the
        // character fourth from the end. Example: the 18-character "ABCDEFGHIJKLMNOPQR" keeps
        // indexes 0-13 and 15-17, giving "ABCDEFGHIJKLMNPQR".
        int length = sn.length();
        if (length <= 16) return sn;
        String sn_new = sn.substring(0, length - 4) + sn.substring(length - 3, length);
        return sn_new;
    }

    /**
     * 中控版本处理
     *
     * @param sn 通信协议 接收到的序列号
     */
    public static void doCenterVersion(String sn) {
        // Marks the device connection as successful and saves the received serial number, then
        // asks the main screen matching the device type to refresh.
        LogUtil.i(TAG, "doCenterVersion --- serialNumber = " + sn);
        DataManager.getInstance().setConnectSuccess(true);
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        preferenceUtil.setStringValueAndApply("serial_number", sn);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The type code is read when the one-second delay ends, not when the method is
        // called.
        new Handler().postDelayed(() -> {
            String typeCode = preferenceUtil.getStringValue("device_type_code", "");
            LogUtil.i(TAG, "doCenterVersion --- typeCode = " + typeCode);
            switch (typeCode) {
                case "EC-628X9-RES":
                case "EC-628X-OGJ":
                case "OG-8598":
                case "628R":
                case "628X":
                case "EC-628X-04":
                    LiveEventBus.get().with("bus_refresh_data_mainxr", Boolean.class)
                            .post(true);
                    break;
                case "628D":
                    LiveEventBus.get().with("bus_refresh_data_maind", Boolean.class)
                            .post(true);
                    break;
                case "EI-8602C-OGA-01": // 8602
                    LiveEventBus.get().with("bus_refresh_data_main8602", Boolean.class)
                            .post(true);
                    break;
                default:
                    break;
            }
        }, 1000);
    }

    /**
     * 是否是新的通信协议
     *
     * @return 1：新协议； 0：旧协议
     */
    public static int getIsNewCommand() {
        // Returns 1 whenever a non-empty "central_version" is stored and 0 otherwise; the
        // version's content is not examined.
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String centerVersion = preferenceUtil.getStringValue("central_version", "");
        LogUtil.i(TAG, "getIsNewCommand --- centerVersion = " + centerVersion);
        int command = !TextUtils.isEmpty(centerVersion) ? 1 : 0;
        return command;
    }

    /**
     * 设置 点宽度/高度
     *
     * @param isPoint 是否是点 true：点；false：线
     */
    public static void setPointWidthHeight(Context context, boolean isPoint, ImageView imageView) {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.width = DensityUtil.dip2px(context, isPoint ? 30 : 15);
        params.height = DensityUtil.dip2px(context, isPoint ? 30 : 15);
        imageView.setLayoutParams(params);
    }

    /**
     * 获取 IMEI（国际移动设备识别码--跟手机有关的串号）
     *
     * @param context 上下文
     */
    public static String getImeiNumber(Context context) {
        // Returns "" when READ_PHONE_STATE is not granted or when any exception is thrown.
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return deviceId;
            // When the telephony device id is null, the ANDROID_ID from secure settings is
            // returned instead.
            deviceId = tm.getDeviceId() != null ? tm.getDeviceId() :
                    Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 发送命令字事件
     *
     * @param context       上下文
     * @param command       手法命令
     * @param operationName 操作名称
     */
    public static void postCommandMessageEvent(Context context, String command, String operationName) {
        // Broadcasts the command on the default EventBus, then records it through CollectDataUtil
        // together with the operation name.
        LogUtil.i(TAG, "postCommandMessageEvent ---手法命令--- command = " + command);
        LogUtil.i(TAG, "postCommandMessageEvent ---操作名称--- operationName = " + operationName);
        MessageEvent messageEvent =
                new MessageEvent(command);
        // Type 1 is set on every event posted here; subscribers use the type to tell these command
        // events apart.
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
        CollectDataUtil.getInstance(context).advancedOperationEvent(command, operationName);
    }

    /**
     * 获取6位随机码
     *
     * @return 6位随机码
     */
    public static String getRandomCode() {
        // Six independent digits from 0 to 9; leading zeros are kept because digits are appended
        // as text. Example output: "042917".
        StringBuffer buffer = new StringBuffer();
        buffer.append((int) (Math.random() * 10));
        buffer.append((int) (Math.random() * 10));
        buffer.append((int) (Math.random() * 10));
        buffer.append((int) (Math.random() * 10));
        buffer.append((int) (Math.random() * 10));
        buffer.append((int) (Math.random() * 10));
        String randomCode = buffer.toString();
        LogUtil.i(TAG, "getRandomCode --- randomCode = " + randomCode);
        return randomCode;
    }

    /**
     * 获取包括正常、轻度、重度的模版
     *
     * @return 切图（索引0：正常，索引1：轻度，索引2：重度）
     */
    public static int[][] getPainPoints() {
        // Each row holds one body region's images, and the columns hold the no-pain, mild and
        // severe images in that order.
        int l = 7;
        int[][] pics = new int[l][3];
        // Rows 0 to 5 cover neck, inner shoulder, outer shoulder, shoulder, back and waist.
        pics[0][0] = R.mipmap.ic_body_neck_no;
        pics[0][1] = R.mipmap.ic_body_neck_mild;
        pics[0][2] = R.mipmap.ic_body_neck_severe;

        pics[1][0] = R.mipmap.ic_body_shoulder_in_no;
        pics[1][1] = R.mipmap.ic_body_shoulder_in_mild;
        pics[1][2] = R.mipmap.ic_body_shoulder_in_severe;

        pics[2][0] = R.mipmap.ic_body_shoulder_out_no;
        pics[2][1] = R.mipmap.ic_body_shoulder_out_mild;
        pics[2][2] = R.mipmap.ic_body_shoulder_out_severe;

        pics[3][0] = R.mipmap.ic_body_shoulder_no;
        pics[3][1] = R.mipmap.ic_body_shoulder_mild;
        pics[3][2] = R.mipmap.ic_body_shoulder_severe;

        pics[4][0] = R.mipmap.ic_body_back_no;
        pics[4][1] = R.mipmap.ic_body_back_mild;
        pics[4][2] = R.mipmap.ic_body_back_severe;

        pics[5][0] = R.mipmap.ic_body_waist_no;
        pics[5][1] = R.mipmap.ic_body_waist_mild;
        pics[5][2] = R.mipmap.ic_body_waist_severe;

        return pics;
    }

    /**
     * 通过程序的包名获取该应用 android平台的签名证书的 KeyHash
     *
     * @param  activity      当前 activity
     */
    public static String printKeyHash(Activity activity) {
        // Computes the SHA digest of each signing certificate and Base64-encodes it with DEFAULT
        // flags, which end the text with a newline. The last signature's hash is returned, or null
        // when any step fails.
        PackageInfo packageInfo;
        String keyString = null;
        try {
            String packageName = activity.getApplicationContext().getPackageName();
            packageInfo = activity.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", activity.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                // A fresh digest is created per signature, so hashes do not accumulate across
                // certificates.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                keyString = new String(android.util.Base64.encode(messageDigest.digest(),
                        android.util.Base64.DEFAULT));
                Log.e("Key Hash=", keyString);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        Log.e("Key key=", keyString);
        // Still null if the package lookup or the digest step failed.
        return keyString;
    }

    /**
     * Returns the fixed Chinese labels for 0 to 3; the default branch gives the severe label for
     * values above 3 and "" for negative ones.
     */
    public static String getFatigueState(int state) {
        String result = "";
        switch (state) {
            case 0:
                result = "正常";
                break;
            case 1:
                result = "轻度";
                break;
            case 2:
                result = "中度";
                break;
            case 3:
                result = "重度";
                break;
            default:
                // Reached only for values outside 0..3, so this test is true for any value of 4 or
                // more.
                if (state >= 3) {
                    result = "重度";
                }
                break;
        }
        return result;
    }

}
