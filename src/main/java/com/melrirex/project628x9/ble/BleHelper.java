/*
 * Drives one connected Bluetooth LE massage chair. It writes command frames to the chair, parses
 * each frame the chair sends back, mirrors the decoded state into the MassageArmchair singleton
 * and then tells registered listeners. openBleIndicate subscribes to the device's indications, and
 * each incoming hex string goes through dataTransfer, which dispatches on the frame's leading
 * bytes, updates fields shared with the send path and, 3000 ms later, works out which program is
 * running so the screen callbacks can follow it. sendCommand writes a frame; for four groups of
 * heads it also keeps the last head, payload and reply in per-group fields and arms a one-shot 300
 * ms MyTimerTask. That task posts a snapshot to BleHandler, which resends, gives up after three
 * writes, or clears the group, depending on the reply dataTransfer stored. Pain-check and
 * blood-oxygen readings build up across frames until clearBlePainCheckBean resets them.
 */
package com.melrirex.project628x9.ble;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.observer.ErrorObserver;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.Constants;
import com.melrirex.project628x9.util.HexUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;
import com.melrirex.project628x9.widget.PopupDialogFragment;
import com.melrirex.project628x9.widget.ShutDownDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton. The first activity passed to getInstance supplies the resources, the
 * DAO, the activity used for program lookups and top-activity checks, and the thread the retry
 * handler runs on, for the whole life of the instance; activities passed by later callers are
 * ignored.
 */
public class BleHelper {
    private static final String TAG = "BleHelper";
    private static final String TAG_WIFI = "BleHelper_wifi";

    /**
     * volatile so the double-checked lock in getInstance hands a fully constructed helper to other
     * threads.
     */
    private static volatile BleHelper instance;

    private Resources mResources;
    private DaoManager daoManager;
    private AppCompatActivity activity;
    private BleHandler bleHandler;
    /**
     * count, sendHead, sendCommand and resultCommand track the group for heads 7BA1 and 7BA003:
     * the last head and payload written, the reply byte dataTransfer stored from a 7BB001 frame,
     * and how many writes were made since the group was last cleared, which BleHandler caps at
     * three.
     */
    private int count = 0;
    private String sendHead = "";
    private String sendCommand = "";
    private String resultCommand = "";
    /**
     * The same four-field group for head 7BAF. Its reply byte comes from 7BBF01 frames, and 7BB305
     * and 7BB309 frames also clear its counter and reply.
     */
    private int combinedCount = 0;
    private String combinedSendHead = "";
    private String combinedSendCommand = "";
    private String combinedResultCommand = "";
    /**
     * Group for head 7BA903; its reply byte comes from 7BB901 frames.
     */
    private int intelligentCount = 0;
    private String intelligentSendHead = "";
    private String intelligentSendCommand = "";
    private String intelligentResultCommand = "";
    /**
     * Group for head 7BAA06; its reply byte comes from 7BBE06 frames.
     */
    private int heartRateCount = 0;
    private String heartRateSendHead = "";
    private String heartRateSendCommand = "";
    private String heartRateResultCommand = "";
    /**
     * Wi-Fi packets indexed by the reply that unlocks them: a 7BB001 reply of F1 to F4 makes
     * dataTransfer send element 1 to 4 respectively, when the array is long enough.
     */
    private String[] wifiCommand = null;
    /**
     * Holds only the most recently created timer task; each guarded send replaces it, and a task
     * armed by an earlier send still fires its own check. BleHandler cancels through this field.
     */
    private MyTimerTask mTimerTask;
    /**
     * Program indexes decoded from the last 7BB210 frame. The delayed check in dataTransfer reads
     * them when it runs, and power-off frames zero them there.
     */
    private int index1 = 0;
    private int index2 = 0;

    /**
     * Listeners told after each recognised frame except fault frames; registration compares by
     * equals, so a listener is held once.
     */
    private List<BleArmchairCallback> bleArmchairCallbackList = new ArrayList<>();

    /**
     * flagResult1 comes from 7BB10E frames and flagResult2 from 7BB210 frames; their OR is passed
     * as isAdvanced when the running program is worked out, and power-off frames clear both.
     */
    private boolean flagResult1;
    private boolean flagResult2;
    private PreferenceUtil preferenceUtil;

    /**
     * Per-area latches for the pain check: once an area has taken a nonzero result, later results
     * for that area are not stored until clearBlePainCheckBean.
     */
    private boolean isNeck = false;
    private boolean isShoulder = false;
    private boolean isBack = false;
    private boolean isWaist = false;

    /**
     * Result nibble stored for each area, 0 meaning none yet; a stored 2, 3 or 4 makes isGetData
     * stop further handling of that area.
     */
    private int neck = 0;
    private int shoulder = 0;
    private int back = 0;
    private int waist = 0;

    //---------------血氧检测的参数---------------//
    private List<Integer> oxygenList = new ArrayList<>();
    /**
     * Together with oxygenList, collects readings from 7BBA06 frames in arrival order while the
     * handle state is on.
     */
    private List<Integer> pulseRateList = new ArrayList<>();
    /**
     * Next insertion positions in oxygenList and pulseRateList. Each equals its list's size, so
     * the arrays rebuilt at the end of dataTransfer are filled exactly.
     */
    private int oxygenCount = 0;
    private int pulseRateCount = 0;
    /**
     * Program last recorded as running. calculateCurrentRunningProgram compares the chair's
     * current program against it to decide whether to navigate.
     */
    private static ProgramListBean cacheProgram;
    /**
     * Optional screen callbacks, each a single slot replaced by its setter; every use checks for
     * null first, so an unset slot simply skips that notification.
     */
    private BleCallback.BlePainCheck blePainCheck;
    private BleCallback.BleHomeDetail bleHomeDetail;
    private BleCallback.BleHomeDetail8602 bleHomeDetail8602;
    private BleCallback.BleIntelligentMassage bleIntelligentMassage;
    private BleCallback.BleCurrentProgram bleCurrentProgram;
    private BleCallback.BleVoiceWakeUp bleVoiceWakeUp;
    /**
     * Device every write goes to. write drops the frame while it is null, and openBleIndicate
     * replaces it with the sole connected device.
     */
    private static BleDevice bleDevice;
    /**
     * Counts 7BB10E and 7BB210 frames between the 7BA300 writes made by reply.
     */
    private int replyCount = 0;
    /**
     * errorTime is when the last 7BB804 fault frame arrived and isError whether a fault is being
     * reported; dataTransfer clears both states once a frame arrives more than 2000 ms later.
     */
    private long errorTime;
    private boolean isError;
    /**
     * Static name and command of the intelligent program, copied into the program built when
     * index1 is 22 on the 628X lookup.
     */
    private static String intelligentCommand = "";
    private static String intelligentName = "";
    /**
     * Time text built from the last 7BB210 frame's time bytes; null until such a frame arrives.
     */
    private String defaultTime;
    //---------------血氧检测的参数---------------//

    private BleHelper(AppCompatActivity activity) {
        // Resources, DAO and preferences are taken once here. BleHandler is built with Handler's
        // default constructor, so it binds to the looper of the thread that first calls
        // getInstance, and all retry handling runs on that thread.
        this.activity = activity;
        mResources = activity.getResources();
        this.daoManager = DaoManager.getInstance(activity);
        this.bleHandler = new BleHandler(this);
        this.preferenceUtil = PreferenceUtil.newInstance();
    }

    /**
     * Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
     * second read inside the lock stops two threads that both saw null from each building a
     * helper.
     */
    public static BleHelper getInstance(AppCompatActivity activity) {
        if (null == instance) {
            synchronized (BleHelper.class) {
                if (null == instance) {
                    instance = new BleHelper(activity);
                }
            }
        }
        return instance;
    }



    public static String getIntelligentCommand() {
        return intelligentCommand;
    }

    /**
     * Stored statically, so every later 628X lookup with index1 22 builds the intelligent program
     * with this command until it is set again.
     */
    public static void setIntelligentCommand(String intelligentCommand) {
        BleHelper.intelligentCommand = intelligentCommand;
        LogUtil.i(TAG, "setIntelligentCommand --- intelligentCommand = " + intelligentCommand);
    }

    public static void setIntelligentName(String intelligentName) {
        BleHelper.intelligentName = intelligentName;
        LogUtil.i(TAG, "setIntelligentName ---设置智能程序的名称--- intelligentName = " + intelligentName);
    }

    private static boolean isGotoWifi;

    /**
     * While true, the one-time go-to-Wi-Fi check in the 7BB210 and 7BB305 branches is skipped;
     * those branches set it to true themselves the first time they run it.
     */
    public static void setGotoWifi(boolean gotoWifi) {
        isGotoWifi = gotoWifi;
    }

    public static BleDevice getBleDevice() {
        return bleDevice;
    }

    public static void setBleDevice(BleDevice bleDevice) {
        BleHelper.bleDevice = bleDevice;
    }


    public static ProgramListBean getCacheProgram() {
        return cacheProgram;
    }

    public static void setCacheProgram(ProgramListBean cacheProgram) {
        LogUtil.i(TAG, "setCacheProgram ---设置正在运行时的缓存程序实体--- cacheProgram = " + cacheProgram);
        BleHelper.cacheProgram = cacheProgram;
    }

    /**
     * Both overloads replace the same static cache; the tag only goes to the log.
     */
    public static void setCacheProgram(String tag, ProgramListBean cacheProgram) {
        LogUtil.i(TAG, "setCacheProgram --- cacheProgram = " + cacheProgram + "=====from===" + tag);
        BleHelper.cacheProgram = cacheProgram;
    }

    /**
     * Subscribes only when exactly one device is connected, adopting it as bleDevice; with none or
     * several it only logs and leaves bleDevice as it was.
     */
    public void openBleIndicate() {
        BleManager bleManager = BleManager.getInstance();
        List<BleDevice> bleDeviceList = bleManager.getAllConnectedDevice();
        if (null != bleDeviceList && bleDeviceList.size() == 1) {
            bleDevice = bleDeviceList.get(0);
            LogUtil.i(TAG_WIFI, "openBleIndicate ---打开蓝牙通知--- bleDevice = " + bleDevice);
            // Indications arrive on characteristic ZXUUIDS[2] of service ZXUUIDS[0], while write
            // sends on ZXUUIDS[1] of the same service.
            bleManager.indicate(bleDevice, Constants.ZXUUIDS[0], Constants.ZXUUIDS[2], new BleIndicateCallback() {
                @Override
                public void onIndicateSuccess() {
                    LogUtil.i(TAG_WIFI, "openBleIndicate ---打开蓝牙通知--- onIndicateSuccess");
                }

                @Override
                public void onIndicateFailure(BleException exception) {
                    LogUtil.i(TAG_WIFI, "openBleIndicate ---打开蓝牙通知--- onIndicateFailure");
                }

                @Override
                public void onCharacteristicChanged(String data) {
                    LogUtil.i(TAG_WIFI, "openBleIndicate ---打开蓝牙通知--- onCharacteristicChanged --- data = " + data);
                    // Any exception thrown while parsing, such as a substring past the end of a
                    // short frame, is caught and printed here, so the frame is abandoned part way
                    // and the next frame is handled normally.
                    try {
                        dataTransfer(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.i(TAG_WIFI, "openBleIndicate ---打开蓝牙通知--- null == bleDevice ");
        }
    }

    /**
     * contains uses equals, so registering the same listener twice leaves one entry and it is
     * notified once per frame.
     */
    public void registerBleDataCallback(BleArmchairCallback callback) {
        if (!bleArmchairCallbackList.contains(callback)) {
            bleArmchairCallbackList.add(callback);
        }
    }

    public void unRegisterBleDataCallback(BleArmchairCallback callback) {
        if (bleArmchairCallbackList.contains(callback)) {
            bleArmchairCallbackList.remove(callback);
        }
    }

    public String getDefaultTime() {
        return defaultTime;
    }

    //---------------血氧检测的参数赋值---------------//
    public void clearBlePainCheckBean() {
        // Resets everything the pain and oxygen check accumulates: counters, lists, area latches
        // and results, and the matching MassageArmchair values. The counters must be zeroed with
        // the lists because dataTransfer inserts each reading at the counter position, and a stale
        // counter would index past the end of a new list.
        oxygenCount = 0;
        pulseRateCount = 0;

        oxygenList.clear();
        oxygenList = new ArrayList<>();
        pulseRateList.clear();
        pulseRateList = new ArrayList<>();

        isNeck = false;
        isShoulder = false;
        isBack = false;
        isWaist = false;

        neck = 0;
        shoulder = 0;
        back = 0;
        waist = 0;

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        massageArmchair.setResultNeck(0);
        massageArmchair.setResultShoulder(0);
        massageArmchair.setResultBack(0);
        massageArmchair.setResultWaist(0);

        massageArmchair.setOxygenValue(0);
        massageArmchair.setOxygenResultValue(0);
        massageArmchair.setOxygenResultState("");
        // The armchair gets 30-slot zero arrays here, but the next frame through dataTransfer
        // replaces them with arrays sized by the now-zero counters, so they become empty.
        int[] intOxygenList = new int[30];
        massageArmchair.setOxygenList(intOxygenList);

        massageArmchair.setPulseValue(0);
        massageArmchair.setPulseResultValue(0);
        massageArmchair.setPulseResultState("");
        int[] intPulseRateList = new int[30];
        massageArmchair.setPulseRateList(intPulseRateList);

        massageArmchair.setFatigueIndex(0);
        massageArmchair.setFatigueResultState("");

        massageArmchair.setGetPain(false);

        DataManager.getInstance().setPutPainData(false);

        LogUtil.i(TAG, "clearBlePainCheckBean ---清空本地酸痛血氧检测相关参数--- oxygenList.size() = " + oxygenList.size());
        for (int i = 0; i < oxygenList.size(); i++) {
            LogUtil.i(TAG, "clearBlePainCheckBean ---清空本地酸痛血氧检测相关参数--- oxygenList.get("+ i + ") = " + oxygenList.get(i));
        }

        LogUtil.i(TAG, "clearBlePainCheckBean ---清空本地酸痛血氧检测相关参数--- pulseRateList.size() = " + pulseRateList.size());
        for (int i = 0; i < pulseRateList.size(); i++) {
            LogUtil.i(TAG, "clearBlePainCheckBean ---清空本地酸痛血氧检测相关参数--- pulseRateList.get("+ i + ") = " + pulseRateList.get(i));
        }
    }

    //---------------血氧检测的参数赋值---------------//

    public void setWifiCommand(String[] wifiCommand) {
        // A null array is ignored and the previously set packets stay in place.
        if (null == wifiCommand) {
            return;
        }
        for (String string : wifiCommand) {
            LogUtil.i(TAG_WIFI, "setWifiCommand ---设置配网指令包数组--- string = " + string);
        }
        this.wifiCommand = wifiCommand;
    }

    /**
     * 628系列的从数据库获取运行中的程序
     * @param index1 程序索引1
     * @param index2 程序索引2
     * @param isAdvanced 是否是高级按摩
     * @return ProgramListBean
     */
    private ProgramListBean get628XProgramByDatabase(int index1, int index2, boolean isAdvanced) {
        int isNewCommand = AppUtil.getIsNewCommand();
        String allTableName = AppUtil.getTableName(4);
        LogUtil.i(TAG, "get628XProgramByDatabase --- allTableName = " + allTableName);
        LogUtil.i(TAG, "get628XProgramByDatabase --- isNewCommand = " + isNewCommand);

        // Order decides overlaps: isAdvanced wins over any index, then index1 22 and 23, then
        // index1 1 to 21 as a fixed program (22 and 23 are caught first), then index2 1 to 22 as a
        // combined program. Example: index1 0, index2 5 gives combined program 5; index1 7, index2
        // 5 gives fixed program 7; index1 0, index2 0 gives null.
        boolean isFixedProgram = index1 > 0 && index1 < 24;
        boolean isCombinedProgram = index2 > 0 && index2 < 23;
        if (isAdvanced) {
            LogUtil.i(TAG, "get628XProgramByDatabase --- 高级按摩");
            ProgramListBean advancedData = new ProgramListBean();
            advancedData.setName("高级按摩");
            advancedData.setType(4);
            advancedData.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_gaoji)));// 高级按摩没有id
            return advancedData;
        } else if (index1 == 22) {
            LogUtil.i(TAG, "get628XProgramByDatabase --- 智能程序");
            LogUtil.i(TAG, "get628XProgramByDatabase --- intelligentName = " + intelligentName);
            LogUtil.i(TAG, "get628XProgramByDatabase --- intelligentCommand = " + intelligentCommand);
            ProgramListBean intelligentData = new ProgramListBean();
            // Falls back to the default label when setIntelligentName has not supplied one.
            // Remarks 1 marks this intelligent program and remarks 2 the intelligent massage
            // below; calculateCurrentRunningProgram compares these values.
            intelligentData.setName(TextUtils.isEmpty(intelligentName) ? "智能程序" : intelligentName);
            intelligentData.setType(3);
            intelligentData.setStatus("1");
            intelligentData.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_intelligent_program)));
            intelligentData.setCommand(intelligentCommand);
            intelligentData.setRemarks("1");
            return intelligentData;
        } else if (index1 == 23) {
            LogUtil.i(TAG, "get628XProgramByDatabase --- 智能按摩");
            ProgramListBean intelligentData = new ProgramListBean();
            intelligentData.setName("智能按摩");
            intelligentData.setType(3);
            intelligentData.setStatus("1");
            intelligentData.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_zhineng)));
            intelligentData.setRemarks("2");
            return intelligentData;
        } else if (isFixedProgram) {
            LogUtil.i(TAG, "get628XProgramByDatabase --- 固定程序");
            // Looked up by Bluetooth index with type 1 for fixed and type 2 for combined programs,
            // in the table getTableName(4) names, using the command-set flag from AppUtil.
            return daoManager.queryAllProgramByBluetoothAndType(allTableName, index1, 1, isNewCommand);
        } else if (isCombinedProgram) {
            LogUtil.i(TAG, "get628XProgramByDatabase --- 组合程序");
            return daoManager.queryAllProgramByBluetoothAndType(allTableName, index2, 2, isNewCommand);
        } else {
            return null;
        }
    }

    /**
     * 8602获取运行中的程序
     * @param index1 程序索引1
     * @param isAdvanced 是否是高级按摩
     * @return ProgramListBean
     */
    private ProgramListBean get8602ProgramByDatabase(int index1, boolean isAdvanced) {
        // Unlike the 628X lookup, a fixed index wins over isAdvanced here. index1 1 to 8 maps to
        // list position 0 to 7, e.g. index1 3 gives position 2; with no fixed index, advanced maps
        // to position 8; anything else gives null.
        boolean isFixedProgram = index1 > 0 && index1 < 9;
        if (isFixedProgram) {
            return ProgramUtil.get8602Program(activity, index1 - 1);
        } else if (isAdvanced) {
            LogUtil.i(TAG, "get8602ProgramByDatabase --- 高级按摩");
            return ProgramUtil.get8602Program(activity, 8);
        } else {
            return null;
        }
    }

    /**
     * 628R，628D的从数据库获取运行中的程序
     * @param index1 程序索引1
     * @param isAdvanced 是否是高级按摩
     * @return ProgramListBean
     */
    private ProgramListBean get628RDProgramByDatabase(int index1, boolean isAdvanced) {
        int isNewCommand = AppUtil.getIsNewCommand();
        String allTableName = AppUtil.getTableName(4);
        LogUtil.i(TAG, "get628RDProgramByDatabase --- allTableName = " + allTableName);
        LogUtil.i(TAG, "get628RDProgramByDatabase --- isNewCommand = " + isNewCommand);

        // Advanced wins first, then index1 23 as a locally built intelligent massage, then any
        // other index1 from 1 to 25 from the DAO as type 1. index2 and combined programs play no
        // part here, and this intelligent massage is built without remarks, unlike the 628X one.
        if (isAdvanced) {
            LogUtil.i(TAG, "get628RDProgramByDatabase --- 高级按摩");
            ProgramListBean advancedData = new ProgramListBean();
            advancedData.setName("高级按摩");
            advancedData.setType(4);
            advancedData.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_gaoji)));// 高级按摩没有id
            return advancedData;
        } else if (index1 == 23) {
            LogUtil.i(TAG, "get628RDProgramByDatabase --- 智能按摩");
            ProgramListBean intelligentData = new ProgramListBean();
            intelligentData.setName("智能按摩");
            intelligentData.setType(3);
            intelligentData.setStatus("1");
            intelligentData.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_zhineng)));
            return intelligentData;
        } else if (index1 > 0 && index1 < 26) {
            return daoManager.queryAllProgramByBluetoothAndType(allTableName, index1, 1, isNewCommand);
        } else {
            return null;
        }
    }

    /**
     * Without a device it only prompts. With doPower true, the listed type codes get a
     * non-cancellable dialog whose end-massage button writes 7BA003 with 80 and closes a detail
     * screen, and whose shut-down button writes 7BA003 with 04; 628D writes the clear frame and
     * then 04 at once; other type codes do nothing. doPower false writes the clear frame and then
     * 7BA003 with 01.
     */
    public void doPower(AppCompatActivity activity, boolean doPower) {
        if (null == bleDevice) {
            AppUtil.prompt(activity);
        } else {
            CollectDataUtil collectDataUtil = CollectDataUtil.getInstance(activity);
            // Captured when doPower is called, not when a button is pressed, so the logged program
            // event is for the program running when the dialog opened.
            ProgramListBean program = MassageArmchair.getInstance().getProgram();
            if (doPower) {
                String typeCode = preferenceUtil.getStringValue("device_type_code", "");
                LogUtil.i(TAG, "doPower --- typeCode = " + typeCode);
                switch (typeCode) {
                    case "EC-628X9-RES":
                    case "EC-628X-OGJ":
                    case "OG-8598":
                    case "628R":
                    case "628X":
                    case "EC-628X-04":
                    case "EI-8602C-OGA-01":
                        ShutDownDialogFragment shutDownDialog = ShutDownDialogFragment.newInstance();
                        shutDownDialog.setCancelable(false);
                        shutDownDialog.show(activity.getFragmentManager(), TAG);
                        shutDownDialog.setListener(new ShutDownDialogFragment.onShutDownListener() {
                            @Override
                            public void onEndMassageClick() {
                                sendCommand("7BA003", "80");
                                if (activity instanceof HomeDetailActivity) {
                                    activity.finish();
                                }
                                if (program != null) {
                                    collectDataUtil.startProgramEvent(program, false);
                                }
                            }

                            @Override
                            public void onEndShutDownClick() {
                                sendCommand("7BA003", "04");
                                if (program != null) {
                                    collectDataUtil.startProgramEvent(program, false);
                                }
                            }
                        });
                        break;
                    case "628D":
                        sendClearCommand();
                        sendCommand("7BA003", "04");
                        break;
                }
            } else {
                // sendClearCommand writes only for 628D, so other type codes send just the 01
                // frame here.
                sendClearCommand();
                sendCommand("7BA003", "01");
            }
        }
    }

    /**
     * Writes the untracked 7BA300 frame with an empty payload, only for type code 628D; no timer
     * is armed and nothing retries it.
     */
    public void sendClearCommand() {
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        LogUtil.i(TAG_WIFI, "sendClearCommand --- typeCode = " + typeCode);
        if (typeCode.equals("628D")) {
            sendCommand("7BA300", "");
            LogUtil.i(TAG_WIFI, "sendClearCommand");
        }
    }

    /**
     * The four guarded groups store the frame in their own fields, write it and arm a 300 ms
     * check; 7BA200, 7BA300 and 7BA600 are written once with no tracking; any other head falls
     * through the switch and nothing is written.
     */
    public void sendCommand(String head, String command) {
        LogUtil.i(TAG_WIFI, "sendCommand ---发送命令--- head = " + head);
        LogUtil.i(TAG_WIFI, "sendCommand ---发送命令--- command = " + command);
        switch (head) {
            case "7BA1":
            case "7BA003":
                LogUtil.i(TAG_WIFI, "sendCommand ---发送普通命令--- count = " + count);
                // The stored head and payload are what the timer check later resends. The group's
                // counter rises after each write and wraps after 4, e.g. 4 becomes 5 and is reset
                // to 0, so it stays within 0 to 4.
                sendHead = head;
                sendCommand = command;
                write(head, command);
                // A new one-shot task replaces mTimerTask; the task from any earlier send is not
                // cancelled here and fires its own check.
                mTimerTask = new MyTimerTask(head);
                count++;
                if (count > 4) {
                    count = 0;
                }
                break;
            case "7BAF":
                LogUtil.i(TAG_WIFI, "sendCommand ---发送组合程序命令--- combinedCount = " + combinedCount);
                combinedSendHead = head;
                combinedSendCommand = command;
                write(head, command);
                mTimerTask = new MyTimerTask(head);
                combinedCount++;
                if (combinedCount > 4) {
                    combinedCount = 0;
                }
                break;
            case "7BA903":
                LogUtil.i(TAG_WIFI, "sendCommand ---发送智能按摩命令--- intelligentCount = " + intelligentCount);
                intelligentSendHead = head;
                intelligentSendCommand = command;
                write(head, command);
                mTimerTask = new MyTimerTask(head);
                intelligentCount++;
                if (intelligentCount > 4) {
                    intelligentCount = 0;
                }
                break;
            case "7BAA06":
                LogUtil.i(TAG, "sendCommand ---发送用户基础心率--- heartRateCount = " + heartRateCount);
                heartRateSendHead = head;
                heartRateSendCommand = command;
                write(head, command);
                mTimerTask = new MyTimerTask(head);
                heartRateCount++;
                if (heartRateCount > 4) {
                    heartRateCount = 0;
                }
                break;
            case "7BA200":
            case "7BA300":
            case "7BA600":
                write(head, command);
                break;
        }
    }

    /**
     * toSingleCommand builds the whole frame as hex from head and payload, and hexToByte turns it
     * into the bytes written. Success and failure are only logged; retrying is left to the timer
     * checks of the guarded groups.
     */
    private void write(String head, String command) {
        String cmd = HexUtil.toSingleCommand(head, command);
        LogUtil.i(TAG_WIFI, "write ---写数据--- command = " + cmd);
        byte[] commandBytes = HexUtil.hexToByte(cmd);
        if (null == bleDevice) {
            LogUtil.i(TAG_WIFI, "write ---写数据---null == bleDevice ");
            return;
        }
        LogUtil.i(TAG_WIFI, "write ---写数据--- bleDevice = " + bleDevice);
        BleManager.getInstance().write(bleDevice, Constants.ZXUUIDS[0], Constants.ZXUUIDS[1], commandBytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtil.i(TAG_WIFI, "onWriteSuccess ---写数据--- justWrite = " + HexUtil.byte2Hex(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtil.i(TAG_WIFI, "onWriteFailure ---写数据--- exception = " + exception);
            }
        });
    }

    /**
     * Handles one incoming hex frame in a fixed order: request identity while no serial number is
     * stored, count status frames for reply, expire a stale fault, decode the frame by its leading
     * bytes into MassageArmchair and notify listeners, schedule the running-program check, then
     * republish the oxygen and pulse arrays. Prefixes are compared case-sensitively, except
     * 7BB001, which is matched on the upper-cased string.
     */
    private void dataTransfer(String data) {
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        LogUtil.i(TAG, "getData ---dataTransfer--- data = " + data);
        String cv = preferenceUtil.getStringValue("central_version", "");
        String sn = preferenceUtil.getStringValue("serial_number", "");
        LogUtil.i(TAG_WIFI, "dataTransfer --- cv = " + cv);
        LogUtil.i(TAG_WIFI, "dataTransfer --- sn = " + sn);
        // While no serial number is saved, every incoming frame triggers one more pair of version
        // and serial requests; they stop once a 7BB610 reply stores the number.
        if (TextUtils.isEmpty(sn)) {
            // 7BA200 中心板版本号
            sendCommand("7BA200", "");
            LogUtil.i(TAG_WIFI, "dataTransfer ---111 发送中心版版本号");
            // 7BA600 设备序列号
            sendCommand("7BA600", "");
            LogUtil.i(TAG_WIFI, "dataTransfer --- 发送设备序列号");
        }

        // Skipped while the popup reports a long click, so during it reply neither counts frames
        // nor writes.
        if (!PopupDialogFragment.isIsLongClick()) {
            reply(data);
        }

        // The timeout is checked only when a frame arrives, so a fault clears on the first frame
        // after the 2000 ms rather than the moment they pass; each 7BB804 frame restarts
        // errorTime.
        if (isError) {
            // 两秒钟没收到故障帧，表示故障解除
            if (System.currentTimeMillis() - errorTime > 2000) {
                isError = false;
                ErrorObserver.getInstance().noticeGetError("");
            }
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (data.toUpperCase().startsWith("7BB001")) {
            LogUtil.i(TAG_WIFI, "getData ---回应帧--- data = " + data);
            // Hex characters 6 and 7 are byte index 3, the reply code; e.g. a frame starting
            // 7BB001F2 gives F2.
            String byte4 = data.substring(6, 8).toUpperCase();
            LogUtil.i(TAG_WIFI, "dataTransfer --- byte4 = " + byte4);
            LogUtil.i(TAG_WIFI, "dataTransfer --- resultCommand = " + resultCommand);
            switch (byte4) {
                // F1 to F4 each trigger the next Wi-Fi packet, F1 sending element 1 up to F4
                // sending element 4; F5 sends nothing. Every value, including unknown ones, is
                // stored in resultCommand for the 7BA1 and 7BA003 timer check.
                case "F1":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 1) {
                        // Goes through the guarded group again without clearing it first, so the
                        // group counter carries on from the previous packet.
                        sendCommand("7BA1", wifiCommand[1]);
                    }
                    break;
                case "F2":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 2) {
                        sendCommand("7BA1", wifiCommand[2]);
                    }
                    break;
                case "F3":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 3) {
                        sendCommand("7BA1", wifiCommand[3]);
                    }
                    break;
                case "F4":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 4) {
                        sendCommand("7BA1", wifiCommand[4]);
                    }
                    break;
                case "F5":
                    resultCommand = byte4;
                    break;
                default:
                    resultCommand = byte4;
                    LogUtil.i(TAG_WIFI, "getData RECEIVER_HEAD_COMMAND ---回应帧--- resultCommand = " + resultCommand);
                    LogUtil.i(TAG_WIFI, "getData RECEIVER_HEAD_COMMAND ---回应帧--- data = " + data);
                    break;
            }
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BBF01")) {
            // Byte index 3 of a 7BBF01 frame is the combined-program reply; BleHandler treats AA
            // as failure and anything else as success.
            combinedResultCommand = data.substring(6, 8);
            LogUtil.i(TAG, "getData RECEIVER_HEAD_COMBINED_COMMAND ---组合回应帧--- combinedResultCommand = " + combinedResultCommand);
            LogUtil.i(TAG, "getData RECEIVER_HEAD_COMBINED_COMMAND ---组合回应帧--- data = " + data);
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BBE06")) {
            // Reply byte for the heart-rate group; BleHandler treats 66 as success.
            heartRateResultCommand = data.substring(6, 8);
            LogUtil.i(TAG, "getData RECEIVER_HEAD_HEART_RATE ---用户基础心率回应桢--- heartRateResultCommand = " + heartRateResultCommand);
            LogUtil.i(TAG, "getData RECEIVER_HEAD_HEART_RATE ---用户基础心率回应桢--- data = " + data);
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB901")) {
            // Reply byte for the intelligent group; BleHandler treats AA as failure.
            intelligentResultCommand = data.substring(6, 8);
            LogUtil.i(TAG, "getData RECEIVER_HEAD_INTELLIGENT ---智能按摩回应桢--- intelligentResultCommand = " + intelligentResultCommand);
            LogUtil.i(TAG, "getData RECEIVER_HEAD_INTELLIGENT ---智能按摩回应桢--- data = " + data);
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB10E")) {
            // From here on bytes are read by index from the decoded array, b[0] being the leading
            // 7B. A null array returns from dataTransfer entirely, skipping the listeners, the
            // delayed program check and the array republishing.
            byte[] b = HexUtil.hexToByte(data);
            if (null == b) {
                return;
            }
            LogUtil.e("testPower", "RECEIVER_HEAD_1===power ==" + (((b[3] & 0x01) == 0x01)));
            massageArmchair.setSource(getSource(b));
            // Bit 0 of b[3] is power and bit 1 pause. Each flag below is one bit picked with an
            // unsigned shift and a mask, and the 0x07 masks take 3-bit levels from 0 to 7.
            massageArmchair.setPowerState(((b[3] & 0x01) == 0x01));
            massageArmchair.setPauseState(((b[3] >>> 1 & 0x01) == 0x01));
            massageArmchair.setLegUpDownFlag(((b[3] >>> 4 & 0x01) == 0x01));
            massageArmchair.setLegSpreadShrinkFlag(((b[3] >>> 5 & 0x01) == 0x01));
            massageArmchair.setFourDIntensity(b[10] & 0x07);
            massageArmchair.setStrikeStrength(b[11] & 0x07);
            massageArmchair.setInflationIntensity(b[9] & 0x07); // 充气强度
            massageArmchair.setKneadingSpeed(b[12] & 0x07);
            massageArmchair.setGasIndex(b[6]); // 充气气囊
            massageArmchair.setHumanCondition(getBodyState(b[13])); // 设置身体状态
            massageArmchair.setWarmBackState(((b[14] & 0x01) == 0x01)); // 暖背
            massageArmchair.setKneeTemperatureState(((b[12] >>> 3 & 0x01) == 0x01)); // 膝盖加热
            massageArmchair.setFootState(((b[14] >>> 1 & 0x01) == 0x01)); // 足底加热
            LogUtil.e("gaojianmo", b[15] + "====" + b[16]);
            massageArmchair.setSpotState(((b[7] >>> 2 & 0x01) == 0x01)); // 定点
            massageArmchair.setRangeState(((b[7] >>> 3 & 0x01) == 0x01)); // 范围
            // Two-bit fields give 0 to 3; e.g. b[15] 0x0A gives knead (0x0A >>> 1) & 3 = 1 and tap
            // (0x0A >>> 3) & 3 = 1.
            massageArmchair.setKneadState(b[15] >>> 1 & 0x03); // 揉捏
            massageArmchair.setShiatsuState(b[16] >>> 1 & 0x03); // 指压
            massageArmchair.setSwedishState(b[16] >>> 4 & 0x03); // 瑞式
            massageArmchair.setTapState(b[15] >>> 3 & 0x03); // 拍打
            massageArmchair.setClapState(b[15] >>> 5 & 0x03, b[16] & 0x01); // 捶/击
            massageArmchair.setRollState(b[16] >>> 3 & 0x01); // 滚
            massageArmchair.setKneeCareState(((b[11] >>> 4 & 0x01) == 0x01));   //膝盖护理
            massageArmchair.setFootRollerState(((b[13] >>> 5 & 0x01) == 0x01)); //脚部滚轮
            massageArmchair.setHandRollerState(((b[14] >>> 6 & 0x01) == 0x01)); //手部滚轮
            massageArmchair.setTdrnGj(((b[13] >>> 6 & 0x01) == 0x01));
            massageArmchair.setHotBackGj(((b[13] >>> 7 & 0x01) == 0x01)); // 暖背高级按摩
            massageArmchair.setShouldNeckState(((b[14] >>> 2 & 0x01) == 0x01)); // 肩颈状态
            massageArmchair.setArmState(((b[14] >>> 4 & 0x01) == 0x01));    //手臂滚压
            massageArmchair.setWaistArmState(((b[14] >>> 3 & 0x01) == 0x01)); // 腰背手臂滚压
            massageArmchair.setSmallLegState(((b[14] >>> 5 & 0x01) == 0x01));
            massageArmchair.setTdrnAuto(((b[14] >>> 7 & 0x01) == 0x01));
            // flagResult1 is true when any bit under the masks is set, e.g. b[15] 0x02 passes the
            // 0x3E mask. For the 8602 type code three bits of b[13] count (0xE0), for others only
            // one (0x20).
            boolean flag1 = (b[11] & 0x10) > 0;
            boolean flag3 = false;
            if (typeCode.equals("EI-8602C-OGA-01")) {
                flag3 = (b[13] & 0xE0) > 0;
            } else {
                flag3 = (b[13] & 0x20) > 0;
            }
            boolean flag4 = (b[14] & 0x3C) > 0;
            boolean flag5 = (b[15] & 0x3E) > 0;
            boolean flag6 = (b[16] & 0x3F) > 0;
            flagResult1 = (flag1 || flag3 || flag4 || flag5 || flag6);

            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB210")) {
            byte[] b = HexUtil.hexToByte(data);
            if (null == b) {
                return;
            }

            // The low six bits of b[17] and b[18], 0 to 63 each, are the two time parts; e.g. 0x4A
            // gives 10.
            int leftTime = b[17] & 0x3F;
            int rightTime = b[18] & 0x3F;

            defaultTime = AppUtil.getCurrentTime(leftTime, rightTime);
            massageArmchair.setTime(leftTime, rightTime);
            massageArmchair.setVoiceIndex(getVoiceIndex(b));// 音量索引
            massageArmchair.setLanguageIndex(getLanguageIndex(b));// 语音索引
            if (null != bleVoiceWakeUp) {
                bleVoiceWakeUp.showXiaoJia(((b[15] >>> 4 & 0x01) == 0x01));// 唤醒叫我
                bleVoiceWakeUp.showVoiceHelp(((b[14] >>> 1 & 0x01) == 0x01));// 语音帮助
            }
            massageArmchair.setWantToMassage(((b[13] >>> 7 & 0x01) == 0x01));// 我想要按摩
            // Hex characters 30 and 31 are byte index 15, kept as two hex digits for the Wi-Fi
            // byte; the same byte is also b[15].
            String wifiIndex = data.substring(30, 32);
            massageArmchair.setWifiIndex(wifiIndex);
            massageArmchair.setPositionUp(((b[7] >>> 5 & 0x01) == 0x01)); // 坐姿
            massageArmchair.setPositionDown(((b[8] & 0x01) == 0x01)); // 坐姿
            massageArmchair.setBackUpState(((b[6] & 0x01) == 0x01)); // 后背上升
            massageArmchair.setBackDownState(((b[6] >>> 1 & 0x01) == 0x01)); // 后背下降
            massageArmchair.setLegUpState(((b[6] >>> 2 & 0x01) == 0x01)); // 腿部上升
            massageArmchair.setLegDownState(((b[6] >>> 3 & 0x01) == 0x01)); // 腿部下降
            massageArmchair.setSmallLegDown1State(((b[6] >>> 4 & 0x01) == 0x01)); // 小腿下降1
            massageArmchair.setSmallLegUp1State(((b[6] >>> 5 & 0x01) == 0x01)); // 小腿上升1
            massageArmchair.setSmallLegDown2State(((b[7] & 0x01) == 0x01)); // 小腿下降2
            massageArmchair.setSmallLegUp2State(((b[7] >>> 1 & 0x01) == 0x01)); // 小腿上升2
            massageArmchair.setZeroGravityState(((b[7] >>> 3 & 0x01) == 0x01)); // 零重力
            massageArmchair.setStorageState(((b[7] >>> 2 & 0x01) == 0x01)); // 收纳状态
            massageArmchair.setExpandState(((b[7] >>> 4 & 0x01) == 0x01)); // 展开状态

            massageArmchair.setLedState(((b[4] & 0x01) == 0x01)); // led状态
            massageArmchair.setLedIndex(b[4] >>> 1 & 0x07); // led指示灯序号
            massageArmchair.setAcupointIndex(b[13] & 0x3F); // 按摩穴位

            LogUtil.e("gjwidth", b[12] + "=====" + (b[12] >>> 4 & 0x03));
            massageArmchair.setWidthIndex(b[12] >>> 4 & 0x03);

            massageArmchair.setFullbackState(((b[14] >>> 4 & 0x01) == 0x01));

            massageArmchair.setShouldNeck4DState(((b[11] >>> 1 & 0x01) == 0x01));   //肩颈4D
            massageArmchair.setWaistRollingState(((b[11] >>> 2 & 0x01) == 0x01));   //腰宝滚动
            massageArmchair.setFullBodyState(((b[11] & 0x01) == 0x01));   //全身

            boolean flag7_1 = (b[11] & 0x07) > 0;
            boolean flag8_1 = ((b[14] >>> 4 & 0x01) == 0x01);
            flagResult2 = (flag7_1 || flag8_1);

            massageArmchair.setSheetState(((b[15] >>> 7 & 0x01) == 0x01));   // 酸痛检测位点铺垫
            massageArmchair.setCheckPoint((b[16] & 0x0F));// 酸痛检测位点

            boolean isPainHalf = (b[15] >>> 6 & 0x01) == 0x01;  // 酸痛检测中
            boolean isPainHalf2 = (b[14] >>> 6 & 0x01) == 0x01;  // 酸痛检测中
            boolean isPainFull = (b[14] >>> 7 & 0x01) == 0x01; //  酸痛检测完成
            calculatePainCheckResult(b[16]);
            int acheOxygenDetection = getPainState(isPainHalf && isPainHalf2, isPainFull);
            massageArmchair.setAcheOxygenDetection(acheOxygenDetection);

            DataManager dataManager = DataManager.getInstance();
            // Runs once per isGotoWifi reset and only when DataManager reports a successful
            // connection. The flag is set before decoding, so a failed decode still uses up the
            // check. Bit 0x08 set gives setShowGoToWifi(false), e.g. 0x0C gives false and 0x04
            // true.
            if (dataManager.isConnectSuccess() && !isGotoWifi) {
                isGotoWifi = true;
                String wifi = massageArmchair.getWifiIndex();
                if (!TextUtils.isEmpty(wifi)) {
                    byte[] b1 = HexUtil.hexToByte(wifi);
                    if (null == b1) {
                        return;
                    }
                    boolean have = ((b1[0] & 0x08) == 0x08);
                    dataManager.setShowGoToWifi(!have);
                }
            }

            // index1 keeps five bits (0 to 31) and index2 the whole byte (0 to 255); they are only
            // stored here and read when the delayed check runs.
            index1 = b[3] & 0x1F; // 程序索引1
            index2 = b[5] & 0xFF; // 程序索引2

            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB303")) {
            // Only turns power off here; for the 628D type code the delayed check also zeroes the
            // program state on this frame.
            massageArmchair.setPowerState(false); // 设置开关状态
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB305")) {
            // Clears the combined group's counter and reply, so a 7BAF check still pending sees no
            // reply and a fresh count.
            combinedCount = 0;
            combinedResultCommand = "";

            // Bytes here are read straight from the hex: characters 12 and 13 are byte index 6 and
            // 14 and 15 byte index 7, the same positions the string overloads of the voice and
            // language helpers read.
            int byte6 = HexUtil.hexToInt(data.substring(12, 14));
            int byte7 = HexUtil.hexToInt(data.substring(14, 16));
            massageArmchair.setSource(getSource(byte6));// 来源
            massageArmchair.setPowerState(false); // 设置开关状态
            // Reset is reported while bit 2 of byte 6 is clear, e.g. 0x04 gives false and 0x00
            // true.
            massageArmchair.setResetState(((byte6 >>> 2 & 0x01) != 0x01)); // 复位中
            massageArmchair.setVoiceIndex(getVoiceIndex(data)); // 音量索引
            massageArmchair.setLanguageIndex(getLanguageIndex(data)); // 语音索引
            massageArmchair.setLegUpDownFlag(((byte7 & 0x01) == 0x01)); // 腿部上下
            massageArmchair.setLegSpreadShrinkFlag(((byte7 >>> 1 & 0x01) == 0x01)); // 腿部展开收缩
            // Byte 6 doubles as the Wi-Fi byte; in this frame bit 0x02 is the one tested below,
            // not 0x08.
            String wifiIndex = data.substring(12, 14);
            massageArmchair.setWifiIndex(wifiIndex);

            DataManager dataManager = DataManager.getInstance();
            if (dataManager.isConnectSuccess() && !isGotoWifi) {
                isGotoWifi = true;
                String wifi = massageArmchair.getWifiIndex();
                if (!TextUtils.isEmpty(wifi)) {
                    byte[] b1 = HexUtil.hexToByte(wifi);
                    if (null == b1) {
                        return;
                    }
                    boolean have = ((b1[0] & 0x02) == 0x02);
                    dataManager.setShowGoToWifi(!have);
                }
            }

            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB309")) {
            combinedCount = 0;
            combinedResultCommand = "";
            massageArmchair.setPowerState(false);
            LogUtil.e("testPower", "RECEIVER_HEAD_5===power ==false");
            // Byte index 10 (hex characters 20 and 21) carries the reset bit, read as in 7BB305.
            int byte10 = HexUtil.hexToInt(data.substring(20, 22));
            massageArmchair.setResetState(((byte10 >>> 2 & 0x01) != 0x01));// 复位中
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB804")) {
            // The fault state starts before decoding, so even an undecodable fault frame keeps
            // isError set. Listeners are not notified for this frame; ErrorObserver is.
            isError = true;
            errorTime = System.currentTimeMillis();
            byte[] b = HexUtil.hexToByte(data);
            if (null == b) {
                return;
            }
            // Only the first nonzero byte among b[3] to b[6] is reported; e.g. b[3] 0 and b[4]
            // 0x04 gives errorCode(1, 4) = 1 * 8 + 3 = 11. All four zero reports an empty code.
            byte byte6 = b[3];
            byte byte7 = b[4];
            byte byte8 = b[5];
            byte byte9 = b[6];
            String errorCode = "";
            // 按无符号值传入，最高位故障才能匹配 0x80
            if (byte6 != 0) {
                errorCode = errorCode(0, byte6 & 0xFF);
            } else if (byte7 != 0) {
                errorCode = errorCode(1, byte7 & 0xFF);
            } else if (byte8 != 0) {
                errorCode = errorCode(2, byte8 & 0xFF);
            } else if (byte9 != 0) {
                errorCode = errorCode(3, byte9 & 0xFF);
            }
            ErrorObserver.getInstance().noticeGetError(errorCode);
        } else if (data.startsWith("7BBA06")) {
            // Byte index 3 is oxygen and index 4 pulse rate; FF means no reading, and readings are
            // kept only while the handle state is on. Each kept value is set on the armchair,
            // added at its counter position and passed to blePainCheck.
            String oxygen = data.substring(6, 8).toUpperCase();
            if (!"FF".equals(oxygen) && massageArmchair.isHandleState()) {
                int resultOxygen = HexUtil.hexToInt(oxygen);
                LogUtil.i(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 血氧：oxygen = " + oxygen);
                LogUtil.i(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 血氧：resultOxygen = " + resultOxygen);
                massageArmchair.setOxygenValue(resultOxygen);
                // add(index, value) with index equal to the size appends, so counter and list size
                // move together.
                oxygenList.add(oxygenCount++, resultOxygen);
                if (null != blePainCheck) {
                    blePainCheck.showOxygenResult(resultOxygen);
                }
            }

            String heartRate = data.substring(8, 10).toUpperCase();
            if (!"FF".equals(heartRate) && massageArmchair.isHandleState()) {
                int resultPulseRate = HexUtil.hexToInt(heartRate);
                LogUtil.i(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 脉率：= heartRate = " + heartRate);
                LogUtil.i(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 脉率：= resultPulseRate = " + resultPulseRate);
                massageArmchair.setPulseValue(resultPulseRate);
                pulseRateList.add(pulseRateCount++, resultPulseRate);
                if (null != blePainCheck) {
                    blePainCheck.showPulseRateResult(resultPulseRate);
                }
            }
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BBB06")) {
            // FF again means no value; otherwise the byte is stored as the fatigue index, e.g. 3C
            // gives 60.
            String fatigue = data.substring(6, 8).toUpperCase();
            if (!"FF".equals(fatigue)) {
                int resultFatigue = HexUtil.hexToInt(fatigue);
                massageArmchair.setFatigueIndex(resultFatigue);
                LogUtil.i(TAG, "getData RECEIVER_HEAD_FATIGUE --- 疲劳指数：fatigue = " + fatigue);
            }
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BBD06")) {
            // 01 turns the handle state on, FF leaves it unchanged, and any other value turns it
            // off; the comparison is case-sensitive on the raw substring.
            String handState = data.substring(6, 8);
            if (!"FF".equals(handState)) {
                massageArmchair.setHandleState((handState.equals("01")));
            }
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB610")) {
            LogUtil.i(TAG_WIFI, "getData ---RECEIVER_HEAD_DEVICE_SN --- data = " + data);
            // getResult drops the three head bytes and the last byte and decodes the rest as text.
            // Saving it stops the identity requests at the top of this method, and
            // postSerialNumber then publishes it.
            String serialNumber = getResult(data);
            LogUtil.i(TAG_WIFI, "getData ---SN --- serialNumber = " + serialNumber);
            preferenceUtil.setStringValue("serial_number", serialNumber);
            preferenceUtil.apply();
            postSerialNumber(serialNumber);
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        } else if (data.startsWith("7BB4")) {
            // 7BB4     中心版版本号
            LogUtil.i(TAG_WIFI, "getData ---CV --- data = " + data);
            // Matched on two bytes only, so any frame starting 7BB4 is read as a version; setGetCV
            // marks that one has arrived.
            String centralVersion = getResult(data);
            LogUtil.i(TAG_WIFI, "getData ---CV --- centralVersion = " + centralVersion);
            massageArmchair.setGetCV(true);
            preferenceUtil.setStringValue("central_version", centralVersion);
            preferenceUtil.apply();
            for (BleArmchairCallback callback : bleArmchairCallbackList) {
                callback.armchairStateChange();
            }
        }
        LogUtil.i(TAG, "getData ---设备序列号--- SERIAL_NUMBER = "
                + preferenceUtil.getStringValue("serial_number", null));
        LogUtil.i(TAG, "getData ---中心板版本号--- CENTRAL_VERSION = "
                + preferenceUtil.getStringValue("central_version", null));

        // Waits for a saved serial number, then schedules a check 3000 ms after every frame on a
        // new Handler bound to the current thread's looper. The lambda reads index1, index2 and
        // the flags when it runs, so it sees whatever later frames stored by then, while data and
        // typeCode are this frame's values.
        if (!TextUtils.isEmpty(preferenceUtil.getStringValue("serial_number", ""))) {
            new Handler().postDelayed(() -> {
                switch (typeCode) {
                    case "EC-628X9-RES":
                    case "EC-628X-OGJ":
                    case "OG-8598":
                    case "628R":
                    case "628X":
                    case "EC-628X-04":
                    case "EI-8602C-OGA-01":
                        // For these type codes, 7BB305 and 7BB309 frames zero the program state
                        // instead of checking it; type codes outside both lists do nothing when
                        // the check runs.
                        if (data.startsWith("7BB305") || data.startsWith("7BB309")) {
                            // 关机、断电时清空程序索引
                            index1 = 0; // 程序索引1
                            index2 = 0; // 程序索引2
                            flagResult1 = false;
                            flagResult2 = false;
                        } else {
                            calculateCurrentRunningProgram(index1, index2, (flagResult1 || flagResult2));
                        }
                        break;
                    case "628D":
                        // 628D zeroes the program state on 7BB303 instead.
                        if (data.startsWith("7BB303")) {
                            // 关机时清空程序索引
                            index1 = 0; // 程序索引1
                            index2 = 0; // 程序索引2
                            flagResult1 = false;
                            flagResult2 = false;
                        } else {
                            calculateCurrentRunningProgram(index1, index2, (flagResult1 || flagResult2));
                        }
                        break;
                }
            }, 3000L);
        }

        // 酸痛检测的结果参数初始化
        int[] intOxygenList = new int[oxygenCount];
        // The oxygen and pulse arrays are rebuilt after every frame that gets this far; their
        // sizes come from the counters, which equal the list sizes.
        for (int i = 0; i < oxygenList.size(); i++) {
            intOxygenList[i] = oxygenList.get(i);
        }
        int[] intPulseRateList = new int[pulseRateCount];
        for (int i = 0; i < pulseRateList.size(); i++) {
            intPulseRateList[i] = pulseRateList.get(i);
        }

        massageArmchair.setOxygenList(intOxygenList);
        massageArmchair.setPulseRateList(intPulseRateList);
    }

    /**
     * Counts 7BB10E and 7BB210 frames and writes one 7BA300 frame on the 11th, then on every 10th
     * after that: the count reaches 10 over ten frames, and the next one resets it to 0, writes,
     * and increments it to 1.
     */
    private void reply(String data) {
        boolean reply = data.startsWith("7BB10E")
                || data.startsWith("7BB210");
        if (reply) {
            if (replyCount == 10) { // 已经接收到10次
                replyCount = 0; // 归零
                sendCommand("7BA300", ""); // 发送
            }
            replyCount++;
        }
    }

    /**
     * Hex characters 0 to 5 (the three head bytes) and the last two characters are removed before
     * hexStrToStr decodes the rest; a frame shorter than 8 characters throws, which the indication
     * callback catches.
     */
    private String getResult(String data) {
        String temp = data.substring(6, data.length() - 2);
        return HexUtil.hexStrToStr(temp);
    }

    /**
     * Updates DataManager only when the number differs, then posts it on a LiveEventBus key chosen
     * by the foreground activity's class name; for any other activity the key stays empty and
     * nothing is posted.
     */
    private void postSerialNumber(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            if (!DataManager.getInstance().getSn().equals(serialNumber)) {
                DataManager.getInstance().setSn(serialNumber);
            }
        }

        String topActivity = AppUtil.getTopActivity(activity);
        LogUtil.e("1postSerialNumber1", topActivity + "");
        String key = "";
        switch (AppUtil.getTopActivity(activity)) {
            case "com.melrirex.project628x9.ui.main.MainDActivity":
                key = "bus_serial_number_maind";
                break;
            case "com.melrirex.project628x9.ui.main.MainXRActivity":
                key = "bus_serial_number_mainxr";
                break;
            case "com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity":
                key = "bus_serial_number_add_device";
                break;
            case "com.melrirex.project628x9.ui.setting.device.bluetooth.LinkBluetoothActivity":
                key = "bus_serial_number_link";
                break;
            case "com.melrirex.project628x9.ui.setting.device.bluetooth.EditBluetoothActivity":
                key = "bus_serial_number_edit";
                break;
            // 8602
            case "com.melrirex.project628x9.project_8602.Main8602Activity":
                key = "bus_serial_number_main8602";
                break;
        }
        LogUtil.i(TAG_WIFI, "postSerialNumber ---发送序列号的通知--- key = " + key);
        if (!TextUtils.isEmpty(key)) {
            LiveEventBus.get().with(key, String.class).post(serialNumber);
        }
    }

    /**
     * 计算当前正在运行的程序
     *
     * @param index1     程序1
     * @param index2     程序2
     * @param isAdvanced 是否是高级按摩
     */
    private void calculateCurrentRunningProgram(int index1, int index2, boolean isAdvanced) {
        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 按摩进行时：index1 = " + index1);
        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 按摩进行时：index2 = " + index2);
        LogUtil.i(TAG, "calculateCurrentRunningProgram ---  (flagResult1 || flagResult2) = " + (flagResult1 || flagResult2));
        LogUtil.i(TAG, "calculateCurrentRunningProgram ---  isAdvanced = " + isAdvanced);
        // Each type-code branch looks the program up, stores it in MassageArmchair and hands it to
        // bleCurrentProgram, then compares it with the cached program: no cache and a program
        // navigates with a null old program; a different type navigates; the same type with a
        // different name navigates too; a null current program or the same name does nothing.
        // Unknown type codes leave MassageArmchair untouched.
        ProgramListBean programListBean = null;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();

        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        switch (typeCode) {
            // 628
            case "EC-628X9-RES":
            case "EC-628X-OGJ":
            case "OG-8598":
            case "628X":
            case "EC-628X-04":
                programListBean = get628XProgramByDatabase(index1, index2, isAdvanced);
                // Stored even when null, so MassageArmchair holds no program when the indexes
                // match none.
                massageArmchair.setProgram(programListBean);

                ProgramListBean cacheData = getCacheProgram();

                if (null != bleCurrentProgram) {
                    bleCurrentProgram.setCurrentProgram(programListBean);
                }

                LogUtil.i(TAG, "calculateCurrentRunningProgram --- program = " + programListBean);
                LogUtil.i(TAG, "calculateCurrentRunningProgram --- cacheProgram = " + cacheData);

                // Example: cache type 1 named A and current type 1 named B navigates from A to B;
                // cache type 3 and current type 1 navigates whatever the names.
                if (null == cacheData) {
                    if (null != programListBean) {
                        // 连上蓝牙后有正在运行的程序，就需要跳转
                        if (null != bleHomeDetail) {
                            bleHomeDetail.toHomeDetail(null, programListBean);
                        }
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后有正在运行的程序");
                    } else {
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后没有正在运行的程序");
                    }
                } else {
                    // 缓存程序不为空的处理:
                    if (null != programListBean) {
                        // 正在运行的程序不为空：再判断类型
                        if (programListBean.getType() != cacheData.getType()) {
                            // 切换不同程序的类型
                            if (null != bleHomeDetail) {
                                bleHomeDetail.toHomeDetail(cacheData, programListBean);
                            }
                            LogUtil.i(TAG, "calculateCurrentRunningProgram --- 切换不同类型type的程序");
                        } else {
                            // 类型也相同：再判断名称
                            if (programListBean.getName() != null && cacheData.getName() != null
                                    && !programListBean.getName().equals(cacheData.getName())) {
                                // 切换相同程序类型，不同程序名称
                                if (!TextUtils.isEmpty(programListBean.getName()) && !TextUtils.isEmpty(programListBean.getRemarks()) && !TextUtils.isEmpty(cacheData.getRemarks())
                                        && programListBean.getName().equals("智能程序") && programListBean.getRemarks().equals("1")
                                        && cacheData.getRemarks().equals("2")) {
                                    // When the current program is the intelligent program with
                                    // remarks 1 and the cache is the intelligent massage with
                                    // remarks 2, bleIntelligentMassage is asked to show instead of
                                    // navigating.
                                    if (null != bleIntelligentMassage) {
                                        bleIntelligentMassage.showIntelligentMassage();
                                    }
                                } else {
                                    if (null != bleHomeDetail) {
                                        bleHomeDetail.toHomeDetail(cacheData, programListBean);
                                    }
                                }
                                LogUtil.i(TAG, "calculateCurrentRunningProgram --- 切换同类型type不同名称name的程序");
                            } else {
                                // 相同程序类型,相同程序名称
                                LogUtil.i(TAG, "calculateCurrentRunningProgram --- 一直在运行当前程序");
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 缓存不为空，正在运行的程序为空");
                    }
                }
                break;
            //8602
            case "EI-8602C-OGA-01":
                LogUtil.e("ble_typecode", "typeCode8602= " + typeCode);
                // The 8602 branch uses its own callback and compares names with isEmpty, so an
                // empty name counts as no name; it has no intelligent-program special case.
                programListBean = get8602ProgramByDatabase(index1, isAdvanced);
                massageArmchair.setProgram(programListBean);

                ProgramListBean cacheData8602 = getCacheProgram();

                if (null != bleCurrentProgram) {
                    bleCurrentProgram.setCurrentProgram(programListBean);
                }

                LogUtil.i(TAG, "calculateCurrentRunningProgram --- program = " + programListBean);
                LogUtil.i(TAG, "calculateCurrentRunningProgram --- cacheProgram = " + cacheData8602);

                if (null == cacheData8602) {
                    if (null != programListBean) {
                        // 连上蓝牙后有正在运行的程序，就需要跳转
                        if (null != bleHomeDetail8602) {
                            bleHomeDetail8602.toHomeDetail8602(null, programListBean);
                        }
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后有正在运行的程序");
                    } else {
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后没有正在运行的程序");
                    }
                } else {
                    // 缓存程序不为空的处理:
                    if (null != programListBean) {
                        // 正在运行的程序不为空：再判断类型
                        if (programListBean.getType() != cacheData8602.getType()) {
                            // 切换不同程序的类型
                            if (null != bleHomeDetail8602) {
                                bleHomeDetail8602.toHomeDetail8602(cacheData8602, programListBean);
                            }
                            LogUtil.i(TAG, "calculateCurrentRunningProgram --- 切换不同类型type的程序");
                        } else {
                            // 类型也相同：再判断名称
                            if (!TextUtils.isEmpty(programListBean.getName()) && !TextUtils.isEmpty(cacheData8602.getName()) && !programListBean.getName().equals(cacheData8602.getName())) {
                                // 切换相同程序类型，不同程序名称
                                if (null != bleHomeDetail8602) {
                                    bleHomeDetail8602.toHomeDetail8602(cacheData8602, programListBean);
                                }
                                LogUtil.i(TAG, "calculateCurrentRunningProgram --- 切换同类型type不同名称name的程序");
                            } else {
                                // 相同程序类型,相同程序名称
                                LogUtil.i(TAG, "calculateCurrentRunningProgram --- 一直在运行当前程序");
                            }
                        }
                    } else {

                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 缓存不为空，正在运行的程序为空");
                    }
                }
                break;
            case "628R":
            case "628D":
                // 628R and 628D share this branch, although doPower and the delayed check in
                // dataTransfer group 628R with the 628X codes.
                programListBean = get628RDProgramByDatabase(index1, isAdvanced);
                massageArmchair.setProgram(programListBean);

                ProgramListBean cacheData628RD = getCacheProgram();

                if (null != bleCurrentProgram) {
                    bleCurrentProgram.setCurrentProgram(programListBean);
                }

                LogUtil.i(TAG, "calculateCurrentRunningProgram --- proggramListBean = " + programListBean);
                LogUtil.i(TAG, "calculateCurrentRunningProgram --- cacheProgram = " + cacheData628RD);

                if (null == cacheData628RD) {
                    if (null != programListBean) {
                        // 连上蓝牙后有正在运行的程序，就需要跳转
                        if (null != bleHomeDetail) {
                            bleHomeDetail.toHomeDetail(null, programListBean);
                        }
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后有正在运行的程序");
                    } else {
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后没有正在运行的程序");
                    }
                } else {
                    // 缓存程序不为空的处理:
                    if (null != programListBean) {
                        // 正在运行的程序不为空：再判断类型
                        if (programListBean.getType() != cacheData628RD.getType()) {
                            // 切换不同程序的类型
                            if (null != bleHomeDetail) {
                                bleHomeDetail.toHomeDetail(cacheData628RD, programListBean);
                            }
                            LogUtil.i(TAG, "calculateCurrentRunningProgram --- 切换不同类型type的程序");
                        } else {
                            // 类型也相同：再判断名称
                            if (programListBean.getName() != null && cacheData628RD.getName() != null
                                    && !programListBean.getName().equals(cacheData628RD.getName())) {
                                // 切换相同程序类型，不同程序名称
                                if (!TextUtils.isEmpty(programListBean.getName()) && !TextUtils.isEmpty(programListBean.getRemarks()) && !TextUtils.isEmpty(cacheData628RD.getRemarks())
                                        && programListBean.getName().equals("智能程序") && programListBean.getRemarks().equals("1")
                                        && cacheData628RD.getRemarks().equals("2")) {
                                    if (null != bleIntelligentMassage) {
                                        bleIntelligentMassage.showIntelligentMassage();
                                    }
                                } else {
                                    if (null != bleHomeDetail) {
                                        bleHomeDetail.toHomeDetail(cacheData628RD, programListBean);
                                    }
                                }
                                LogUtil.i(TAG, "calculateCurrentRunningProgram --- 切换同类型type不同名称name的程序");
                            } else {
                                // 相同程序类型,相同程序名称
                                LogUtil.i(TAG, "calculateCurrentRunningProgram --- 一直在运行当前程序");
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "calculateCurrentRunningProgram --- 缓存不为空，正在运行的程序为空");
                    }
                }
                break;
        }
    }

    /**
     * 检测人体状态
     */
    private int getBodyState(int result) {
        int state;
        if (String.valueOf(result).equals("00")) {
            // 未检测到
            state = 0;
            LogUtil.i(TAG, "getBodyState ---检测人体状态--- byte14==00");
        } else {
            // Only the low nibble decides: 1 gives 1, 2 gives 2, 4 or 5 gives 3, 8 gives 4,
            // anything else 0; e.g. 0x42 gives 2 and 0x83 gives 0.
            result = result & 0x0F;
            if (result == 0x01) { // 半人状态
                state = 1;
            } else if (result == 0x02) { // 全人状态
                state = 2;
            } else if (result == 0x04 || result == 0x05) { // 人体翻动 / 定点按摩
                state = 3;
            } else if (result == 0x08) {
                state = 4;
            } else {
                // 未检测到
                state = 0;
                LogUtil.i(TAG, "getBodyState ---检测人体状态--- DETECTION_STATUS_UNKNOWN");
            }
        }
        return state;
    }

    /**
     * b16 is b[16] of a 7BB210 frame: its low nibble is the area being checked and its high nibble
     * that area's result. Area 0 and result 1 are ignored. For areas 1, 2, 5 and 6 the first
     * nonzero result is kept, and an area already holding 2, 3 or 4 returns early; other area
     * codes only reach the logging.
     */
    private void calculatePainCheckResult(int b16) {
        int pointCode = b16 & 0x0F;
        // The byte arrives sign-extended, but the 0x0F mask after the shift keeps just the high
        // nibble, e.g. (byte) 0xB6 gives area 6 and result 11.
        int resultCode = b16 >>> 4 & 0x0F;
        if (0 == pointCode) { // 没有在检测位点
            return;
        }
        if (1 == resultCode) {
            return;
        }
        LogUtil.i(TAG, "calculatePainCheckResult --- 酸痛检测部位： pointCode = " + pointCode);
        LogUtil.i(TAG, "calculatePainCheckResult --- 酸痛检测中的判定结果： resultCode = " + resultCode);
        switch (pointCode) {
            case 1: // 颈部
                if (isGetData(neck)) {
                    return;
                }
                if (resultCode != 0 && !isNeck) {
                    isNeck = true;
                    neck = resultCode;
                }
                break;
            case 2: // 肩部
                if (isGetData(shoulder)) {
                    return;
                }
                if (resultCode != 0 && !isShoulder) {
                    isShoulder = true;
                    shoulder = resultCode;
                }
                break;
            case 5: // 背部
                if (isGetData(back)) {
                    return;
                }
                if (resultCode != 0 && !isBack) {
                    isBack = true;
                    back = resultCode;
                }
                break;
            case 6: // 腰部
                if (isGetData(waist)) {
                    return;
                }
                if (resultCode != 0 && !isWaist) {
                    isWaist = true;
                    waist = resultCode;
                }
                break;
        }
        LogUtil.i(TAG, "calculatePainCheckResult --- pointCode = " + pointCode);
        // The waist frame triggers the summary, recomputed on each waist frame that gets this far.
        // Stored values 0, 1 and 2 count as win, draw and lose; any other value is left out of the
        // tally.
        if (pointCode == 6) { // 腰部，最后一个位点的返回
            LogUtil.i(TAG, "calculatePainCheckResult --- 颈部检测结果值：neck = " + neck);
            LogUtil.i(TAG, "calculatePainCheckResult --- 肩部检测结果值：shoulder = " + shoulder);
            LogUtil.i(TAG, "calculatePainCheckResult --- 背部检测结果值：back = " + back);
            LogUtil.i(TAG, "calculatePainCheckResult --- 腰部检测结果值：waist = " + waist);

            int winCount = 0;
            int drawCount = 0;
            int loseCount = 0;
            switch (neck) {
                case 0:
                    winCount++;
                    break;
                case 1:
                    drawCount++;
                    break;
                case 2:
                    loseCount++;
                    break;
            }

            switch (shoulder) {
                case 0:
                    winCount++;
                    break;
                case 1:
                    drawCount++;
                    break;
                case 2:
                    loseCount++;
                    break;
            }

            switch (back) {
                case 0:
                    winCount++;
                    break;
                case 1:
                    drawCount++;
                    break;
                case 2:
                    loseCount++;
                    break;
            }

            switch (waist) {
                case 0:
                    winCount++;
                    break;
                case 1:
                    drawCount++;
                    break;
                case 2:
                    loseCount++;
                    break;
            }

            // Example: neck 0, shoulder 2, back 0, waist 3 gives two wins and one loss with waist
            // uncounted, so getPainResult returns 2 and the levels set below are 0, 1, 0 and 2.
            int painResult = getPainResult(winCount, drawCount, loseCount);

            MassageArmchair massageArmchair = MassageArmchair.getInstance();
            massageArmchair.setPainCheckIndex(painResult);
            massageArmchair.setResultNeck(getAcheLevel(neck));
            massageArmchair.setResultShoulder(getAcheLevel(shoulder));
            massageArmchair.setResultBack(getAcheLevel(back));
            massageArmchair.setResultWaist(getAcheLevel(waist));
            massageArmchair.setGetPain(true);

            LogUtil.i(TAG, "calculatePainCheckResult --- massageArmchair = " + massageArmchair);
        }


    }

    /**
     * True for 2, 3 or 4, the stored values after which an area is not handled again.
     */
    private boolean isGetData(int corner) {
        return 2 == corner || 3 == corner || 4 == corner;
    }

    /**
     * @param isPainHalf 酸痛检测中
     * @param isPainFull 酸痛检测完成
     * @return 酸痛检测相关的状态
     */
    private int getPainState(boolean isPainHalf, boolean isPainFull) {
        // Completion wins over progress: full gives 2, otherwise half gives 1, else 0. The caller
        // passes half only when both in-progress bits are set.
        int state;
        if (isPainFull) {
            state = 2;
        } else if (isPainHalf) {
            state = 1;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * Maps a stored result to a level: 2 to 1, 3 to 2, and 0 or any other value to 0.
     */
    private int getAcheLevel(int corner) {
        int level = 0;
        switch (corner) {
            case 0:
                level = 0;
                break;
            case 2:
                level = 1;
                break;
            case 3:
                level = 2;
                break;
        }
        return level;
    }

    /**
     * Tests run top down and the first match wins: four wins give 0, no losses with 1 to 5 draws
     * give 1, six draws or one loss give 2, two or three losses give 3, four or five give 4, else
     * 5. E.g. win 3, draw 1, lose 0 gives 1; win 1, lose 3 gives 3.
     */
    private int getPainResult(int winCount, int drawCount, int loseCount) {
        int resultCode;
        if (winCount == 4) {
            resultCode = 0;
        } else if (loseCount == 0 && (drawCount >= 1 && drawCount <= 5)) {
            resultCode = 1;
        } else if ((drawCount == 6) || loseCount == 1) {
            resultCode = 2;
        } else if (loseCount >= 2 && loseCount <= 3) {
            resultCode = 3;
        } else if (loseCount >= 4 && loseCount <= 5) {
            resultCode = 4;
        } else {
            resultCode = 5;
        }
        return resultCode;
    }

    /**
     * 回应帧中的音量索引
     *
     * @param byte8 一条消息的字节数组
     * @return the voiceIndex
     */
    private int getVoiceIndex(byte[] byte8) {
        // Bits 1, 2 and 3 of b[8] give 1, 2 and 3, the lowest set bit winning; e.g. 0x0C gives 2,
        // and no bit gives 0.
        int voiceIndex;
        if ((byte8[8] & 0x02) == 0x02) {
            voiceIndex = 1;
        } else if ((byte8[8] & 0x04) == 0x04) {
            voiceIndex = 2;
        } else if ((byte8[8] & 0x08) == 0x08) {
            voiceIndex = 3;
        } else {
            voiceIndex = 0;
        }
        return voiceIndex;
    }

    /**
     * 反馈帧中的音量索引
     *
     * @param data 一条消息
     * @return the voiceIndex
     */
    private int getVoiceIndex(String data) {
        // Reads byte index 7 from the hex; bits 3, 4 and 5 give 1, 2 and 3, lowest first, e.g.
        // 0x30 gives 2.
        int state;
        int b = HexUtil.hexToInt(data.substring(14, 16));

        int bit0 = b >>> 3 & 0x01;
        int bit1 = b >>> 4 & 0x01;
        int bit2 = b >>> 5 & 0x01;

        if (bit0 == 1) {
            state = 1;
        } else if (bit1 == 1) {
            state = 2;
        } else if (bit2 == 1) {
            state = 3;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * 选择语言时，只能选择一个。0：中文、1：英文、2：关
     *
     * @param byte8 一条消息的字节数组
     * @return the languageIndex
     */
    private int getLanguageIndex(byte[] byte8) {
        // Bits 5, 6 and 7 of b[8] give 0, 1 and 2 in that priority; with none set the result is
        // also 0, e.g. 0xC0 gives 1.
        int languageIndex;
        if ((byte8[8] & 0x20) == 0x20) {
            languageIndex = 0;
        } else if ((byte8[8] & 0x40) == 0x40) {
            languageIndex = 1;
        } else if ((byte8[8] & 0x80) == 0x80) {
            languageIndex = 2;
        } else {
            languageIndex = 0;
        }
        return languageIndex;
    }

    /**
     * 选择语言时，只能选择一个。0：中文、1：英文、2：关
     *
     * @param data 一条消息
     * @return the languageIndex
     */
    private int getLanguageIndex(String data) {
        // Bit 7 of byte 6 gives 0, else bit 6 of byte 7 gives 1, else bit 7 of byte 7 gives 2; no
        // bit gives 0.
        int state;
        int b1 = HexUtil.hexToInt(data.substring(12, 14));
        int b2 = HexUtil.hexToInt(data.substring(14, 16));

        int bit0 = b1 >>> 7 & 0x01;
        int bit1 = b2 >>> 6 & 0x01;
        int bit2 = b2 >>> 7 & 0x01;

        if (bit0 == 1) {
            state = 0;
        } else if (bit1 == 1) {
            state = 1;
        } else if (bit2 == 1) {
            state = 2;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * 1：来源电源、2：来源蓝牙、3：来源屏幕
     *
     * @param byte11 一条消息的字节数组
     * @return 来源
     */
    private int getSource(byte[] byte11) {
        // Priority is bit 5, then bit 7, then bit 6 of b[11], giving 1, 2 and 3; no bit set also
        // gives 1, e.g. 0xC0 gives 2.
        int source;
        if ((byte11[11] >>> 5 & 0x01) == 0x01) {
            source = 1;
        } else if ((byte11[11] >>> 7 & 0x01) == 0x01) {
            source = 2;
        } else if ((byte11[11] >>> 6 & 0x01) == 0x01) {
            source = 3;
        } else {
            source = 1;
        }
        return source;
    }

    /**
     * 1：来源电源、2：来源蓝牙、3：来源屏幕
     *
     * @param byte8 状态字节
     * @return 来源
     */
    private int getSource(int byte8) {
        // Reads the byte-6 status value of a 7BB305 frame: bit 3 gives 1, bit 6 gives 2, bit 5
        // gives 3, none gives 1; e.g. 0x60 gives 2.
        int source;
        if ((byte8 >>> 3 & 0x01) == 0x01) {
            source = 1;
        } else if ((byte8 >>> 6 & 0x01) == 0x01) {
            source = 2;
        } else if ((byte8 >>> 5 & 0x01) == 0x01) {
            source = 3;
        } else {
            source = 1;
        }
        return source;
    }

    /**
     * Each setter replaces one slot; passing null turns that notification off, since every use
     * checks for null.
     */
    public void setBleCurrentProgram(BleCallback.BleCurrentProgram bleCurrentProgram) {
        this.bleCurrentProgram = bleCurrentProgram;
    }

    public void setBleHomeDetail(BleCallback.BleHomeDetail bleHomeDetail) {
        this.bleHomeDetail = bleHomeDetail;
    }

    public void setBleHomeDetail8602(BleCallback.BleHomeDetail8602 bleHomeDetail8602) {
        this.bleHomeDetail8602 = bleHomeDetail8602;
    }

    public void setBleIntelligentMassage(BleCallback.BleIntelligentMassage bleIntelligentMassage) {
        this.bleIntelligentMassage = bleIntelligentMassage;
    }

    public void setBlePainCheck(BleCallback.BlePainCheck blePainCheck) {
        this.blePainCheck = blePainCheck;
    }

    public void setBleVoiceWakeUp(BleCallback.BleVoiceWakeUp bleVoiceWakeUp) {
        this.bleVoiceWakeUp = bleVoiceWakeUp;
    }

    /**
     * Maps one fault byte to a number: group i times 8 plus the set bit's position counted from 1,
     * e.g. i 2 with 0x80 gives 24. Zero, or a byte with several bits set, gives an empty string.
     */
    private String errorCode(int i, int b) {
        String code = "";
        if (b == 0x01) {
            code = String.valueOf(i * 8 + 1);
        } else if (b == 0x02) {
            code = String.valueOf(i * 8 + 2);
        } else if (b == 0x04) {
            code = String.valueOf(i * 8 + 3);
        } else if (b == 0x08) {
            code = String.valueOf(i * 8 + 4);
        } else if (b == 0x10) {
            code = String.valueOf(i * 8 + 5);
        } else if (b == 0x20) {
            code = String.valueOf(i * 8 + 6);
        } else if (b == 0x40) {
            code = String.valueOf(i * 8 + 7);
        } else if (b == 0x80) {
            code = String.valueOf(i * 8 + 8);
        }
        return code;
    }

    /**
     * Runs the retry decision for each timer check on the thread the helper was built on. It holds
     * the helper weakly, so a message handled after the helper is collected is dropped.
     */
    private static class BleHandler extends Handler {

        private WeakReference<BleHelper> bleHelper;

        private BleHandler(BleHelper helper) {
            this.bleHelper = new WeakReference<>(helper);
        }

        /**
         * mTimerTask holds only the most recently created task, whatever its head. Cancelling here
         * stops that task only when it belongs to this group. The stored result is cleared too, so
         * a later check does not see this command's reply.
         */
        private void cancelSendCommand(BleHelper helper) {
            helper.sendHead = "";
            helper.sendCommand = "";
            helper.resultCommand = "";
            helper.count = 0;
            cancelTask(helper, "7BA1", "7BA003");
        }

        private void cancelCombinedSendCommand(BleHelper helper) {
            helper.combinedSendHead = "";
            helper.combinedSendCommand = "";
            helper.combinedResultCommand = "";
            helper.combinedCount = 0;
            cancelTask(helper, "7BAF");
        }

        private void cancelIntelligentSendCommand(BleHelper helper) {
            helper.intelligentSendHead = "";
            helper.intelligentSendCommand = "";
            helper.intelligentResultCommand = "";
            helper.intelligentCount = 0;
            cancelTask(helper, "7BA903");
        }

        private void cancelHeartRateSendCommand(BleHelper helper) {
            helper.heartRateSendHead = "";
            helper.heartRateSendCommand = "";
            helper.heartRateResultCommand = "";
            helper.heartRateCount = 0;
            cancelTask(helper, "7BAA06");
        }

        /**
         * Cancels the current task only when its head is one of the group's heads; a task from
         * another group keeps running, and earlier tasks of this group are not reached through
         * this field.
         */
        private void cancelTask(BleHelper helper, String... heads) {
            if (Arrays.asList(heads).contains(helper.mTimerTask.head)) {
                helper.mTimerTask.cancel();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleHelper helper = bleHelper.get();
            if (null == helper) {
                return;
            }
            // msg.obj is the CommandBean snapshot MyTimerTask built; what selects the group: 1 for
            // 7BA1 and 7BA003, 2 intelligent, 3 heart rate, 4 combined.
            CommandBean commandBean = (CommandBean) msg.obj;
            String head = commandBean.getSendHead();
            String command = commandBean.getSendCommand();
            String result = commandBean.getResultCommand();
            LogUtil.i(TAG, "handleMessage --- commandBean = " + commandBean);

            switch (msg.what) {
                case 1: // 发送普通命令
                    LogUtil.i(TAG, "handleMessage --- bleHelper.count = " + helper.count);
                    // An empty payload, as after the group has been cleared, ends the group
                    // without writing.
                    if (TextUtils.isEmpty(command)) { // 发送内容为空，则取消发送
                        cancelSendCommand(helper);
                        LogUtil.i(TAG_WIFI, "handleMessage --- 没发出去就不做处理");
                        return;
                    }
                    // No reply yet: resend while fewer than three writes were made. The counter
                    // rises on each write, so the writes run 1, 2, 3 and the check after the third
                    // cancels.
                    if (TextUtils.isEmpty(result)) { // 未收到回应帧
                        if (helper.count >= 3) {
                            cancelSendCommand(helper);
                            LogUtil.i(TAG_WIFI, "handleMessage --- 第三个300ms未收到就不需要再发了");
                        } else {
                            // Resending goes back through sendCommand, which writes, raises the
                            // counter and arms a fresh check, so the loop continues until a reply
                            // or the cap ends it.
                            helper.sendCommand(head, command);
                            LogUtil.i(TAG_WIFI, "handleMessage --- 重发指令 --- 1");
                        }
                    } else { // result有值
                        // For Wi-Fi packets a reply starting with F is success and ends the group;
                        // any other reply leaves the group as it is with no further check armed.
                        if (head.equals("7BA1")) {
                            if (TextUtils.isEmpty(result)) {
                                if (helper.count >= 3) {
                                    cancelSendCommand(helper);
                                    LogUtil.i(TAG_WIFI, "handleMessage --- 第三次发送失败就不需要再发了");
                                } else {
                                    helper.sendCommand(head, command);
                                    LogUtil.i(TAG_WIFI, "handleMessage --- 重发指令 --- 2");
                                }
                            } else if (result.startsWith("F")) { // 以F开头的结果 发送成功
                                cancelSendCommand(helper);
                                LogUtil.i(TAG_WIFI, "handleMessage --- 发送成功");
                            }
                        } else {
                            // For 7BA003, FF is a failure retried under the same three-write cap;
                            // any other reply is success.
                            if (result.equals("FF")) { // 发送失败，重发
                                if (helper.count >= 3) {
                                    cancelSendCommand(helper);
                                    LogUtil.i(TAG_WIFI, "handleMessage --- 第三次发送失败就不需要再发了");
                                } else {
                                    helper.sendCommand(head, command);
                                    LogUtil.i(TAG_WIFI, "handleMessage --- 重发指令 --- 2");
                                }
                            } else {
                                cancelSendCommand(helper);
                                LogUtil.i(TAG_WIFI, "handleMessage ---发送成功");
                            }
                        }
                    }
                    break;
                case 2: // 智能按摩
                    LogUtil.i(TAG, "handleMessage ---智能按摩：bleHelper.intelligentCount = " + helper.intelligentCount);
                    if (TextUtils.isEmpty(command)) {
                        cancelIntelligentSendCommand(helper);
                        LogUtil.i(TAG, "handleMessage ---智能按摩：没发出去就不做处理");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) { // 未收到回应帧
                        if (helper.intelligentCount >= 3) {
                            cancelIntelligentSendCommand(helper);
                            LogUtil.i(TAG, "handleMessage ---智能按摩：第二个200ms未收到就不需要再发了");
                        } else {
                            helper.sendCommand(head, command);
                            LogUtil.i(TAG, "handleMessage ---智能按摩：重发指令 --- 1");
                        }
                    } else { // result有值
                        // AA is the failure reply for this group; after three writes it gives up.
                        if (result.equals("AA")) { // 发送失败，重发
                            if (helper.intelligentCount >= 3) {
                                cancelIntelligentSendCommand(helper);
                                LogUtil.i(TAG, "handleMessage ---智能按摩：第三次发送失败就不需要再发了");
                            } else {
                                helper.sendCommand(head, command);
                                LogUtil.i(TAG, "handleMessage ---智能按摩：重发指令 --- 2");
                            }
                        } else {
                            cancelIntelligentSendCommand(helper);
                            LogUtil.i(TAG, "handleMessage ---智能按摩：发送成功");
                        }
                    }
                    break;
                case 3: // 用户基础心率
                    LogUtil.i(TAG, "handleMessage ---用户基础心率：bleHelper.heartRateCount = " + helper.heartRateCount);
                    if (TextUtils.isEmpty(command)) {
                        cancelHeartRateSendCommand(helper);
                        LogUtil.i(TAG, "handleMessage ---用户基础心率：没发出去就不做处理");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) { // 未收到回应帧
                        // Its timer check has no count guard, so a missing reply is capped here at
                        // three writes, as in the other groups.
                        if (helper.heartRateCount >= 3) {
                            cancelHeartRateSendCommand(helper);
                            LogUtil.i(TAG, "handleMessage ---用户基础心率：第三个300ms未收到就不需要再发了");
                        } else {
                            helper.sendCommand(head, command);
                            LogUtil.i(TAG, "handleMessage ---用户基础心率：重发指令 --- 1");
                        }
                    } else { // result有值
                        // 66 is the only success reply; any other value triggers another write
                        // through sendCommand.
                        if (result.equals("66")) {
                            cancelHeartRateSendCommand(helper);
                            LogUtil.i(TAG, "handleMessage ---用户基础心率：发送成功");
                        } else {
                            helper.sendCommand(head, command);
                            LogUtil.i(TAG, "handleMessage ---用户基础心率：重发指令 --- 2");
                        }
                    }
                    break;
                case 4: // 发送组合程序命令
                    LogUtil.i(TAG, "handleMessage ---组合程序：bleHelper.combinedCount = " + helper.combinedCount);
                    if (TextUtils.isEmpty(command)) { // 发送内容为空，则取消发送
                        cancelCombinedSendCommand(helper);
                        LogUtil.i(TAG_WIFI, "handleMessage ---组合程序：没发出去就不做处理");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) { // 未收到回应帧
                        if (helper.combinedCount >= 3) {
                            cancelCombinedSendCommand(helper);
                            LogUtil.i(TAG_WIFI, "handleMessage --- 组合程序：第三个300ms未收到就不需要再发了");
                        } else {
                            helper.sendCommand(head, command);
                            LogUtil.i(TAG_WIFI, "handleMessage ---组合程序：重发指令 --- 1");
                        }
                    } else { // result有值
                        if (result.equals("AA")) { // 发送失败，重发
                            if (helper.combinedCount >= 3) {
                                cancelCombinedSendCommand(helper);
                                LogUtil.i(TAG_WIFI, "handleMessage --- 第三次发送失败就不需要再发了");
                            } else {
                                helper.sendCommand(head, command);
                                LogUtil.i(TAG_WIFI, "handleMessage --- 重发指令 --- 2");
                            }
                        } else { // 发送成功
                            cancelCombinedSendCommand(helper);
                            LogUtil.i(TAG_WIFI, "handleMessage ---组合程序：发送成功");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Non-static, so the check reads the helper's group fields as they are when it fires, not the
     * values of the send that armed it.
     */
    private class MyTimerTask extends TimerTask {
        private String head;
        private Timer timer;

        private MyTimerTask(String head) {
            this.head = head;

            // Every MyTimerTask gets its own Timer, which runs this task once, 300 ms later. So
            // each guarded sendCommand schedules exactly one check. The Timer's thread posts that
            // check to bleHandler, which runs it and reaches the helper by posting a message.
            timer = new Timer();
            // 延迟300毫秒执行
            timer.schedule(this, 300);
        }

        /**
         * Also stops the task's private Timer, so its thread ends even when the task is cancelled
         * before it runs.
         */
        @Override
        public boolean cancel() {
            timer.cancel();
            return super.cancel();
        }

        /**
         * Runs on the Timer's own thread; cancelling the Timer there lets that thread end after
         * this single run, and the group fields are then read on the handler's thread.
         */
        @Override
        public void run() {
            timer.cancel();
            bleHandler.post(this::check);
        }

        private void check() {
            switch (head) {
                case "7BA1":
                case "7BA003":
                    LogUtil.i(TAG_WIFI, "MyTimerTask --- count = " + count);
                    // A count above 3 skips the check, so no message is posted and the group stays
                    // as it is.
                    if (count > 3) {
                        return;
                    }
                    CommandBean commandBean = new CommandBean();
                    // The bean is a snapshot, upper-cased so reply comparisons such as FF and the
                    // F prefix match whatever the case; null or empty fields become empty strings.
                    commandBean.setSendHead(TextUtils.isEmpty(sendHead) ? "" : sendHead.toUpperCase());
                    commandBean.setSendCommand(TextUtils.isEmpty(sendCommand) ? "" : sendCommand.toUpperCase());
                    commandBean.setResultCommand(TextUtils.isEmpty(resultCommand) ? "" : resultCommand.toUpperCase());
                    LogUtil.i(TAG_WIFI, "MyTimerTask --- commandBean = " + commandBean);
                    bleHandler.obtainMessage(1, commandBean).sendToTarget();
                    break;
                case "7BA903":
                    LogUtil.i(TAG, "MyTimerTask --- intelligentCount = " + intelligentCount);
                    if (intelligentCount > 3) {
                        return;
                    }
                    CommandBean intelligentCommandBean = new CommandBean();
                    intelligentCommandBean.setSendHead(TextUtils.isEmpty(intelligentSendHead) ? "" : intelligentSendHead.toUpperCase());
                    intelligentCommandBean.setSendCommand(TextUtils.isEmpty(intelligentSendCommand) ? "" : intelligentSendCommand.toUpperCase());
                    intelligentCommandBean.setResultCommand(TextUtils.isEmpty(intelligentResultCommand) ? "" : intelligentResultCommand.toUpperCase());
                    LogUtil.i(TAG, "MyTimerTask --- intelligentCommandBean = " + intelligentCommandBean);
                    bleHandler.obtainMessage(2, intelligentCommandBean).sendToTarget();
                    break;
                case "7BAA06":
                    LogUtil.i(TAG, "MyTimerTask --- heartRateCount = " + heartRateCount);
                    CommandBean heartRateCommandBean = new CommandBean();
                    heartRateCommandBean.setSendHead(TextUtils.isEmpty(heartRateSendHead) ? "" : heartRateSendHead.toUpperCase());
                    heartRateCommandBean.setSendCommand(TextUtils.isEmpty(heartRateSendCommand) ? "" : heartRateSendCommand.toUpperCase());
                    heartRateCommandBean.setResultCommand(TextUtils.isEmpty(heartRateResultCommand) ? "" : heartRateResultCommand.toUpperCase());
                    LogUtil.i(TAG, "MyTimerTask --- heartRateCommandBean = " + heartRateCommandBean);
                    bleHandler.obtainMessage(3, heartRateCommandBean).sendToTarget();
                    break;
                case "7BAF":
                    LogUtil.i(TAG_WIFI, "MyTimerTask --- combinedCount = " + combinedCount);
                    if (combinedCount > 3) {
                        return;
                    }
                    CommandBean combinedCommandBean = new CommandBean();
                    combinedCommandBean.setSendHead(TextUtils.isEmpty(combinedSendHead) ? "" : combinedSendHead.toUpperCase());
                    combinedCommandBean.setSendCommand(TextUtils.isEmpty(combinedSendCommand) ? "" : combinedSendCommand.toUpperCase());
                    combinedCommandBean.setResultCommand(TextUtils.isEmpty(combinedResultCommand) ? "" : combinedResultCommand.toUpperCase());
                    LogUtil.i(TAG_WIFI, "MyTimerTask --- combinedCommandBean = " + combinedCommandBean);
                    bleHandler.obtainMessage(4, combinedCommandBean).sendToTarget();
                    break;
            }
        }
    }
}
