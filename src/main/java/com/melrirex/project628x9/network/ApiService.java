/*
 * Declares the app's REST calls as Retrofit methods, grouped under the path prefixes /api/uac,
 * /api/dms, /api/pms, /api/hms and /api/sys. Each method returns a cold RxJava 1 Observable, and
 * the HTTP request runs when it is subscribed. All calls except the three analytics ones wrap
 * their result in BaseResponse, typed where the caller reads data and raw otherwise; the analytics
 * calls parse the body straight into the event or data type. Every path starts with a slash, so
 * Retrofit resolves it from the host root and drops any path in the base URL.
 */
package com.melrirex.project628x9.network;

import com.melrirex.project.bean.event.BaseData;
import com.melrirex.project.bean.event.BaseEvent;
import com.melrirex.project.bean.event.UserRegisterEvent;
import com.melrirex.project628x9.bean.Account;
import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Collect;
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
import com.melrirex.project628x9.bean.CommitTimeBean;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Every backend call of the app (RxJava 1). The signed-in user is identified by the token header
 * RetrofitManager adds, so user-scoped calls carry no user argument.
 */
public interface ApiService {

    // ---- accounts ----
    @GET("/api/uac/v1/user/exists")
    Observable<BaseResponse> checkPhone(@Query("account") String account);

    /**
     * Sends all five values as query parameters on a POST with no body, and Retrofit omits any
     * String parameter that is null.
     */
    @POST("/api/uac/v1/codes")
    Observable<BaseResponse> getCode(@Query("account") String account, @Query("dataType") int dataType,
                                     @Query("type") int type, @Query("areaCode") String areaCode,
                                     @Query("templateCode") String templateCode);

    @POST("/api/uac/v1/codes/check")
    Observable<BaseResponse> checkCode(@Body CheckEvent event);

    /**
     * Login, third-party binding and registration share the BaseResponse<User> result type.
     */
    @POST("/api/uac/v1/user/login")
    Observable<BaseResponse<User>> doLogin(@Body LoginEvent event);

    @POST("/api/uac/v1/user/third")
    Observable<BaseResponse<User>> doBindThird(@Body BindThirdEvent event);

    @POST("/api/uac/v1/user/register")
    Observable<BaseResponse<User>> doRegister(@Body RegisterEvent event);

    @POST("/api/uac/v1/user/password")
    Observable<BaseResponse> doForgetPassword(@Body ForgetPasswordEvent event);

    @Multipart
    @POST("/api/uac/v1/user/avatar")
    Observable<BaseResponse<UserAvatar>> editUserAvatar(@Part MultipartBody.Part file);

    /**
     * userId is an int path segment here, while editSpecialUserInfo takes it as a String; Retrofit
     * URL-encodes either into {userId}.
     */
    @GET("/api/uac/v1/user/{userId}")
    Observable<BaseResponse<UserBean>> getUserInfo(@Path("userId") int userId);

    @PUT("/api/uac/v1/user/{userId}")
    Observable<BaseResponse> editSpecialUserInfo(@Path("userId") String userId, @Body EditUserInfoEvent event);

    @GET("/api/uac/v1/user/{userId}/faces")
    Observable<BaseResponse<GetFacesInfoResponse>> getFacesInfo(@Path("userId") int userId);

    @POST("/api/uac/v1/user/faces")
    Observable<BaseResponse> uploadFace(@Body FaceEvent event);

    @POST("/api/uac/v1/user/logout")
    Observable<BaseResponse> doExitLogin();

    @POST("/api/uac/v1/user/account/check")
    Observable<BaseResponse<Account>> checkAccount(@Body CheckAccountEvent event);

    /**
     * Takes no parameters, and the list comes back inside BaseResponse's data.
     */
    @GET("/api/uac/v1/countries")
    Observable<BaseResponse<List<Country>>> getCountry();

    // ---- devices ----
    @GET("/api/dms/v1/devices")
    Observable<BaseResponse<List<Device>>> getDeviceList();

    /**
     * Looks up the device type for the sn query value.
     */
    @GET("/api/dms/v1/device-types")
    Observable<BaseResponse<DeviceType>> getDeviceType(@Query("sn") String sn);

    @POST("/api/dms/v1/devices")
    Observable<BaseResponse> doBindDevice(@Body DeviceEvent event);

    /**
     * deviceId fills the path, and the Bluetooth details go in the request body.
     */
    @PUT("/api/dms/v1/devices/{deviceId}/bluetooth")
    Observable<BaseResponse> doBindBluetooth(@Path("deviceId") int deviceId, @Body BindBluetoothEvent event);

    /**
     * A PUT with neither body nor query, so the server sees only the device id in the path.
     */
    @PUT("/api/dms/v1/devices/{deviceId}/status")
    Observable<BaseResponse> doUpdataBindBle(@Path("deviceId") int deviceId);

    @DELETE("/api/dms/v1/devices/{deviceId}")
    Observable<BaseResponse> deleteDevice(@Path("deviceId") int deviceId);

    @PUT("/api/dms/v1/devices/{deviceId}/name")
    Observable<BaseResponse> editDeviceName(@Path("deviceId") int deviceId, @Body EditDeviceNameEvent event);

    @POST("/api/dms/v1/devices/update-check")
    Observable<BaseResponse<UpdateDeviceCheckBean>> deviceUpdateCheck(@Body UpdateDeviceCheckEvent event);

    // ---- programs and favourites ----
    @GET("/api/pms/v1/programs")
    Observable<BaseResponse<AllProgram>> getAllProgramList(@Query("typeCode") String typeCode, @Query("type") int type,
                                                           @Query("centerVersion") String centerVersion);

    @GET("/api/pms/v1/collects")
    Observable<BaseResponse<Collect>> getCollectList(@Query("page") int page, @Query("pageSize") int pageSize,
                                                     @Query("typeCode") String typeCode,
                                                     @Query("centerVersion") String centerVersion);

    /**
     * programId is an Integer so that a caller can pass null, in which case Retrofit leaves
     * programId out of the query.
     */
    @GET("/api/pms/v1/collects/check")
    Observable<BaseResponse<IsCollect>> isCollect(@Query("programId") Integer programId, @Query("command") String command,
                                                  @Query("typeCode") String typeCode);

    /**
     * Two overloads post to the same endpoint with different body types, and Java picks the one
     * matching the argument's static type.
     */
    @POST("/api/pms/v1/collects")
    Observable<BaseResponse> collect(@Body CollectEvent event);

    @POST("/api/pms/v1/collects")
    Observable<BaseResponse> collect(@Body CollectProgramEvent event);

    @HTTP(method = "DELETE", path = "/api/pms/v1/collects", hasBody = true)
    Observable<BaseResponse> deleteCollect(@Body DeleteCollectEvent event);

    @HTTP(method = "DELETE", path = "/api/pms/v1/collects", hasBody = true)
    Observable<BaseResponse> deleteCollect(@Body DeleteProgramEvent event);

    /**
     * Sends the version under the key centralVersion, not the centerVersion key that
     * getAllProgramList and getCollectList use.
     */
    @GET("/api/pms/v1/intelligent")
    Observable<BaseResponse<Recommend>> getIntelligent(@Query("typeCode") String typeCode,
                                                       @Query("centralVersion") String centralVersion);

    /**
     * Posts to the same path that getIntelligent reads, told apart by HTTP method.
     */
    @POST("/api/pms/v1/intelligent")
    Observable<BaseResponse> newIntelligent(@Body EvaluationEvent event);

    // ---- health and massage time ----
    @GET("/api/hms/v1/health")
    Observable<BaseResponse<DataBean>> getHealthData(@Query("typeCode") String typeCode);

    /**
     * Returns raw BaseResponse, so callers get no typed heart-rate data.
     */
    @GET("/api/hms/v1/heart-rate")
    Observable<BaseResponse> getHeartRate();

    @POST("/api/hms/v1/checks")
    Observable<BaseResponse<HealthAndPain>> putCheckData(@Body HealthAndPainEvent event);

    /**
     * The whole CommitTimeBean is the request body, and no user or type parameters are added here.
     */
    @POST("/api/hms/v1/massage-times")
    Observable<BaseResponse> doCommitMassageTime(@Body CommitTimeBean bean);

    /**
     * Unlike the other user-scoped calls, this one takes userId as a query parameter. startTime
     * and endTime are passed through as strings, with no format imposed here.
     */
    @GET("/api/hms/v1/massage-times")
    Observable<BaseResponse<TotalTimeBean>> getMassageTime(@Query("userId") int userId, @Query("typeCode") String typeCode,
                                                           @Query("type") int type, @Query("startTime") String startTime,
                                                           @Query("endTime") String endTime);

    // ---- app ----
    @POST("/api/sys/v1/app/update")
    Observable<BaseResponse<UpdateInfo>> appUpdate(@Body UpdateEvent event);

    /**
     * The feedback goes entirely in the ProblemEvent body.
     */
    @POST("/api/sys/v1/feedback")
    Observable<BaseResponse> doCommitProblem(@Body ProblemEvent event);

    // ---- analytics: the server answers with the record it stored ----
    @POST("/api/sys/v1/events/register")
    Observable<UserRegisterEvent> userRegister(@Body UserRegisterEvent event);

    /**
     * name is inserted as one path segment, so a slash in it is encoded rather than adding
     * segments. The response is parsed as a BaseEvent, not a BaseResponse.
     */
    @POST("/api/sys/v1/events/{name}")
    Observable<BaseEvent> event(@Path("name") String name, @Body BaseEvent event);

    /**
     * Same shape as event, posting under /data/ and returning the stored BaseData.
     */
    @POST("/api/sys/v1/data/{name}")
    Observable<BaseData> data(@Path("name") String name, @Body BaseData data);
}
