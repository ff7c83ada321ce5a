/*
 * Contract that every analytics back end fulfils, so StatHelper can forward lifecycle callbacks,
 * Unity init data and event codes without knowing the concrete type. Implementations are created
 * reflectively through Class.newInstance, which is why each needs a public no-argument
 * constructor.
 */
package com.pridarel.api.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface IStatImp {
    //MUST BE PUBLIC NO-ARGS CTOR!

    void InitOnAppCreate(Application application);
    void InitOnActCreate(Activity context);
    void onThirdSdkInited();
    void InitByUnity(Activity context, String json);
    void InitOnPrivacyAgree(Activity context, String json);

    void onResume(Activity context);
    void onPause(Activity context);
    void onNewIntent(Activity context, Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * The request code comes first here, unlike in StatHelper.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults);
    void onOpenRuiXueLoginView(Activity context);

    void attachBaseContext(Context baseContext);
    void Statistics(int event_code, String jsonString);
}
