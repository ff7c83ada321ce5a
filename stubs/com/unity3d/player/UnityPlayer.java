// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer); see README.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * A plain view of one solid colour that the game activity shows. UnitySendMessage logs each
 * message under the tag "Unity" as "gameObject.method message", which is where runs and tests
 * read what the game received.
 */
public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x0B, 0x6E, 0x4F));
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }

    public void pause() {
        Log.i("UnityPlayer", "pause");
    }
}
