/*
 * Do-nothing implementation of IStatImp for back ends to extend, so each one overrides only the
 * callbacks it needs. Its constructor logs the concrete class name, which shows in the log which
 * back ends StatHelper managed to create.
 */
package com.pridarel.api.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StatImpBase implements IStatImp {
    public StatImpBase() {
        Log.i("StatCtor", getClass().getSimpleName());
    }

    /**
     * Set only by this class's InitOnActCreate; a subclass that overrides that method without
     * calling super leaves it null.
     */
    protected Activity context;

    @Override
    public void InitOnAppCreate(Application application) {
    }

    @Override
    public void InitOnActCreate(Activity context) {
        // Remembers the activity so the subclass can use it in later callbacks.
        this.context = context;
    }

    @Override
    public void onThirdSdkInited() {

    }

    @Override
    public void InitByUnity(Activity context, String json) {

    }

    @Override
    public void InitOnPrivacyAgree(Activity context, String json) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onOpenRuiXueLoginView(Activity context) {

    }

    @Override
    public void attachBaseContext(Context baseContext) {

    }

    @Override
    public void Statistics(int event_code, String jsonString) {

    }
}
