package com.melrirex.project628x9.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ProjectApplication extends Application {

    private static ProjectApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        Fresco.initialize(this);
    }

    public static ProjectApplication getInstance() {
        return mApplication;
    }

    public static Context getmApplication() {
        return mApplication;
    }
}
