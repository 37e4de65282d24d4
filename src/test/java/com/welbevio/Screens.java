/*
 * Shared helpers that the test classes use to drive real activities under Robolectric. Screens are
 * opened through ActivityController setup and reached from one another by reading the intent the
 * previous screen started. Each click is followed by draining the main looper. Because server
 * replies arrive in real time, waitFor polls a condition while repeatedly idling the main looper,
 * up to a fixed deadline.
 */
package com.welbevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welbevio.common.utils.SharedPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens under Robolectric against the stub server, as a user would. */
public final class Screens {
    private Screens() {
    }

    /** The stub server, started once and back at its seed data. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Leaves the "login" preferences as a past log-in of that seed user does. */
    public static void loggedIn(String userId, String password, String school, String entranceYear) {
        // The values are written with commit, so they are in place before the next screen reads
        // them.
        SharedPrefUtil login = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "login");
        login.putString("user_id", userId);
        login.putString("password", password);
        login.putString("sign_building", school);
        login.putString("entrance_year", entranceYear);
        login.commit();
    }

    /** Starts the app from the manifest's launcher intent, as Android does. */
    public static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launch);
        return open(launch);
    }

    /** Opens the screen the intent names: created, started and resumed. */
    public static Activity open(Intent intent) throws Exception {
        // The class named in the intent's component is loaded reflectively, so any explicit intent
        // can be opened, including the launcher's.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens the screen that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If this fails, the message names the screen that was expected to move on.
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        return open(intent);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        // Idling after the click lets the work the click posted run before the test checks the
        // result.
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        // Runs only tasks already due on the main looper and does not advance its clock, so
        // delayed work needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while replies come in from the server. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is 20 seconds of real time. Each round idles the looper, checks the
        // condition, then sleeps 10 ms so replies from the server can arrive.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
