/*
 * Drives the app under Robolectric the way Android and the game's scripts would. prepare gives the
 * package a signing certificate and resets the Unity-message cursor. launch and awaitSplash run
 * the launcher until it either shows the privacy screen or asks for another activity, and
 * startGame builds the activity it asked for. call then turns a tab-separated line into a static
 * bridge method call, and settle pumps the main looper until the SDK executor and the log go
 * quiet. Last, unityMessages and dialogTexts read back what the call produced. prepare has to run
 * before the first unityMessages, because unitySeen is a static cursor shared by all calls.
 */
package com.pridarel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarel.api.ApiHelper;
import com.pridarel.api.PermissionHelper;
import com.pridarel.api.StatHelper;
import com.pridarel.api.statistics.stat_domestic.ApiHelperDM;
import com.ruixue.utils.ThreadUtils;
import com.unity3d.player.R;
import com.unity3d.player.SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part on Robolectric: what Android and the game's Unity scripts do around the bridge.
 */
public class GameHost {
    /**
     * The classes that call can address by prefix. A matching prefix is stripped before the later
     * entries are checked, and "ApiHelper." does not match "ApiHelperDM.", because the tenth
     * character differs.
     */
    private static final List<Class<?>> BRIDGE = Arrays.asList(
            ApiHelper.class, PermissionHelper.class, StatHelper.class, ApiHelperDM.class);
    /**
     * Index into the "Unity"-tagged log entries up to which unityMessages has already returned
     * messages. If the log is cleared without resetting it, the next subList gets a start past the
     * end and throws IndexOutOfBoundsException.
     */
    private static int unitySeen;

    /** An installed app has a signing certificate; Robolectric's package has none until given one. */
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the mutable PackageInfo that Robolectric keeps for the app's own package a single
        // signature, so code that reads the package signatures finds a certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        // Resets the cursor, so a fresh run reads Unity messages from the start of the log.
        unitySeen = 0;
    }

    /** Starts the launcher as Android does. */
    public static SplashActivity launch() {
        // An explicit MAIN/LAUNCHER intent for SplashActivity, matching what a home screen sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup() drives create, start, postCreate, resume and visible, so the splash's startup
        // logic has run by the time this returns.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Waits out the splash; true when it shows the privacy screen, false when it started the game. */
    public static boolean awaitSplash(SplashActivity splash) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep each, so roughly five seconds plus looper
        // time, because the splash may decide only after background work.
        for (int i = 0; i < 500; i++) {
            // Runs the main-thread tasks posted so far, so the splash's posted work happens before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            // The agree button is found only once the privacy layout has been set, so finding it
            // marks the privacy screen.
            if (splash.findViewById(R.id.surebtn) != null) {
                return true;
            }
            // Entering the game counts only when a start intent is pending and the splash is
            // finishing. peek leaves the intent queued for startGame.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null && splash.isFinishing()) {
                return false;
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("the splash neither entered the game nor showed the privacy screen");
    }

    /** Starts the activity that the splash asked for. */
    public static UnityPlayerActivity startGame() {
        // Removes and returns the oldest queued start intent, which is the one awaitSplash saw
        // with peek.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    /**
     * Calls a bridge method as Unity's JNI does: "name\targ\targ...", the class picked by a
     * "PermissionHelper." / "StatHelper." / "ApiHelperDM." prefix, ApiHelper otherwise.
     */
    public static Object call(String line) throws Exception {
        // The limit -1 keeps trailing empty fields: "f\ta\t" splits into ["f", "a", ""], so an
        // empty last argument still counts toward convert's length check.
        String[] parts = line.split("\t", -1);
        String name = parts[0];
        Class<?> cls = ApiHelper.class;
        for (Class<?> c : BRIDGE) {
            if (name.startsWith(c.getSimpleName() + ".")) {
                cls = c;
                name = name.substring(c.getSimpleName().length() + 1);
            }
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        // Picks the first declared method that has the name, is static and accepts the arguments.
        // Overloads are told apart only by argument count and convertibility, and
        // getDeclaredMethods has no fixed order.
        for (Method m : cls.getDeclaredMethods()) {
            Object[] values = convert(m.getParameterTypes(), args);
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && values != null) {
                // Allows private static methods to be invoked as well.
                m.setAccessible(true);
                return m.invoke(null, values);
            }
        }
        // Reached when no static method both has the name and accepts the arguments; the whole
        // line is reported.
        throw new NoSuchMethodException(line);
    }

    /**
     * Returns null when the counts differ or any argument fails its parameter type. For example,
     * (int, String) with ("1", "{}") gives [1, "{}"], but ("x", "{}") gives null. "99999999999"
     * passes the digit regex, yet Integer.valueOf throws NumberFormatException, and that exception
     * escapes call.
     */
    private static Object[] convert(Class<?>[] types, String[] args) {
        if (types.length != args.length) {
            return null;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            if ((types[i] == int.class || types[i] == Integer.class) && args[i].matches("-?\\d+")) {
                values[i] = Integer.valueOf(args[i]);
            } else if ((types[i] == boolean.class || types[i] == Boolean.class) && args[i].matches("true|false")) {
                values[i] = Boolean.valueOf(args[i]);
            } else if (types[i] == String.class) {
                values[i] = args[i];
            } else {
                // Any other parameter type, such as long or Context, never converts, so such
                // methods cannot be reached through call.
                return null;
            }
        }
        return values;
    }

    /**
     * Runs the main looper until the SDK's background executor is idle and the app has been quiet
     * (no new log line) for 300 ms.
     */
    public static void settle() throws Exception {
        // Reads the private executor field of ThreadUtils so that its active count and queue can
        // be watched.
        Field field = ThreadUtils.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(ThreadUtils.getInstance());
        // Starting at -1 guarantees the first pass counts as a change.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        // Exits only after 300 ms with no new log line, no active task and an empty queue. There
        // is no upper bound, so work that keeps logging keeps this loop running.
        while (System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = ShadowLog.getLogs().size();
            // Any sign of activity restarts the 300 ms quiet window.
            if (now != seen || executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
    }

    /** What Unity received through UnitySendMessage since the last call. */
    public static List<String> unityMessages() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        List<String> messages = new ArrayList<>();
        // Only entries logged since the previous call are returned.
        for (ShadowLog.LogItem item : logs.subList(unitySeen, logs.size())) {
            messages.add(item.msg);
        }
        unitySeen = logs.size();
        return messages;
    }

    /** The text of the dialogs showing now. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs shown earlier, so only those still showing are
            // read.
            if (dialog.isShowing()) {
                StringBuilder text = new StringBuilder();
                collect(dialog.getWindow().getDecorView(), text);
                // The pieces are joined as "a | b | c | " and trimmed to "a | b | c |", the form
                // the tests compare against.
                texts.add(text.toString().trim());
            }
        }
        return texts;
    }

    /**
     * Depth-first walk that appends each visible, non-empty TextView's text plus " | ". Button
     * labels are included, since buttons are TextViews, and visibility is checked on the TextView
     * itself, not on its parents.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
