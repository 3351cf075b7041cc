/*
 * Sets up image loading, the Facebook SDK, FastBle and the app language once per process, then
 * counts started activities to post foreground and background events on LiveEventBus. The static
 * instance set in onCreate backs getInstance, getmApplication and initFastBLE; the getters return
 * null before onCreate has run.
 */
package com.melrirex.project628x9.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.util.LanguageUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

public class ProjectApplication extends Application {

    private static ProjectApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initFastBLE below, which passes this instance to BleManager.init.
        mApplication = this;
        Fresco.initialize(this);
        FacebookSdk.sdkInitialize(this); // what the Facebook SDK's init provider does at start
        initFastBLE();
        LanguageUtil.saveSystemCurrentLanguage(this);
        LanguageUtil.setApplicationLanguage(this);
        // each start checks once for an app update (BaseActivity reads 1)
        PreferenceUtil.newInstance().setIntValueAndApply("update_not_yet", 1);
        registerActivityLifecycleCallbacks(new FrontBackCallbacks());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change, including rotation, is passed on to LanguageUtil.
        LanguageUtil.onConfigurationChanged(this);
    }

    /**
     * Sets up FastBle; called at start and again when Bluetooth comes back on.
     */
    public static void initFastBLE() {
        BleManager.getInstance().init(mApplication);
        // The timeout is in milliseconds, so each scan stops after 10 seconds.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder().setScanTimeOut(10000).build());
    }

    public static ProjectApplication getInstance() {
        return mApplication;
    }

    public static Context getmApplication() {
        return mApplication;
    }

    /**
     * Posts BUS_BACK_FRONT: 1 when the app comes to the front, 2 when it goes to the back.
     */
    private static class FrontBackCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Count of activities started and not yet stopped; lifecycle callbacks arrive on the main
         * thread, so only that thread changes it.
         */
        private int startedCount;

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment tests the old count, so only a start from zero posts 1; moving from
            // screen A to screen B starts B (1 to 2) before stopping A (2 to 1), so no event
            // fires.
            if (startedCount++ == 0) {
                LiveEventBus.get().with("BUS_BACK_FRONT", Integer.class).post(1);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement tests the new count, so 2 is posted only when the last started
            // activity stops.
            if (--startedCount == 0) {
                LiveEventBus.get().with("BUS_BACK_FRONT", Integer.class).post(2);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
