package com.melrirex.project628x9.app;

import android.app.Application;
import android.content.Context;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.facebook.drawee.backends.pipeline.Fresco;

public class ProjectApplication extends Application {

    private static ProjectApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        Fresco.initialize(this);
        initFastBLE();
    }

    /**
     * Sets up FastBle; called at start and again when Bluetooth comes back on.
     */
    public static void initFastBLE() {
        BleManager.getInstance().init(mApplication);
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder().setScanTimeOut(10000).build());
    }

    public static ProjectApplication getInstance() {
        return mApplication;
    }

    public static Context getmApplication() {
        return mApplication;
    }
}
