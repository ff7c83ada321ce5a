package com.pridarel.example;

import com.unity3d.player.R;
import com.unity3d.player.SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: the app launched as Android launches it, then the calls that the file named by the
 * system property "calls" holds, one per line, played as the game's Unity scripts play them.
 * Run: mvn -q test -Dtest=StartExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        GameHost.prepare();
        SplashActivity splash = GameHost.launch();
        System.out.println("[host] SplashActivity started");
        if (GameHost.awaitSplash(splash)) {
            System.out.println("[host] privacy screen shown; tapping 同意");
            splash.findViewById(R.id.surebtn).performClick();
        }
        UnityPlayerActivity game = GameHost.startGame();
        System.out.println("[host] " + game.getClass().getSimpleName() + " started, splash finished: " + splash.isFinishing());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("[unity] " + line.replace('\t', ' '));
            Object result = GameHost.call(line);
            GameHost.settle();
            if (result != null) {
                System.out.println("  returned: " + result);
            }
            for (String message : GameHost.unityMessages()) {
                System.out.println("  UnitySendMessage " + message);
            }
            for (String text : GameHost.dialogTexts()) {
                System.out.println("  dialog: " + text);
            }
        }
    }
}
