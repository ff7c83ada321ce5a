package com;

import android.app.Application;
import android.content.Context;

import com.pridarel.api.StatHelper;

/**
 * The application. It keeps itself from construction on, because StatHelper reads its strings
 * while the base context is being attached.
 */
public class ApplicationHolder extends Application {
    private static Application application;

    public ApplicationHolder() {
        application = this;
    }

    public static Application getApplication() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StatHelper.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StatHelper.InitOnAppCreate(this);
    }
}
