/*
 * Builds usage and health-data event records for a massage chair app and hands each one to the
 * UikitManager method of the same name for upload. One shared instance reads the device and user
 * identity once, at construction: the IMEI from AppUtil, and the area code, type code, serial
 * number, central board version and user id from preferences. Each public method then fills a
 * typed payload, wraps it in a BaseEvent or BaseData with the user id, IMEI, creation time and its
 * own fixed type code, and passes the wrapper on. The instance also keeps two session ids, uuid
 * and uuidAdvanced, which group related program events. Starting a program mints a new uuid and
 * clears uuidAdvanced, while positioning, width and advanced operations share uuidAdvanced.
 * Register and login overwrite userId, and every later event sends the new value.
 */
package com.melrirex.project628x9.util.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.melrirex.project.bean.event.AcheEvent;
import com.melrirex.project.bean.event.AdvancedOperationEvent;
import com.melrirex.project.bean.event.AirStrengthAdjustEvent;
import com.melrirex.project.bean.event.BaseData;
import com.melrirex.project.bean.event.BaseEvent;
import com.melrirex.project.bean.event.BloodOxygenEvent;
import com.melrirex.project.bean.event.BloodPressureEvent;
import com.melrirex.project.bean.event.BloodSugarEvent;
import com.melrirex.project.bean.event.BodyFatEvent;
import com.melrirex.project.bean.event.CollectEvent;
import com.melrirex.project.bean.event.EcgEvent;
import com.melrirex.project.bean.event.FootRollerEvent;
import com.melrirex.project.bean.event.FourStrengthAdjustEvent;
import com.melrirex.project.bean.event.HeartRateEvent;
import com.melrirex.project.bean.event.KneadingSpeedAdjustEvent;
import com.melrirex.project.bean.event.LightAdjustEvent;
import com.melrirex.project.bean.event.LoginEvent;
import com.melrirex.project.bean.event.LogoutEvent;
import com.melrirex.project.bean.event.PositioningAdjustEvent;
import com.melrirex.project.bean.event.SittingAdjustEvent;
import com.melrirex.project.bean.event.StartProgramEvent;
import com.melrirex.project.bean.event.StrikeStrengthAdjustEvent;
import com.melrirex.project.bean.event.ThermometerEvent;
import com.melrirex.project.bean.event.UserRegisterEvent;
import com.melrirex.project.bean.event.WarmPartEvent;
import com.melrirex.project.bean.event.WidthAdjustEvent;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import java.util.UUID;

/**
 * 数据收集工具类
 *
 */
public class CollectDataUtil {

    private static final String TAG = "CollectDataUtil";

    /**
     * Fetched once in the constructor; every event method ends by handing its finished wrapper to
     * the method of the same name on this manager.
     */
    private UikitManager mUikitManager;

    // 用户 ID
    private int userId;
    // IMEI 号码
    private String imeiNumber;
    // 国家区域编码
    private String areaCode;
    // 设备类型码
    private String typeCode;
    // 设备序列号
    private String serialNumber;
    // 中心板版本号
    private String centralVersion;

    /**
     * Session id for events of non-type-4 programs, with "" meaning none. startProgramEvent always
     * replaces it. warmPartEvent, footRollerEvent and the non-4 branch of getUUIDResult create it
     * only when empty. positioningAdjustEvent, widthAdjustEvent and the type-4 branch of
     * getUUIDResult clear it.
     */
    private String uuid = "";
    /**
     * Session id for type-4 (advanced) events, with "" meaning none. It is created only when
     * empty, so successive positioning, width, advanced and type-4 strength events share one
     * value. startProgramEvent or a non-type-4 getUUIDResult call clears it, and the next advanced
     * event then mints a fresh one.
     */
    private String uuidAdvanced = "";

    // 线程安全的单例模式
    private static volatile CollectDataUtil mInstance = null;

    /**
     * All identity fields are read only here, so later preference changes are not seen by this
     * instance. The one exception is userId, which userRegister and loginEvent overwrite in
     * memory.
     */
    private CollectDataUtil(Context context) {
        // 获取设备管理器对象
        mUikitManager = UikitManager.getInstance(context);

        // 设备唯一码
        imeiNumber = AppUtil.getImeiNumber(context);
        // SharedPreferences 工具类
        PreferenceUtil pref = PreferenceUtil.newInstance();
        // 国家区域编码
        areaCode = pref.getStringValue("country_areaCode", "");
        // 设备类型码
        typeCode = pref.getStringValue("device_type_code", "");
        // 设备序列号
        serialNumber = pref.getStringValue("serial_number", "");
        // Falls back to a second preference key when the first is empty. For example, if
        // "serial_number" is unset but "device_serial_no" holds a value, that value is used. If
        // both are empty, serialNumber stays "" and every event sends an empty sn.
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = pref.getStringValue("device_serial_no", "");
        }
        // 中心板版本号
        centralVersion = pref.getStringValue("central_version", "");
        // 用户 ID
        userId = pref.getIntValue("user_id", -1);

        // These log the values captured at construction, which every later event reuses.
        LogUtil.i(TAG, "CollectDataUtil ---IMEI 号--- imeiNumber = " + imeiNumber);
        LogUtil.i(TAG, "CollectDataUtil ---国家区域编码--- areaCode = " + areaCode);
        LogUtil.i(TAG, "CollectDataUtil ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "CollectDataUtil ---设备序列号--- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "CollectDataUtil ---中心板版本号--- centralVersion = " + centralVersion);
        LogUtil.i(TAG, "CollectDataUtil ---用户 ID--- userId = " + userId);
    }

    /**
     * Lazily creates the single instance. Only the first caller's context is used; any context
     * passed on later calls is ignored.
     */
    public static CollectDataUtil getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each building an instance. The field is
        // volatile, so other threads see a fully built object.
        if (mInstance == null) {
            synchronized (UikitManager.class) {
                if (mInstance == null) {
                    mInstance = new CollectDataUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 用户注册事件
     *
     * @param userType 用户类型（码）
     */
    public void userRegister(User user, String userType) {
        LogUtil.i(TAG, "userRegister --- userType = " + userType);
        // The extension data always carries the country area code, even when user is null. The
        // profile fields below are added only when both user and its inner UserBean are present.
        UserRegisterEvent.ExtData extData = new UserRegisterEvent.ExtData();
        extData.setCountry(areaCode);
        if (null != user) {
            LogUtil.i(TAG, "userRegister --- user = " + user);
            UserBean userBean = user.getUser();
            if (null != userBean) {
                // Overwrites the shared userId, so every later event carries the registered user's
                // id. If user or its bean is null, the previous value is kept, which can be the -1
                // default read from preferences.
                userId = userBean.getUserId();
                extData.setNickName(userBean.getNickName());
                // Height and weight are sent as their String.valueOf text rather than as numbers.
                extData.setHeight(String.valueOf(userBean.getHeight()));
                extData.setWeight(String.valueOf(userBean.getWeight()));
            }
        }
        LogUtil.i(TAG, "userRegister --- userId = " + userId);

        // 事件需要的数据
        UserRegisterEvent data = new UserRegisterEvent();
        // The id goes out as text. With no stored user and no bean, this is "-1".
        data.setUserId(String.valueOf(userId));
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setUserType(userType);
        if (null != user) {
            UserBean userBean = user.getUser();
            if (null != userBean) {
                data.setMobile(userBean.getMobile());
                // Only a sex value of 0 maps to "0". Any other value, such as 1 or 2, is sent as
                // "1".
                data.setSex(userBean.getSex() == 0 ? "0" : "1");
                data.setName(userBean.getUserName());
            }
        }
        // The extension object built above is attached last. Its fields may still be unset if no
        // user bean was available.
        data.setExtData(extData);

        // 上传业务数据（用户注册事件）
        mUikitManager.userRegister(data);
    }

    /**
     * 用户登录事件
     * <p>
     * userId: 用户 ID
     * imei: 设备唯一码
     * createTime: 创建时间
     * type: 用户登录事件
     * datas: 见下方说明
     *
     * @param userType 用户类型
     */
    public void loginEvent(User user, String userType) {
        // Login details go into a LoginEvent payload, which is then wrapped in a BaseEvent.
        // Registration instead sets fields directly on its own event type.
        LogUtil.i(TAG, "loginEvent --- userType = " + userType);
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUserType(userType);
        if (null != user) {
            LogUtil.i(TAG, "loginEvent --- user = " + user);
            UserBean userBean = user.getUser();
            if (null != userBean) {
                // As in userRegister, this replaces the shared userId that all later events send.
                // A null user or bean leaves it unchanged.
                userId = userBean.getUserId();
                loginEvent.setName(userBean.getUserName());
                loginEvent.setMobile(userBean.getMobile());
            }
        }
        LogUtil.i(TAG, "loginEvent --- userId = " + userId);

        // 基础事件需要的数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        // Each method sets its own fixed type code on the wrapper, and that code tells the
        // receiving side which payload to expect.
        data.setType("EC0001");
        data.setEventValues(loginEvent);

        // 上传业务数据（用户登录事件）
        mUikitManager.loginEvent(data);
    }

    /**
     * 退出登录事件
     */
    public void logoutEvent() {
        // Logout does not change userId, so events sent after it keep the same id until another
        // register or login call.
        LogUtil.i(TAG, "logoutEvent --- userId = " + userId);

        // No fields are set on this payload here; the wrapper alone carries the user, IMEI and
        // time.
        LogoutEvent logoutEvent = new LogoutEvent();

        // 基础事件需要的数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0002");
        data.setEventValues(logoutEvent);

        // 上传业务数据（退出登录事件）
        mUikitManager.logoutEvent(data);
    }

    /**
     * 收藏程序事件
     * <p>
     * userId：用户id
     * sn：设备序列号
     * imei：设备唯一码
     * createTime：创建时间
     * type：收藏程序事件
     * datas：见下方说明
     *
     * @param program 程序对象
     */
    public void collectEvent(ProgramListBean program) {
        LogUtil.i(TAG, "collectEvent --- program = " + program);
        LogUtil.i(TAG, "collectEvent --- userId = " + userId);
        LogUtil.i(TAG, "collectEvent --- serialNumber = " + serialNumber);

        // 事件需要的数据（程序对象）
        CollectEvent collectEvent = new CollectEvent();
        // program must be non-null, because getId is called on it directly. The id is sent as
        // text.
        collectEvent.setId(String.valueOf(program.getId()));
        // A null or empty name is sent as "" so the field is never null. The same pattern is used
        // for names and commands throughout this class.
        collectEvent.setName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        // The payload type is always this fixed label, whatever the program's own type code.
        collectEvent.setType("程序");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0003");
        data.setEventValues(collectEvent);

        // 上传业务数据（收藏程序事件）
        mUikitManager.collectEvent(data);
    }

    /**
     * 开始/停止按摩程序事件
     * <p>
     * userId：用户id
     * sn：设备序列号
     * imei：设备唯一码
     * createTime：创建时间
     * type：开始/停止按摩程序事件
     * datas：见下方说明
     *
     * @param program 程序对象
     */
    public void startProgramEvent(ProgramListBean program, boolean isStart) {
        // A null program returns before anything is uploaded, and both session ids are left
        // untouched.
        if (program == null) {
            return;
        }

        int programType = program.getType();

        // 类型 3 且备注为 "2" 的程序不记录
        String programRemarks = program.getRemarks();
        // The skip check runs before the ids are reset, so a skipped program does not disturb the
        // current session. For example, type 3 with remarks "2" returns here, while type 3 with
        // remarks "1", or type 2 with remarks "2", goes on.
        if (programType == 3 && !TextUtils.isEmpty(programRemarks) && "2".equals(programRemarks)) {
            return;
        }

        // 将上一个程序的高级按摩程序 UUID 清空
        uuidAdvanced = "";
        // 每次更换程序或者按摩模式，将UUID重置，用于区分是同一个程序或者模式下
        uuid = getUUID();
        LogUtil.i(TAG, "startProgramEvent --- program = " + program);
        LogUtil.i(TAG, "startProgramEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "startProgramEvent --- uuid = " + uuid);
        LogUtil.i(TAG, "startProgramEvent --- userId = " + userId);
        LogUtil.i(TAG, "startProgramEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "startProgramEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "startProgramEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        StartProgramEvent programEvent = new StartProgramEvent();
        programEvent.setDeviceType(typeCode);
        programEvent.setVersion(centralVersion);
        programEvent.setUuid(uuid);
        // Start sends "1" and stop sends "2". Both paths mint a new uuid above, so a stop event
        // never shares a uuid with the start event before it.
        programEvent.setStatus(isStart ? "1" : "2");
        // The type is translated through getCollectProgramType. A program of type 2 is sent as
        // "3".
        programEvent.setType(getCollectProgramType(programType));
        programEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        String command = program.getCommand();
        // Blanks the command for a null or empty command and for every type-4 program. This also
        // guarantees command is non-null before length() is called below.
        if (TextUtils.isEmpty(command) || programType == 4) {
            command = "";
        }
        // For type 3, a six-character command keeps only its first four characters; for example,
        // "ABCDEF" becomes "ABCD". Commands of any other length, or of other types, are sent
        // unchanged.
        if (programType == 3 && command.length() == 6) {
            command = command.substring(0, 4);
        }
        programEvent.setProgram(command);
        // The source value is read from the MassageArmchair singleton at send time, not passed in
        // by the caller.
        programEvent.setSource(String.valueOf(MassageArmchair.getInstance().getSource()));

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0004");
        data.setEventValues(programEvent);

        // 上传业务数据（开始/停止按摩程序）
        mUikitManager.startProgramEvent(data);
    }

    /**
     * 坐姿调整事件
     *
     * @param model 坐姿调整为几号位
     */
    public void sittingAdjustEvent(String model) {
        // Sitting adjustment touches no session id and sends no version or program fields, only
        // the position model and device type.
        LogUtil.i(TAG, "sittingAdjustEvent --- model = " + model);
        LogUtil.i(TAG, "sittingAdjustEvent --- userId = " + userId);
        LogUtil.i(TAG, "sittingAdjustEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "sittingAdjustEvent --- serialNumber = " + serialNumber);

        // 事件需要的数据
        SittingAdjustEvent sittingAdjustEvent = new SittingAdjustEvent();
        sittingAdjustEvent.setModel(model);
        sittingAdjustEvent.setDeviceType(typeCode);

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0006");
        data.setEventValues(sittingAdjustEvent);

        // 上传业务数据（坐姿调整事件）
        mUikitManager.sittingAdjustEvent(data);
    }

    /**
     * 灯光调整事件
     *
     * @param command 控制指令字符串
     */
    public void lightAdjustEvent(String command) {
        // Like sittingAdjustEvent, this sends only the command and device type, with no session id
        // or program data.
        LogUtil.i(TAG, "lightAdjustEvent --- command = " + command);

        // 事件需要的数据
        LightAdjustEvent lightAdjustEvent = new LightAdjustEvent();
        lightAdjustEvent.setCommand(command);
        lightAdjustEvent.setDeviceType(typeCode);

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0007");
        data.setEventValues(lightAdjustEvent);

        // 上传业务数据（灯光调整事件）
        mUikitManager.lightAdjustEvent(data);
    }

    /**
     * 定位穴位模式调整事件
     * <p>
     * userId：用户id
     * sn：设备序列号
     * imei：设备唯一码
     * createTime：创建时间
     * type：定位穴位模式
     * datas：见下方说明
     *
     * @param program       程序对象
     * @param model         模式调整为几号位
     * @param fixedPosition 定位穴位的位置
     */
    public void positioningAdjustEvent(ProgramListBean program, String model, int fixedPosition) {

        // 将上一个程序的唯一码清空
        uuid = "";
        // 判断高级按摩的唯一码，为空重置
        if (TextUtils.isEmpty(uuidAdvanced)) {
            // uuid has just been cleared, so the next event that needs an ordinary session id
            // creates a new one. uuidAdvanced is reused if one already exists, so repeated
            // positioning changes share it.
            uuidAdvanced = getUUID();
        }
        LogUtil.i(TAG, "positioningAdjustEvent --- program = " + program);
        LogUtil.i(TAG, "positioningAdjustEvent --- model = " + model);
        LogUtil.i(TAG, "positioningAdjustEvent --- fixedPosition = " + fixedPosition);
        LogUtil.i(TAG, "positioningAdjustEvent --- uuidAdvanced = " + uuidAdvanced);
        LogUtil.i(TAG, "positioningAdjustEvent --- userId = " + userId);
        LogUtil.i(TAG, "positioningAdjustEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "positioningAdjustEvent --- serialNumber = " + serialNumber);

        // 事件需要的数据
        PositioningAdjustEvent positioningAdjustEvent = new PositioningAdjustEvent();
        // program must be non-null, since its type, name and command are all read. The type is
        // translated the same way as in startProgramEvent.
        positioningAdjustEvent.setType(getCollectProgramType(program.getType()));
        positioningAdjustEvent.setDeviceType(typeCode);
        positioningAdjustEvent.setVersion(centralVersion);
        positioningAdjustEvent.setUuid(uuidAdvanced);
        positioningAdjustEvent.setModel(model);
        // The int position is sent as its decimal text; for example, 3 becomes "3".
        positioningAdjustEvent.setFixedPosition(String.valueOf(fixedPosition));
        positioningAdjustEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        positioningAdjustEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0008");
        data.setEventValues(positioningAdjustEvent);

        // 上传业务数据（定位穴位模式调整事件）
        mUikitManager.positioningAdjustEvent(data);
    }

    /**
     * 背部按摩宽度调整事件
     * <p>
     * userId：用户id
     * sn：设备序列号
     * imei：设备唯一码
     * createTime：创建时间
     * type：背部按摩宽度调整事件
     * datas：见下方说明
     *
     * @param program   程序对象
     * @param widthGear 宽度档位值
     */
    public void widthAdjustEvent(ProgramListBean program, int widthGear) {

        // 将上一个程序的唯一码清空
        uuid = "";
        // 判断高级按摩的唯一码，为空重置
        if (TextUtils.isEmpty(uuidAdvanced)) {
            // Session handling matches positioningAdjustEvent: uuid is cleared, and uuidAdvanced
            // is created only if empty, so positioning and width changes in one advanced session
            // share an id.
            uuidAdvanced = getUUID();
        }
        LogUtil.i(TAG, "widthAdjustEvent --- program = " + program);
        LogUtil.i(TAG, "widthAdjustEvent --- widthGear = " + widthGear);
        LogUtil.i(TAG, "widthAdjustEvent --- uuidAdvanced = " + uuidAdvanced);
        LogUtil.i(TAG, "widthAdjustEvent --- userId = " + userId);
        LogUtil.i(TAG, "widthAdjustEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "widthAdjustEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "widthAdjustEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        WidthAdjustEvent widthAdjustEvent = new WidthAdjustEvent();
        widthAdjustEvent.setType(getCollectProgramType(program.getType()));
        widthAdjustEvent.setDeviceType(typeCode);
        widthAdjustEvent.setVersion(centralVersion);
        widthAdjustEvent.setUuid(uuidAdvanced);
        // The gear is sent as decimal text, in the same way as fixedPosition in
        // positioningAdjustEvent.
        widthAdjustEvent.setWidthGear(String.valueOf(widthGear));
        widthAdjustEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        widthAdjustEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0009");
        data.setEventValues(widthAdjustEvent);

        // 上传业务数据（背部按摩宽度调整事件）
        mUikitManager.widthAdjustEvent(data);
    }

    /**
     * 力度调整事件
     *
     * @param program  程序对象
     * @param strength 强度位数
     */
    public void fourStrengthAdjustEvent(ProgramListBean program, int strength) {
        LogUtil.i(TAG, "fourStrengthAdjustEvent --- program = " + program);
        LogUtil.i(TAG, "fourStrengthAdjustEvent --- strength = " + strength);
        // These log lines run before getUUIDResult below, so they can show ids that the call is
        // about to clear or create.
        LogUtil.i(TAG, "fourStrengthAdjustEvent --- uuid = " + uuid);
        LogUtil.i(TAG, "fourStrengthAdjustEvent --- uuidAdvanced = " + uuidAdvanced);
        LogUtil.i(TAG, "fourStrengthAdjustEvent --- userId = " + userId);
        LogUtil.i(TAG, "fourStrengthAdjustEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "fourStrengthAdjustEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "fourStrengthAdjustEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        FourStrengthAdjustEvent fourStrengthAdjustEvent = new FourStrengthAdjustEvent();
        fourStrengthAdjustEvent.setType(getCollectProgramType(program.getType()));
        fourStrengthAdjustEvent.setDeviceType(typeCode);
        fourStrengthAdjustEvent.setVersion(centralVersion);
        // The id depends on the program type. Type 4 gets uuidAdvanced and clears uuid; any other
        // type gets uuid and clears uuidAdvanced. Either id is created if it is empty.
        fourStrengthAdjustEvent.setUuid(getUUIDResult(program));
        fourStrengthAdjustEvent.setStrength(String.valueOf(strength));
        fourStrengthAdjustEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        fourStrengthAdjustEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0010");
        data.setEventValues(fourStrengthAdjustEvent);

        // 上传业务数据（力度调整事件）
        mUikitManager.fourStrengthAdjustEvent(data);
    }

    /**
     * 气动力度调整事件
     *
     * @param program  程序对象
     * @param strength 气动力度（强度位数）
     */
    public void airStrengthAdjustEvent(ProgramListBean program, int strength) {
        LogUtil.i(TAG, "airStrengthAdjustEvent --- program = " + program);
        LogUtil.i(TAG, "airStrengthAdjustEvent --- strength = " + strength);
        LogUtil.i(TAG, "airStrengthAdjustEvent --- uuid = " + uuid);
        LogUtil.i(TAG, "airStrengthAdjustEvent --- uuidAdvanced = " + uuidAdvanced);
        LogUtil.i(TAG, "airStrengthAdjustEvent --- userId = " + userId);
        LogUtil.i(TAG, "airStrengthAdjustEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "airStrengthAdjustEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "airStrengthAdjustEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        AirStrengthAdjustEvent airStrengthAdjustEvent = new AirStrengthAdjustEvent();
        airStrengthAdjustEvent.setType(getCollectProgramType(program.getType()));
        airStrengthAdjustEvent.setDeviceType(typeCode);
        airStrengthAdjustEvent.setVersion(centralVersion);
        // The session id is chosen by program type through getUUIDResult, as in
        // fourStrengthAdjustEvent, with the same side effects on both ids.
        airStrengthAdjustEvent.setUuid(getUUIDResult(program));
        airStrengthAdjustEvent.setStrength(String.valueOf(strength));
        airStrengthAdjustEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        airStrengthAdjustEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0011");
        data.setEventValues(airStrengthAdjustEvent);

        // 上传业务数据（气动力度调整事件）
        mUikitManager.airStrengthAdjustEvent(data);
    }

    /**
     * 捶打力度调整事件
     *
     * @param program 程序对象
     * @param speed   捶打速度（强度位数）
     */
    public void strikeStrengthAdjustEvent(ProgramListBean program, int speed) {
        LogUtil.i(TAG, "strikeStrengthAdjustEvent --- program = " + program);
        LogUtil.i(TAG, "strikeStrengthAdjustEvent --- speed = " + speed);
        LogUtil.i(TAG, "strikeStrengthAdjustEvent --- uuid = " + uuid);
        LogUtil.i(TAG, "strikeStrengthAdjustEvent --- uuidAdvanced = " + uuidAdvanced);
        LogUtil.i(TAG, "strikeStrengthAdjustEvent --- userId = " + userId);
        LogUtil.i(TAG, "strikeStrengthAdjustEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "strikeStrengthAdjustEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "strikeStrengthAdjustEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        StrikeStrengthAdjustEvent strikeStrengthAdjustEvent = new StrikeStrengthAdjustEvent();
        strikeStrengthAdjustEvent.setType(getCollectProgramType(program.getType()));
        strikeStrengthAdjustEvent.setDeviceType(typeCode);
        strikeStrengthAdjustEvent.setVersion(centralVersion);
        // The speed value goes into the payload's speed field. The session id follows the same
        // type-based choice as the other strength events.
        strikeStrengthAdjustEvent.setUuid(getUUIDResult(program));
        strikeStrengthAdjustEvent.setSpeed(String.valueOf(speed));
        strikeStrengthAdjustEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        strikeStrengthAdjustEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0012");
        data.setEventValues(strikeStrengthAdjustEvent);

        // 上传业务数据（捶打力度调整事件）
        mUikitManager.strikeStrengthAdjustEvent(data);
    }

    /**
     * 揉捏力度调整事件
     *
     * @param program 程序对象
     * @param speed   揉捏速度（强度位数）
     */
    public void kneadingSpeedAdjustEvent(ProgramListBean program, int speed) {
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent --- program = " + program);
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent --- speed = " + speed);
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent --- uuid = " + uuid);
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent --- uuidAdvanced = " + uuidAdvanced);
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent --- userId = " + userId);
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "kneadingSpeedAdjustEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        KneadingSpeedAdjustEvent kneadingSpeedAdjustEvent = new KneadingSpeedAdjustEvent();
        kneadingSpeedAdjustEvent.setType(getCollectProgramType(program.getType()));
        kneadingSpeedAdjustEvent.setDeviceType(typeCode);
        kneadingSpeedAdjustEvent.setVersion(centralVersion);
        // Handled the same way as strikeStrengthAdjustEvent, using its own payload class and type
        // code.
        kneadingSpeedAdjustEvent.setUuid(getUUIDResult(program));
        kneadingSpeedAdjustEvent.setSpeed(String.valueOf(speed));
        kneadingSpeedAdjustEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        kneadingSpeedAdjustEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0013");
        data.setEventValues(kneadingSpeedAdjustEvent);

        // 上传业务数据（揉捏力度调整事件）
        mUikitManager.kneadingSpeedAdjustEvent(data);
    }

    /**
     * 手法功能键调整事件
     *
     * @param command       控制指令字符串
     * @param operationName 记录操作名称
     */
    public void advancedOperationEvent(String command, String operationName) {
        // The program comes from the MassageArmchair singleton rather than from a parameter. If
        // none is set, the method returns with nothing uploaded and no id created.
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        if (program == null) {
            return;
        }
        // 判断高级按摩的唯一码，为空重置
        if (TextUtils.isEmpty(uuidAdvanced)) {
            // Only uuidAdvanced is used here; uuid is left as it is, unlike in
            // positioningAdjustEvent and widthAdjustEvent.
            uuidAdvanced = getUUID();
        }
        LogUtil.i(TAG, "advancedOperationEvent ---手法命令--- command = " + command);
        LogUtil.i(TAG, "advancedOperationEvent ---操作名称--- operationName = " + operationName);
        LogUtil.i(TAG, "advancedOperationEvent ---用户ID--- userId = " + userId);
        LogUtil.i(TAG, "startProgramEvent ---设备序列号--- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "startProgramEvent ---中心板版本号--- centralVersion = " + centralVersion);
        LogUtil.i(TAG, "startProgramEvent ---按摩程序--- program = " + program);
        LogUtil.i(TAG, "startProgramEvent ---UUID--- uuidAdvanced = " + uuidAdvanced);

        // 事件需要的数据
        AdvancedOperationEvent advancedOperationEvent = new AdvancedOperationEvent();
        // Type, program name and program are fixed values, whatever the current program holds. The
        // current program only decides whether the event is sent at all.
        advancedOperationEvent.setType("4");
        advancedOperationEvent.setDeviceType(typeCode);
        advancedOperationEvent.setVersion(centralVersion);
        advancedOperationEvent.setUuid(uuidAdvanced);
        advancedOperationEvent.setOperationName(operationName);
        advancedOperationEvent.setCommand(command);
        advancedOperationEvent.setProgramName("高级按摩");
        advancedOperationEvent.setProgram("");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0014");
        data.setEventValues(advancedOperationEvent);

        // 上传业务数据（手法功能键调整事件）
        mUikitManager.advancedOperationEvent(data);
    }

    /**
     * 热敷部位开关事件
     *
     * @param position    热敷部位
     * @param switchState 开关值
     */
    public void warmPartEvent(ProgramListBean program, String position, int switchState) {
        // Creates uuid only when empty and never touches uuidAdvanced. After startProgramEvent,
        // the existing program uuid is reused.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUUID();
        }
        LogUtil.i(TAG, "warmPartEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "warmPartEvent --- program = " + program);
        LogUtil.i(TAG, "warmPartEvent --- position = " + position);
        LogUtil.i(TAG, "warmPartEvent --- switchStatus = " + switchState);
        LogUtil.i(TAG, "warmPartEvent --- uuid = " + uuid);
        LogUtil.i(TAG, "warmPartEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "warmPartEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "warmPartEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        WarmPartEvent warmPartEvent = new WarmPartEvent();
        // The raw program type is sent here without getCollectProgramType. For example, type 2
        // goes out as "2", whereas startProgramEvent would send "3".
        warmPartEvent.setType(String.valueOf(program.getType()));
        warmPartEvent.setDeviceType(typeCode);
        warmPartEvent.setVersion(centralVersion);
        warmPartEvent.setUuid(uuid);
        // 热敷部位
        warmPartEvent.setPosition(position);
        // 热敷部位开关
        warmPartEvent.setSwitchStatus(String.valueOf(switchState));
        // program must be non-null, because its name and command are read here and its type above.
        warmPartEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        warmPartEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0015");
        data.setEventValues(warmPartEvent);

        // 上传业务数据（热敷部位开关事件）
        mUikitManager.warmPartEvent(data);
    }

    /**
     * 足底滚轮调整事件
     *
     * @param program     程序对象
     * @param switchState 档位值
     */
    public void footRollerEvent(ProgramListBean program, int switchState) {
        // Uses the same lazy creation of uuid as warmPartEvent, so both share the current ordinary
        // session id.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUUID();
        }
        LogUtil.i(TAG, "footRollerEvent --- program = " + program);
        LogUtil.i(TAG, "footRollerEvent --- switchStatus = " + switchState);
        LogUtil.i(TAG, "footRollerEvent --- uuid = " + uuid);
        LogUtil.i(TAG, "footRollerEvent --- userId = " + userId);
        LogUtil.i(TAG, "footRollerEvent ---设备类型码--- typeCode = " + typeCode);
        LogUtil.i(TAG, "footRollerEvent --- serialNumber = " + serialNumber);
        LogUtil.i(TAG, "footRollerEvent ---中心板版本号--- centralVersion = " + centralVersion);

        // 事件需要的数据
        FootRollerEvent footRollerEvent = new FootRollerEvent();
        // As in warmPartEvent, the untranslated program type is sent.
        footRollerEvent.setType(String.valueOf(program.getType()));
        footRollerEvent.setDeviceType(typeCode);
        footRollerEvent.setVersion(centralVersion);
        footRollerEvent.setUuid(uuid);
        // 开关档位值
        footRollerEvent.setSwitchStatus(String.valueOf(switchState));
        footRollerEvent.setProgramName(TextUtils.isEmpty(program.getName()) ? "" : program.getName());
        footRollerEvent.setProgram(!TextUtils.isEmpty(program.getCommand()) ? program.getCommand() : "");

        // 基础事件数据
        BaseEvent data = new BaseEvent();
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("EC0016");
        data.setEventValues(footRollerEvent);

        // 上传业务数据（足底滚轮档位事件）
        mUikitManager.footRollerEvent(data);
    }

    /**
     * 酸痛点数据
     */
    public void acheData() {
        // 事件需要的数据
        AcheEvent acheEvent = new AcheEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // The health-data methods use a BaseData wrapper filled through setDatas, not BaseEvent
        // through setEventValues. Their type is a word instead of an EC code, and the payload is
        // created with no fields set here.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("ache");
        data.setDatas(acheEvent);

        // 上传业务数据（酸痛点数据）
        mUikitManager.acheData(data);
    }

    /**
     * 温度计
     */
    public void thermometerData() {
        // 事件需要的数据
        ThermometerEvent thermometerEvent = new ThermometerEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // Same wrapper and fields as acheData, with only the payload class and type word changed.
        // No session id or program data is involved.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("thermometer");
        data.setDatas(thermometerEvent);

        // 上传业务数据（温度计）
        mUikitManager.thermometerData(data);
    }

    /**
     * 血氧
     */
    public void bloodOxygenData() {
        // 事件需要的数据
        BloodOxygenEvent bloodOxygenEvent = new BloodOxygenEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // Follows the acheData pattern, with an empty blood oxygen payload and its own type word.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("bloodOxygen");
        data.setDatas(bloodOxygenEvent);

        // 上传业务数据（血氧）
        mUikitManager.bloodOxygenData(data);
    }

    /**
     * 体脂
     */
    public void bodyFatData() {
        // 事件需要的数据
        BodyFatEvent bodyFatEvent = new BodyFatEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // Follows the acheData pattern, with an empty body fat payload.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("bodyFat");
        data.setDatas(bodyFatEvent);

        // 上传业务数据（体脂）
        mUikitManager.bodyFatData(data);
    }

    /**
     * 血压
     */
    public void bloodPressureData() {
        // 事件需要的数据
        BloodPressureEvent bloodPressureEvent = new BloodPressureEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // Follows the acheData pattern, with an empty blood pressure payload.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("bloodPressure");
        data.setDatas(bloodPressureEvent);

        // 上传业务数据（血压）
        mUikitManager.bloodPressureData(data);
    }

    /**
     * 心率
     */
    public void heartRateData() {
        // 事件需要的数据
        HeartRateEvent heartRateEvent = new HeartRateEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // Follows the acheData pattern, with an empty heart rate payload.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("heartRate");
        data.setDatas(heartRateEvent);

        // 上传业务数据（心率）
        mUikitManager.heartRateData(data);
    }

    /**
     * 心电
     */
    public void ecgData() {
        // 事件需要的数据
        EcgEvent ecgEvent = new EcgEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // Follows the acheData pattern, with an empty ECG payload.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("ecg");
        data.setDatas(ecgEvent);

        // 上传业务数据（心电）
        mUikitManager.ecgData(data);
    }

    /**
     * 血糖
     */
    public void bloodSugarData() {
        // 事件需要的数据
        BloodSugarEvent bloodSugarEvent = new BloodSugarEvent();

        // 基础事件数据
        BaseData data = new BaseData();
        // Follows the acheData pattern, with an empty blood sugar payload.
        data.setUserId(String.valueOf(userId));
        data.setSn(serialNumber);
        data.setImei(imeiNumber);
        data.setCreateTime(System.currentTimeMillis());
        data.setType("bloodSugar");
        data.setDatas(bloodSugarEvent);

        // 上传业务数据（血糖）
        mUikitManager.bloodSugarData(data);
    }

    /**
     * 生成唯一码的方法
     */
    private String getUUID() {
        // toUpperCase() 返回新字符串，由此 String 的所有字符都替换为大写
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * 获取唯一码的方法预处理，根据程序类型返回唯一码
     *
     * @param program 程序对象
     */
    private String getUUIDResult(ProgramListBean program) {
        // Type 4 uses the advanced session. uuid is cleared so that the next ordinary event starts
        // fresh, and uuidAdvanced is created if empty. Two type-4 strength changes in a row
        // therefore return the same value.
        if (program.getType() == 4) {
            uuid = "";
            // 判断高级按摩的唯一码，为空重置
            if (TextUtils.isEmpty(uuidAdvanced)) {
                uuidAdvanced = getUUID();
            }
            LogUtil.i(TAG, "getUUIDResult ---高级按摩程序--- uuidAdvanced = " + uuidAdvanced);
            return uuidAdvanced;
        } else {
            // A non-type-4 program ends any advanced session, so the next positioning or advanced
            // event mints a new uuidAdvanced. uuid is reused if set, for example the one minted by
            // startProgramEvent.
            uuidAdvanced = "";
            if (TextUtils.isEmpty(uuid)) {
                uuid = getUUID();
            }
            LogUtil.i(TAG, "getUUIDResult ---其他按摩程序--- uuid = " + uuid);
            return uuid;
        }
    }

    /**
     * 获取收藏程序内的程序类型
     *
     * @param programTypeCode 程序类型码
     */
    private String getCollectProgramType(int programTypeCode) {
        // Program types 1 and 4 pass through unchanged, and 2 and 3 are swapped: 2 becomes "3" and
        // 3 becomes "2". Any other value, such as 0 or 5, returns a fixed text label instead of a
        // number.
        switch (programTypeCode) {
            case 1:
                return "1";
            case 2:
                return "3";
            case 3:
                return "2";
            case 4:
                return "4";
            default:
                return "未知程序类型";
        }
    }
}
