/*
 * Follows the path from launcher to game, with the base class told not to build the game first. It
 * covers the privacy screen on first start and the agreement being kept, the splash passing launch
 * extras on to the game activity, and the privacy text's links opening statement dialogs. It also
 * covers a second splash finishing while a game runs, and the game activity's player view, bridge
 * setup and lifecycle forwarding.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ApplicationHolder;
import com.google.gson.Gson;
import com.pridarel.api.ApiHelper;
import com.pridarel.example.GameHost;
import com.ruixue.leagl.LegalData;
import com.unity3d.player.R;
import com.unity3d.player.SplashActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The launcher, the privacy screen and the game activity. */
public class AppStartTest extends BridgeTestBase {

    /**
     * False keeps setUp from building a UnityPlayerActivity, so no game is running when the splash
     * starts.
     */
    @Override
    protected boolean gameFirst() {
        return false;
    }

    private SplashActivity agreeOnPrivacyScreen() throws Exception {
        SplashActivity splash = GameHost.launch();
        assertTrue(GameHost.awaitSplash(splash));
        splash.findViewById(R.id.surebtn).performClick();
        return splash;
    }

    @Test
    public void splashEntersTheGameWithTheLaunchExtras() throws Exception {
        // ApplicationHolder stores itself in its constructor, so its stored value is the
        // application Robolectric created.
        assertSame(app, ApplicationHolder.getApplication());
        agreeOnPrivacyScreen();
        // Discards the game intent started by agreeing, so the next nextStarted returns the intent
        // from the second splash.
        nextStarted();
        Intent launcher = new Intent(Intent.ACTION_MAIN).putExtra("push", "p1").setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The agreement was kept, so this launch goes straight to the game without showing the
        // privacy screen.
        assertFalse(GameHost.awaitSplash(splash));
        Intent started = nextStarted();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The extra given to the splash is forwarded on the game intent.
        assertEquals("p1", started.getStringExtra("push"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyScreenShowsFirstAndAgreementIsKept() throws Exception {
        SplashActivity splash = GameHost.launch();
        assertTrue(GameHost.awaitSplash(splash));
        assertEquals("用户服务协议和隐私保护政策", ((TextView) splash.findViewById(R.id.title)).getText().toString());
        assertEquals("同意", ((TextView) splash.findViewById(R.id.surebtn)).getText().toString());
        assertEquals("不同意", ((TextView) splash.findViewById(R.id.closebtn)).getText().toString());
        splash.findViewById(R.id.surebtn).performClick();
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheirStatements() throws Exception {
        SplashActivity splash = GameHost.launch();
        assertTrue(GameHost.awaitSplash(splash));
        // Lets the splash's background work finish first, so the legal data set next is not
        // overwritten afterwards.
        GameHost.settle();
        ApiHelper.legalData = new Gson().fromJson("{\"list\":[{\"code\":\"00001\",\"title\":\"用户服务协议\",\"content\":\"u\"},"
                + "{\"code\":\"00002\",\"title\":\"隐私保护政策\",\"content\":\"p\"}]}", LegalData.class);
        TextView text = splash.findViewById(R.id.context);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The text holds four clickable spans; tapping the first and the last opens the two
        // statement dialogs in that order.
        assertEquals(4, links.length);
        links[0].onClick(text);
        links[3].onClick(text);
        // Runs the posted work that shows the dialogs.
        idle();
        assertEquals(Arrays.asList("用户服务协议 | u | 关闭 |", "隐私保护政策 | p | 关闭 |"), GameHost.dialogTexts());
    }

    @Test
    public void secondSplashFinishesWhileTheGameRuns() throws Exception {
        SplashActivity first = GameHost.launch();
        // A game activity starts between the two launches, so the second splash finishes at once
        // while the first is left alone.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SplashActivity second = GameHost.launch();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        // Awaited so that each splash's pending work runs inside this test; the results are not
        // checked.
        GameHost.awaitSplash(first);
        GameHost.awaitSplash(second);
    }

    @Test
    public void gameActivityShowsThePlayerPreparesTheBridgeAndHandsOnItsLifecycle() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        assertSame(activity, UnityPlayerActivity.getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Exactly one entry is logged under StatCtor, and it names ApiHelperDM.
        assertEquals(Arrays.asList("ApiHelperDM"), logs("StatCtor"));
        // The version code is read for the package name passed as the argument.
        assertEquals(3927, GameHost.call("getPackageVersionCode\t" + app.getPackageName()));
        controller.pause();
        activity.resumeUnityPlayer();
        // The first resume comes from setup, the pause from controller.pause, and the last resume
        // from resumeUnityPlayer.
        assertEquals(Arrays.asList("resume", "pause", "resume"), logs("UnityPlayer"));
        controller.pause().stop().destroy();
        // onDestroy cleared the static reference, so getContext returns null.
        assertNull(UnityPlayerActivity.getContext());
    }
}
