/*
 * Gives screens one object with a method per backend endpoint: each method takes the request
 * arguments and a Subscriber, and the result arrives on that Subscriber. One OkHttpClient is built
 * once and shared. initServiceUrl builds a Retrofit over it and recreates both service interfaces
 * only when the resolved base URL differs from the last one, so the client and its header
 * interceptor survive a server change. Every request method fetches its Observable from the
 * current mApiService and passes it to subscribe, which sets the threads. The analytics methods
 * reuse two generic endpoints, event and data, each with a fixed name per kind.
 */
package com.melrirex.project628x9.network;

import android.content.Context;
import android.text.TextUtils;

import com.melrirex.project.bean.event.BaseData;
import com.melrirex.project.bean.event.BaseEvent;
import com.melrirex.project.bean.event.UserRegisterEvent;
import com.melrirex.project628x9.api.KtApiService;
import com.melrirex.project628x9.bean.Account;
import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Collect;
import com.melrirex.project628x9.bean.CommitTimeBean;
import com.melrirex.project628x9.bean.Country;
import com.melrirex.project628x9.bean.DataBean;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.DeviceType;
import com.melrirex.project628x9.bean.GetFacesInfoResponse;
import com.melrirex.project628x9.bean.HealthAndPain;
import com.melrirex.project628x9.bean.IsCollect;
import com.melrirex.project628x9.bean.Recommend;
import com.melrirex.project628x9.bean.TotalTimeBean;
import com.melrirex.project628x9.bean.UpdateDeviceCheckBean;
import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.bean.UserAvatar;
import com.melrirex.project628x9.bean.UserBean;
import com.melrirex.project628x9.bean.event.BindBluetoothEvent;
import com.melrirex.project628x9.bean.event.BindThirdEvent;
import com.melrirex.project628x9.bean.event.CheckAccountEvent;
import com.melrirex.project628x9.bean.event.CheckEvent;
import com.melrirex.project628x9.bean.event.CollectEvent;
import com.melrirex.project628x9.bean.event.CollectProgramEvent;
import com.melrirex.project628x9.bean.event.DeleteCollectEvent;
import com.melrirex.project628x9.bean.event.DeleteProgramEvent;
import com.melrirex.project628x9.bean.event.DeviceEvent;
import com.melrirex.project628x9.bean.event.EditDeviceNameEvent;
import com.melrirex.project628x9.bean.event.EditUserInfoEvent;
import com.melrirex.project628x9.bean.event.EvaluationEvent;
import com.melrirex.project628x9.bean.event.FaceEvent;
import com.melrirex.project628x9.bean.event.ForgetPasswordEvent;
import com.melrirex.project628x9.bean.event.HealthAndPainEvent;
import com.melrirex.project628x9.bean.event.LoginEvent;
import com.melrirex.project628x9.bean.event.ProblemEvent;
import com.melrirex.project628x9.bean.event.RegisterEvent;
import com.melrirex.project628x9.bean.event.UpdateDeviceCheckEvent;
import com.melrirex.project628x9.bean.event.UpdateEvent;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Owns the Retrofit services. Each call runs on the io scheduler and reports to the caller's
 * Subscriber on the main thread; every request carries the signed-in user's token (pref
 * user_token) in the "token" header.
 * <p>
 * The server address is one setting: the preference {@link #KEY_SERVER_URL}, else the system
 * property of the same name, else the backend stand-in on this machine.
 */
public class RetrofitManager {
    /**
     * Used only to tag the log line written when the services are rebuilt.
     */
    private static final String TAG = "RetrofitManager";
    /** Preference key and system property naming the server base URL. */
    public static final String KEY_SERVER_URL = "server_url";
    /** The backend stand-in (stubs/server) on this machine, at its default port. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:18628/";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile RetrofitManager mInstance;
    /**
     * Built once and reused by every Retrofit created later, so the timeouts and the token
     * interceptor stay the same across base URL changes.
     */
    private final OkHttpClient mClient;
    /**
     * The normalized URL the current services were built for. It is null until the first
     * initServiceUrl, so that first call always builds.
     */
    private String mBaseUrl;
    /**
     * Replaced, never mutated, when the URL changes. Each request method reads it at call time, so
     * calls made after a rebuild go to the new server.
     */
    private ApiService mApiService;
    /**
     * Created from the same Retrofit as mApiService, so both services always share one base URL.
     */
    private KtApiService mKtApiService;

    private RetrofitManager() {
        // A connect taking over 15 s, or a read stalling over 30 s, fails the call, and the
        // failure reaches the subscriber's onError through the RxJava adapter.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Read on every request rather than captured once, so a token saved at login
                    // or cleared at logout applies to the next call without rebuilding anything.
                    String token = PreferenceUtil.newInstance().getStringValue("user_token", "");
                    Request.Builder builder = chain.request().newBuilder();
                    // With no stored token (the default is "") the request goes out without the
                    // header, rather than with an empty value.
                    if (!TextUtils.isEmpty(token)) {
                        // header() replaces any "token" header the service method already set
                        // instead of adding a second one.
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        // Runs last, so mClient already exists when the first Retrofit is built from it.
        initServiceUrl();
    }

    /**
     * The context argument is not used, and the first call creates the instance. The outer null
     * test lets later calls skip the lock.
     */
    public static RetrofitManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the server setting again and rebuilds the services when it changed (called after the
     * area settings or the server setting change).
     */
    public synchronized void initServiceUrl() {
        // A non-empty preference always wins over the system property and the default.
        String url = PreferenceUtil.newInstance().getStringValue(KEY_SERVER_URL, "");
        if (TextUtils.isEmpty(url)) {
            // Reached only when the preference is empty. A system property, if set, is taken as it
            // stands.
            url = System.getProperty(KEY_SERVER_URL, DEFAULT_SERVER_URL);
        }
        // Retrofit rejects a base URL whose path does not end in "/". Normalizing here also makes
        // a URL with and without the slash compare equal below: a URL ending in ":8080" becomes
        // one ending in ":8080/".
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // The URL is unchanged, so the live services are kept. This makes it cheap to call after
        // every settings change.
        if (url.equals(mBaseUrl)) {
            return;
        }
        LogUtil.i(TAG, "initServiceUrl --- url = " + url);
        // A fresh Retrofit over the shared client. Gson parses the JSON bodies, and the RxJava
        // adapter makes the service methods return rx Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
        mKtApiService = retrofit.create(KtApiService.class);
        // Set only after both services exist. If the build throws (for example, Retrofit rejecting
        // the URL), the old services and old URL stay, and the next call tries again.
        mBaseUrl = url;
    }

    /**
     * Returns the current instance. A caller that keeps it across a server change still talks to
     * the old base URL.
     */
    public KtApiService getKtApiService() {
        return mKtApiService;
    }

    /**
     * Subscribing is what starts the HTTP call. The request runs on the io scheduler, and onNext,
     * onError and onCompleted arrive on the Android main thread, so subscribers may touch views.
     * Unsubscribing is left to the caller.
     */
    private <T> void subscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // ---- accounts ----
    public void checkPhone(String account, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.checkPhone(account), subscriber);
    }

    public void getCode(String account, int dataType, int type, String areaCode, String templateCode,
                        Subscriber<BaseResponse> subscriber) {
        // All five arguments pass through in the same order. How they are encoded is decided by
        // the service interface.
        subscribe(mApiService.getCode(account, dataType, type, areaCode, templateCode), subscriber);
    }

    public void checkCode(CheckEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.checkCode(event), subscriber);
    }

    public void doLogin(LoginEvent event, Subscriber<BaseResponse<User>> subscriber) {
        // The logged-in User comes back inside BaseResponse. Storing its token for the interceptor
        // is up to the caller.
        subscribe(mApiService.doLogin(event), subscriber);
    }

    public void doBindThird(BindThirdEvent event, Subscriber<BaseResponse<User>> subscriber) {
        subscribe(mApiService.doBindThird(event), subscriber);
    }

    public void doRegister(RegisterEvent event, Subscriber<BaseResponse<User>> subscriber) {
        subscribe(mApiService.doRegister(event), subscriber);
    }

    public void doForgetPassword(ForgetPasswordEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.doForgetPassword(event), subscriber);
    }

    public void editUserAvatar(MultipartBody.Part file, Subscriber<BaseResponse<UserAvatar>> subscriber) {
        subscribe(mApiService.editUserAvatar(file), subscriber);
    }

    public void getUserInfo(int userId, Subscriber<BaseResponse<UserBean>> subscriber) {
        subscribe(mApiService.getUserInfo(userId), subscriber);
    }

    public void editSpecialUserInfo(String userId, EditUserInfoEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.editSpecialUserInfo(userId, event), subscriber);
    }

    public void getFacesInfo(int userId, Subscriber<BaseResponse<GetFacesInfoResponse>> subscriber) {
        subscribe(mApiService.getFacesInfo(userId), subscriber);
    }

    public void uploadFace(FaceEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.uploadFace(event), subscriber);
    }

    public void doExitLogin(Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.doExitLogin(), subscriber);
    }

    public void checkAccount(CheckAccountEvent event, Subscriber<BaseResponse<Account>> subscriber) {
        subscribe(mApiService.checkAccount(event), subscriber);
    }

    public void getCountry(Subscriber<BaseResponse<List<Country>>> subscriber) {
        subscribe(mApiService.getCountry(), subscriber);
    }

    // ---- devices ----
    public void getDeviceList(Subscriber<BaseResponse<List<Device>>> subscriber) {
        subscribe(mApiService.getDeviceList(), subscriber);
    }

    public void getDeviceType(String sn, Subscriber<BaseResponse<DeviceType>> subscriber) {
        subscribe(mApiService.getDeviceType(sn), subscriber);
    }

    public void doBindDevice(DeviceEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.doBindDevice(event), subscriber);
    }

    public void doBindBluetooth(int deviceId, BindBluetoothEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.doBindBluetooth(deviceId, event), subscriber);
    }

    public void doUpdataBindBle(int deviceId, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.doUpdataBindBle(deviceId), subscriber);
    }

    public void deleteDevice(int deviceId, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.deleteDevice(deviceId), subscriber);
    }

    public void editDeviceName(int deviceId, EditDeviceNameEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.editDeviceName(deviceId, event), subscriber);
    }

    public void deviceUpdateCheck(UpdateDeviceCheckEvent event, Subscriber<BaseResponse<UpdateDeviceCheckBean>> subscriber) {
        subscribe(mApiService.deviceUpdateCheck(event), subscriber);
    }

    // ---- programs and favourites ----
    public void getAllProgramList(String typeCode, int type, String centerVersion,
                                  Subscriber<BaseResponse<AllProgram>> subscriber) {
        subscribe(mApiService.getAllProgramList(typeCode, type, centerVersion), subscriber);
    }

    public void getCollectList(int page, int pageSize, String typeCode, String centerVersion,
                               Subscriber<BaseResponse<Collect>> subscriber) {
        subscribe(mApiService.getCollectList(page, pageSize, typeCode, centerVersion), subscriber);
    }

    public void isCollect(int programId, String typeCode, Subscriber<BaseResponse<IsCollect>> subscriber) {
        // Looks a favourite up by program id, with the command argument passed as null.
        subscribe(mApiService.isCollect(programId, null, typeCode), subscriber);
    }

    public void isCollect(String command, String typeCode, Subscriber<BaseResponse<IsCollect>> subscriber) {
        // Looks a favourite up by command string, with the id passed as null, so each call sets
        // exactly one of the two.
        subscribe(mApiService.isCollect(null, command, typeCode), subscriber);
    }

    /**
     * The overload is chosen at compile time by the event's type. Both overloads call a service
     * method named collect.
     */
    public void collect(CollectEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.collect(event), subscriber);
    }

    public void collect(CollectProgramEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.collect(event), subscriber);
    }

    /**
     * As with collect, the event type picks the overload and the matching service method.
     */
    public void deleteCollect(DeleteCollectEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.deleteCollect(event), subscriber);
    }

    public void deleteCollect(DeleteProgramEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.deleteCollect(event), subscriber);
    }

    public void getIntelligent(String typeCode, String centralVersion, Subscriber<BaseResponse<Recommend>> subscriber) {
        subscribe(mApiService.getIntelligent(typeCode, centralVersion), subscriber);
    }

    public void newIntelligent(EvaluationEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.newIntelligent(event), subscriber);
    }

    // ---- health and massage time ----
    public void getHealthData(String typeCode, Subscriber<BaseResponse<DataBean>> subscriber) {
        subscribe(mApiService.getHealthData(typeCode), subscriber);
    }

    public void getHeartRate(Subscriber<BaseResponse> subscriber) {
        // Typed as a raw BaseResponse, so the subscriber gets the payload without a declared data
        // type.
        subscribe(mApiService.getHeartRate(), subscriber);
    }

    public void putCheckData(HealthAndPainEvent event, Subscriber<BaseResponse<HealthAndPain>> subscriber) {
        subscribe(mApiService.putCheckData(event), subscriber);
    }

    public void doCommitMassageTime(CommitTimeBean bean, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.doCommitMassageTime(bean), subscriber);
    }

    public void getMassageTime(int userId, String typeCode, int type, String startTime, String endTime,
                               Subscriber<BaseResponse<TotalTimeBean>> subscriber) {
        // startTime and endTime pass through as the caller formatted them; nothing here checks
        // them.
        subscribe(mApiService.getMassageTime(userId, typeCode, type, startTime, endTime), subscriber);
    }

    // ---- app ----
    public void appUpdate(UpdateEvent event, Subscriber<BaseResponse<UpdateInfo>> subscriber) {
        subscribe(mApiService.appUpdate(event), subscriber);
    }

    public void doCommitProblem(ProblemEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(mApiService.doCommitProblem(event), subscriber);
    }

    // ---- analytics ----
    public void userRegister(UserRegisterEvent event, Subscriber<UserRegisterEvent> subscriber) {
        // Unlike the calls above, the response is parsed as a UserRegisterEvent itself, not
        // wrapped in BaseResponse.
        subscribe(mApiService.userRegister(event), subscriber);
    }

    public void loginEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        // Each analytics method from here sends a BaseEvent to the shared event endpoint under a
        // fixed name string. A new kind needs a new wrapper with its own name, and the subscriber
        // receives the response as a BaseEvent.
        subscribe(mApiService.event("login", event), subscriber);
    }

    public void logoutEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("logout", event), subscriber);
    }

    public void collectEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("collect", event), subscriber);
    }

    public void startProgramEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("startProgram", event), subscriber);
    }

    public void sittingAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("sittingAdjust", event), subscriber);
    }

    public void lightAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("lightAdjust", event), subscriber);
    }

    public void positioningAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("positioningAdjust", event), subscriber);
    }

    public void widthAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("widthAdjust", event), subscriber);
    }

    public void fourStrengthAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("fourStrengthAdjust", event), subscriber);
    }

    public void airStrengthAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("airStrengthAdjust", event), subscriber);
    }

    public void strikeStrengthAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("strikeStrengthAdjust", event), subscriber);
    }

    public void kneadingSpeedAdjustEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("kneadingSpeedAdjust", event), subscriber);
    }

    public void advancedOperationEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("advancedOperation", event), subscriber);
    }

    public void warmPartEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("warmPart", event), subscriber);
    }

    public void footRollerEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        subscribe(mApiService.event("footRoller", event), subscriber);
    }

    public void acheData(BaseData data, Subscriber<BaseData> subscriber) {
        // The measurement uploads from here share the data endpoint in the same way, each keyed by
        // a fixed kind name, with the response parsed back as BaseData.
        subscribe(mApiService.data("ache", data), subscriber);
    }

    public void thermometerData(BaseData data, Subscriber<BaseData> subscriber) {
        subscribe(mApiService.data("thermometer", data), subscriber);
    }

    public void bloodOxygenData(BaseData data, Subscriber<BaseData> subscriber) {
        subscribe(mApiService.data("bloodOxygen", data), subscriber);
    }

    public void bodyFatData(BaseData data, Subscriber<BaseData> subscriber) {
        subscribe(mApiService.data("bodyFat", data), subscriber);
    }

    public void bloodPressureData(BaseData data, Subscriber<BaseData> subscriber) {
        subscribe(mApiService.data("bloodPressure", data), subscriber);
    }

    public void heartRateData(BaseData data, Subscriber<BaseData> subscriber) {
        subscribe(mApiService.data("heartRate", data), subscriber);
    }

    public void ecgData(BaseData data, Subscriber<BaseData> subscriber) {
        subscribe(mApiService.data("ecg", data), subscriber);
    }

    public void bloodSugarData(BaseData data, Subscriber<BaseData> subscriber) {
        subscribe(mApiService.data("bloodSugar", data), subscriber);
    }
}
