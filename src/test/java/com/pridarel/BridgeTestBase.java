/*
 * Base for the bridge tests. Before each test it resets static state that Robolectric's reused
 * class loader would carry over, signs the package, clears the log and, unless gameFirst returns
 * false, builds the game activity. call, answers and answer join their arguments with tabs, pass
 * the line to GameHost.call, settle, and parse the "GameApp.CallBack" messages that Unity
 * received. After each test, finish settles again and stops any server that serve started.
 */
package com.pridarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarel.api.ApiHelper;
import com.pridarel.api.PermissionHelper;
import com.pridarel.api.StatHelper;
import com.pridarel.example.GameHost;
import com.pridarel.oaid.OAIDWraper;
import com.ruixue.RXSdkApi;
import com.ruixue.RuiXueSdk;
import com.ruixue.passport.PassportManager;
import com.ruixue.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The app on Robolectric with the game activity running; statics of the bridge and the stand-ins
 * reset before each test, since Robolectric keeps the class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected Application app;
    /**
     * Null when a subclass's gameFirst returns false.
     */
    protected UnityPlayerActivity game;
    protected HttpServer server;
    /** The last request the local server got: method, path, headers and body. */
    protected final List<String> request = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each reset names a private static field by string, so a renamed field makes
        // getDeclaredField throw NoSuchFieldException in every test.
        setStatic(SplashActivity.class, "mActivity", null);
        setStatic(UnityPlayerActivity.class, "instance", null);
        setStatic(ApiHelper.class, "legalData", null);
        setStatic(ApiHelper.class, "fetching", false);
        setStatic(ApiHelper.class, "rxloginview", null);
        setStatic(ApiHelper.class, "_strInitData", null);
        setStatic(PermissionHelper.class, "permissionInterface", null);
        setStatic(StatHelper.class, "_imps", null);
        setStatic(OAIDWraper.class, "_isInited", false);
        setStatic(OAIDWraper.class, "isSupport", false);
        setStatic(SPUtils.class, "instance", null);
        // A new RXSdkApi replaces the api object the previous test left behind.
        setStatic(RuiXueSdk.class, "api", new RXSdkApi());
        setStatic(RuiXueSdk.class, "sdkCallback", null);
        RXSdkApi.setPaid(false);
        // No test starts signed in; the header test depends on this.
        PassportManager.getInstance().setCurrentAccessToken(null);
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        app = RuntimeEnvironment.getApplication();
        // prepare resets the Unity cursor to 0, and the log is cleared right after, so the two
        // start out in step.
        GameHost.prepare();
        ShadowLog.clear();
        if (gameFirst()) {
            // setup runs onCreate, which initializes the helpers with this activity.
            game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        }
    }

    /** False where the test starts the app itself. */
    protected boolean gameFirst() {
        return true;
    }

    /** Background work of this test ends in this test. */
    @After
    public void finish() throws Exception {
        // Waits for the test's background tasks before the next test's resets run.
        GameHost.settle();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Works only on static fields, because the receiver is null.
     */
    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Calls the bridge as the game's scripts do; returns what Unity received. */
    protected static List<String> call(String... line) throws Exception {
        // The arguments are joined with tabs, so ("rx_login", "{}", "OnLogin") becomes
        // "rx_login\t{}\tOnLogin"; the bridge method's return value is dropped.
        GameHost.call(String.join("\t", line));
        GameHost.settle();
        return GameHost.unityMessages();
    }

    /** "key rslt" of each GameApp.CallBack that the call produced. */
    protected static List<String> answers(String... line) throws Exception {
        return callbacks(call(line));
    }

    /** "key rslt" of each GameApp.CallBack message. */
    protected static List<String> callbacks(List<String> messages) throws Exception {
        List<String> answers = new ArrayList<>();
        for (String message : messages) {
            // Every message is expected to start with "GameApp.CallBack " followed by JSON holding
            // key and rslt; any other message makes this throw.
            JSONObject callback = new JSONObject(message.substring("GameApp.CallBack ".length()));
            answers.add(callback.getString("key") + " " + callback.getString("rslt"));
        }
        return answers;
    }

    /** The "rslt" of the one GameApp.CallBack that the call produced. */
    protected static String answer(String... line) throws Exception {
        List<String> answers = answers(line);
        // Zero callbacks, or several, fail the test.
        if (answers.size() != 1) {
            throw new AssertionError("expected one answer, got " + answers);
        }
        // Cuts off the key and the first space, keeping rslt whole even when it contains spaces.
        return answers.get(0).substring(answers.get(0).indexOf(' ') + 1);
    }

    /** The messages logged under a tag. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The first view of a showing dialog that matches. */
    protected static View inDialogs(Predicate<View> match) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that are no longer showing are skipped.
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), match) : null;
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no such view in the dialogs showing");
    }

    /**
     * Depth-first search that tests the view before its children and returns the first match, or
     * null.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view of a showing dialog whose text this is. */
    protected static void tap(String text) throws Exception {
        // The whole text must match exactly. The first match across the showing dialogs is
        // clicked, and settle lets the click's work finish.
        inDialogs(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
        GameHost.settle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes and returns the oldest queued start intent, or null when none is queued.
     */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** A local HTTP server answering every request with the body given; its base URL. */
    protected String serve(final String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL; backlog 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            // The request body is read in full before the reply is sent.
            exchange.getRequestBody().transferTo(in);
            // Only the latest request is kept; each new one replaces the previous one.
            request.clear();
            request.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            request.add(exchange.getRequestHeaders().entrySet().toString());
            request.add(in.toString("UTF-8"));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, not its character count, so
            // non-ASCII bodies are framed correctly.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
