/*
 * Funnels app-side user, device-control and health-measurement reports to a shared
 * RetrofitManager, with one public method per report type, and holds four SDK settings supplied by
 * callers. A single instance is created lazily through getInstance, and the Context from that
 * first call is handed to RetrofitManager.getInstance; Context arguments on later calls are
 * ignored. Each report method passes its argument and a freshly built RxJava Subscriber to the
 * same-named RetrofitManager method and returns nothing. The subscriber only writes completion,
 * error and result lines to UikitLog, so callers never learn whether a report succeeded. The
 * settings are plain fields written by the registerSdkWith methods and read back by the matching
 * getters.
 */
package com.melrirex.project628x9.util.uikit;

import android.content.Context;

import com.melrirex.project.bean.event.BaseData;
import com.melrirex.project.bean.event.BaseEvent;
import com.melrirex.project.bean.event.UserRegisterEvent;
import com.melrirex.project.util.UikitLog;
import com.melrirex.project628x9.network.RetrofitManager;

import rx.Subscriber;

public class UikitManager {
    /**
     * Holds the one shared instance. It is volatile so that a thread that sees a non-null
     * reference in the unlocked first check of getInstance also sees a fully constructed object,
     * which double-checked locking depends on.
     */
    private static volatile UikitManager mInstance;
    /**
     * Starts as an empty string rather than null, so getAppId returns a non-null value until
     * registerSdkWithAppId is called, unless that call passes null.
     */
    private String appId = "";
    /**
     * Follows the same default rule as appId; it is set only through registerSdkWithRsaPrivate and
     * is stored and returned as given, with no parsing or checking in this class.
     */
    private String rsaPrivate = "";
    /**
     * Both flags default to false and change only through their registerSdkWith setters.
     */
    private boolean isTest = false;
    private boolean isChina = false;
    /**
     * Obtained once in the constructor and never reassigned; every report method delegates to it,
     * so it is the only route by which a report leaves this class.
     */
    private RetrofitManager mRetrofitManager;

    /**
     * Private, so instances come only from getInstance; the Context is used just to fetch the
     * RetrofitManager instance and is not kept in a field here.
     */
    private UikitManager(Context context) {
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * Returns the shared instance. Example: if two threads call this at once while mInstance is
     * null, both may pass the outer check, but the lock lets only the first construct; the second
     * finds a non-null value at the inner check and returns that same object.
     */
    public static UikitManager getInstance(Context context) {
        // This is the fast path: once the instance exists, calls return without taking the lock.
        if (mInstance == null) {
            synchronized (UikitManager.class) {
                // The check is repeated under the lock because another thread may have created the
                // instance between the outer check and acquiring the monitor; without it, two
                // instances could be built and the one stored first would be overwritten.
                if (mInstance == null) {
                    // Only the Context from the call that takes this branch is ever used; contexts
                    // passed on any later call have no effect.
                    mInstance = new UikitManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Forwards a registration event. Unlike the other event methods, its subscriber is typed to
     * UserRegisterEvent, so the result delivered to onNext keeps that type.
     */
    public void userRegister(UserRegisterEvent event) {
        // A new anonymous Subscriber is built for each call because an RxJava Subscriber carries
        // its own subscription state and stays unsubscribed after it completes or fails, so one
        // instance cannot serve several requests.
        mRetrofitManager.userRegister(event, new Subscriber<UserRegisterEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("userRegister --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // The error is only logged, never rethrown or returned, so a failed request is
                // silent to the caller apart from this log line.
                UikitLog.i("userRegister --- onError --- e = " + e);
            }

            @Override
            public void onNext(UserRegisterEvent baseEvent) {
                // String concatenation logs the whole response through its toString.
                UikitLog.i("userRegister --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Uses the same forward-and-log shape as userRegister but with a BaseEvent subscriber; the
     * method has no return value and passes nothing from the subscriber back to its caller.
     */
    public void loginEvent(BaseEvent event) {
        mRetrofitManager.loginEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("loginEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("loginEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("loginEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Mirrors loginEvent. The log tags differ only by method name, which is how entries for each
     * report are told apart in UikitLog output.
     */
    public void logoutEvent(BaseEvent event) {
        mRetrofitManager.logoutEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("logoutEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("logoutEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("logoutEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Forwards the event unchanged; this class neither reads nor modifies any field of the event
     * before handing it on.
     */
    public void collectEvent(BaseEvent event) {
        mRetrofitManager.collectEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("collectEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("collectEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("collectEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Has the same structure as the methods around it; only the RetrofitManager method called and
     * the log prefix change.
     */
    public void startProgramEvent(BaseEvent event) {
        mRetrofitManager.startProgramEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("startProgramEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("startProgramEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("startProgramEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Each adjustment method from here through kneadingSpeedAdjustEvent forwards to the
     * RetrofitManager method of the same name with an identical logging subscriber. A new report
     * type needs a matching RetrofitManager method plus a copy of this shape.
     */
    public void sittingAdjustEvent(BaseEvent event) {
        mRetrofitManager.sittingAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("sittingAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // A failure here does not stop or affect later adjustment calls, since each call
                // has its own subscriber and no state is shared between them.
                UikitLog.i("sittingAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("sittingAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void lightAdjustEvent(BaseEvent event) {
        mRetrofitManager.lightAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("lightAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("lightAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("lightAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void positioningAdjustEvent(BaseEvent event) {
        mRetrofitManager.positioningAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("positioningAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("positioningAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("positioningAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * No local validation is done, so a null event is passed straight through and how it is
     * handled is left to RetrofitManager.
     */
    public void widthAdjustEvent(BaseEvent event) {
        mRetrofitManager.widthAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("widthAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("widthAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("widthAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void fourStrengthAdjustEvent(BaseEvent event) {
        mRetrofitManager.fourStrengthAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("fourStrengthAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("fourStrengthAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("fourStrengthAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void airStrengthAdjustEvent(BaseEvent event) {
        mRetrofitManager.airStrengthAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("airStrengthAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("airStrengthAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("airStrengthAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * onCompleted and onNext only log, so nothing on the instance changes when a response arrives.
     */
    public void strikeStrengthAdjustEvent(BaseEvent event) {
        mRetrofitManager.strikeStrengthAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("strikeStrengthAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("strikeStrengthAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("strikeStrengthAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void kneadingSpeedAdjustEvent(BaseEvent event) {
        mRetrofitManager.kneadingSpeedAdjustEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("kneadingSpeedAdjustEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("kneadingSpeedAdjustEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("kneadingSpeedAdjustEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Follows the same pattern as the adjustment methods; the advanced operation is sent as a
     * plain BaseEvent with no extra handling here.
     */
    public void advancedOperationEvent(BaseEvent event) {
        mRetrofitManager.advancedOperationEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("advancedOperationEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("advancedOperationEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("advancedOperationEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Repeated calls are not merged or de-duplicated; each one triggers its own RetrofitManager
     * request.
     */
    public void warmPartEvent(BaseEvent event) {
        mRetrofitManager.warmPartEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("warmPartEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("warmPartEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("warmPartEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * This is the last BaseEvent method; the methods below it carry measurement data instead.
     */
    public void footRollerEvent(BaseEvent event) {
        mRetrofitManager.footRollerEvent(event, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {
                UikitLog.i("footRollerEvent --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("footRollerEvent --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                UikitLog.i("footRollerEvent --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * First of the measurement methods: these take BaseData rather than BaseEvent, and their
     * subscribers are typed to BaseData, so the matching RetrofitManager methods must accept a
     * Subscriber<BaseData>.
     */
    public void acheData(BaseData data) {
        mRetrofitManager.acheData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("acheData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("acheData --- onError --- e = " + e);
            }

            // The parameter is named baseEvent but receives a BaseData response, and the log text
            // keeps that label, so these entries appear under "baseEvent" in logs.
            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("acheData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void thermometerData(BaseData data) {
        mRetrofitManager.thermometerData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("thermometerData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("thermometerData --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("thermometerData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Has the same BaseData forwarding shape as acheData; only the target method and log prefix
     * differ.
     */
    public void bloodOxygenData(BaseData data) {
        mRetrofitManager.bloodOxygenData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("bloodOxygenData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("bloodOxygenData --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("bloodOxygenData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void bodyFatData(BaseData data) {
        mRetrofitManager.bodyFatData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("bodyFatData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("bodyFatData --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("bodyFatData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * The data object is passed as received; any conversion into a request body happens inside
     * RetrofitManager.
     */
    public void bloodPressureData(BaseData data) {
        mRetrofitManager.bloodPressureData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("bloodPressureData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("bloodPressureData --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("bloodPressureData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    public void heartRateData(BaseData data) {
        mRetrofitManager.heartRateData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("heartRateData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("heartRateData --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("heartRateData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * An error, including one thrown while building the request, reaches only onError here and is
     * logged; it is not rethrown.
     */
    public void ecgData(BaseData data) {
        mRetrofitManager.ecgData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("ecgData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("ecgData --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("ecgData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * This is the last report method; like the others it logs its result and discards it.
     */
    public void bloodSugarData(BaseData data) {
        mRetrofitManager.bloodSugarData(data, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                UikitLog.i("bloodSugarData --- onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                UikitLog.i("bloodSugarData --- onError --- e = " + e);
            }

            @Override
            public void onNext(BaseData baseEvent) {
                UikitLog.i("bloodSugarData --- onNext --- baseEvent = " + baseEvent);
            }
        });
    }

    /**
     * Returns the last value given to registerSdkWithIsTest, or false if that method was never
     * called.
     */
    public boolean getIsTest() {
        return isTest;
    }

    /**
     * Returns the last value given to registerSdkWithIsChina, or false by default.
     */
    public boolean getIsChina() {
        return isChina;
    }

    /**
     * Can be called any number of times; each call overwrites the previous value, and because the
     * instance is never discarded the value lasts until it is set again.
     */
    public void registerSdkWithIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public void registerSdkWithIsChina(boolean isChina) {
        this.isChina = isChina;
    }

    /**
     * Stores the value as given, including null; no format or length check is made here.
     */
    public void registerSdkWithAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The string is held on the singleton for as long as the process runs, because mInstance is
     * never cleared.
     */
    public void registerSdkWithRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns exactly what was last registered, or the empty-string default if nothing was.
     */
    public String getRsaPrivate() {
        return rsaPrivate;
    }
}
