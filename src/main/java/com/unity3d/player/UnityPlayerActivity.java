/*
 * Hosts the Unity player view and keeps a static reference to the running instance for code that
 * needs a context. onCreate sets that reference before it hands the activity to ApiHelper,
 * PermissionHelper and StatHelper. Each lifecycle callback forwards to StatHelper; resume and
 * pause also drive the player, and permission results reach both StatHelper and PermissionHelper.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pridarel.api.ApiHelper;
import com.pridarel.api.PermissionHelper;
import com.pridarel.api.StatHelper;

/**
 * The game activity: shows the Unity player, prepares the bridge that the game's scripts call and
 * hands its lifecycle on to StatHelper and PermissionHelper.
 */
public class UnityPlayerActivity extends Activity {
    private static UnityPlayerActivity instance;
    protected UnityPlayer mUnityPlayer;

    /**
     * The running game activity, or null while none runs.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helpers' Init calls, so getContext already returns this activity while
        // they run.
        instance = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        ApiHelper.Init(this);
        PermissionHelper.Init(this);
        StatHelper.onMainCreate(this);
    }

    /**
     * Resumes the player outside onResume; AppStartTest calls it after a pause.
     */
    public void resumeUnityPlayer() {
        mUnityPlayer.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        StatHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        StatHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatHelper.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        StatHelper.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // StatHelper sees onDestroy while getContext still returns this activity.
        StatHelper.onDestroy(this);
        // Clears the reference only if it still points here, so destroying an older activity does
        // not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent instead of the one that created the
        // activity.
        setIntent(intent);
        StatHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StatHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StatHelper takes the arguments in a different order from the Activity callback:
        // permissions, results, then request code.
        StatHelper.onRequestPermissionsResult(permissions, grantResults, requestCode);
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
