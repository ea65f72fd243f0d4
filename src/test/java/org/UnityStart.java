/*
 * Drives the bridges from a script of calls and prints a transcript rather than asserting. run
 * builds every bridge on one Robolectric activity and starts Adjust. For each line it clears the
 * logs and Unity messages, makes the call (or adds a catalogue entry), then lets 6 s of looper
 * time and 200 ms of real time pass. It then prints what came back: Unity messages, log lines,
 * started activities, and the content views and clipboard whenever they changed. call finds a
 * public method of org.<name> by name and argument count and converts the text arguments to that
 * method's parameter types.
 */
package org;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.LogLevel;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part. It creates the bridges with an Activity as the game's scripts do,
 * then runs the calls of the file named by -Dcalls, one a line: class, method, arguments, tab-separated.
 * A line "store, sku, title, price" puts a product into the store's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    /** As Adjust's Unity package does at the game's start, with its URLs on this machine. */
    static void startAdjust(Activity activity) throws Exception {
        // Android grants the manifest's normal permissions at install.
        String[] permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Grants every permission the manifest requests, so Adjust sees them as granted, as it
        // would on a device.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        AdjustFactory.setBaseUrl("https://127.0.0.1:9");
        AdjustFactory.setGdprUrl("https://127.0.0.1:9");
        AdjustFactory.setSubscriptionUrl("https://127.0.0.1:9");
        // The sandbox environment and verbose logging make Adjust write its queued events to the
        // log, where TrackTest looks for them.
        AdjustConfig config = new AdjustConfig(activity, "unitygame123", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.VERBOSE);
        // Creates the Adjust instance and then marks it resumed, as an activity's lifecycle would.
        Adjust.onCreate(config);
        Adjust.onResume();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only ADHelper is kept, because call() needs an instance for its non-static methods.
        new WYSdkHelper(activity);
        ADHelper ads = new ADHelper(activity);
        new UmengTrack(activity);
        new AdjustTrack(activity);
        new TrackHelper(activity);
        startAdjust(activity);
        Thread.sleep(500); // Adjust works on threads of its own: give them real time to log
        String lastViews = "";
        System.out.println("> start");
        // Prints what the start-up logged before the first call.
        ShadowLog.getLogs().forEach(l -> System.out.println("  log " + l.tag + ": " + l.msg));
        // The script's path comes from the system property "calls"; without it, Paths.get gets
        // null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Fields are split on tabs only, so an argument such as JSON may hold spaces.
            String[] f = line.split("\t");
            // Clearing here means each line's output shows only what that call produced.
            ShadowLog.clear();
            UnityPlayer.messages.clear();
            System.out.println("> " + String.join(" ", f));
            // A store line needs four fields: the keyword, then the sku, title and price.
            if (f[0].equals("store")) {
                GoogleBillingUtil.addCatalogue(f[1], f[2], f[3]);
            } else {
                System.out.println("  " + call(f, ads));
            }
            // 6 s of looper time covers the ad view's 5 s retry, and the 200 ms sleep lets
            // Adjust's threads log.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Thread.sleep(200);
            UnityPlayer.messages.forEach(m -> System.out.println("  unity: " + m));
            ShadowLog.getLogs().forEach(l -> System.out.println("  log " + l.tag + ": " + l.msg));
            // Drains every activity the call started, such as the market page that Rate opens.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  started: " + i.getAction() + " " + i.getData());
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            String views = "";
            // One line per content child: its class, its visibility and, when its first child is a
            // TextView, that text, as with a loaded banner.
            for (int c = 0; c < content.getChildCount(); c++) {
                View view = content.getChildAt(c);
                View shown = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? ((ViewGroup) view).getChildAt(0) : null;
                views += "  view: " + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden")
                        + (shown instanceof TextView ? " showing \"" + ((TextView) shown).getText() + "\"" : "") + "\n";
            }
            ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            views += clip == null ? "" : "  clipboard: " + clip.getItemAt(0).getText() + "\n";
            // Views and clipboard are printed only when they differ from those after the previous
            // call.
            if (!views.equals(lastViews)) {
                System.out.print(views);
                lastViews = views;
            }
            // A finishing activity is reported, but the run still goes on with the later lines.
            if (activity.isFinishing()) {
                System.out.println("  activity finishing");
            }
        }
    }

    /** Calls a method by name as AndroidJavaObject/AndroidJavaClass do: ADHelper's on its instance, the others static. */
    private static String call(String[] f, ADHelper ads) throws Exception {
        // Looks only at public methods, inherited ones included. The first method whose name and
        // parameter count match is used, so which of two same-arity overloads runs depends on
        // reflection order.
        for (Method m : Class.forName("org." + f[0]).getMethods()) {
            if (!m.getName().equals(f[1]) || m.getParameterCount() != f.length - 2) {
                continue;
            }
            Object[] args = new Object[m.getParameterCount()];
            for (int a = 0; a < args.length; a++) {
                String s = f[a + 2];
                Class<?> t = m.getParameterTypes()[a];
                // Text is converted by parameter type, so "2.5" becomes a float for TrackPay. Any
                // other type, String included, gets the text as it is, and a malformed number
                // throws NumberFormatException out of call.
                args[a] = t == int.class ? Integer.valueOf(s) : t == float.class ? Float.valueOf(s)
                        : t == double.class ? Double.valueOf(s) : t == long.class ? Long.valueOf(s)
                        : t == boolean.class ? Boolean.valueOf(s) : s;
            }
            try {
                // Static methods get no receiver, and instance methods run on the one ADHelper.
                Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : ads, args);
                return m.getReturnType() == void.class ? "done" : "returned " + result;
            } catch (InvocationTargetException e) {
                // An exception thrown by the called method is printed rather than ending the run.
                return "threw " + e.getCause();
            }
        }
        // Reached when no method has that name and number of arguments.
        return "no such method";
    }
}
