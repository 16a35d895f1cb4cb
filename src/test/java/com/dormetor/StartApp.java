/*
 * Goes through the app's screens one at a time. Each pass builds the activity named by the current
 * intent and runs the main looper until that activity starts another one or 50 rounds pass. It
 * then prints the visible texts and any dialog still showing. When nothing was started, it taps
 * the guide start button. The walk ends when no next intent comes or after ten screens.
 */
package com.dormetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.ShopServer;

/**
 * The README's start command: starts the backend stand-in on loopback, points the JVM proxy at it,
 * launches the manifest's launcher activity under Robolectric and follows the activities it starts,
 * printing each screen reached; the guide's start button is tapped as a person would. Left out of
 * the test run; `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // The port comes from the server.port system property, 0 when unset. The port in use is
        // read back from server.port().
        ShopServer server = ShopServer.start(Integer.getInteger("server.port", 0));
        // These standard JVM proxy properties send the app's plain-http calls to that port on
        // loopback.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.out.println("Backend stand-in on 127.0.0.1:" + server.port());

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // At most ten screens, so two screens that start each other cannot loop forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the inner loop waits for the next activity this screen starts.
            intent = null;
            // Each round runs 200 ms of looper time, then sleeps 20 ms so replies from other
            // threads can arrive. After that it checks whether the activity started another one.
            for (int i = 0; i < 50 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== Screen: " + type.getName());
            print(activity.getWindow().getDecorView());
            // Only the most recent dialog is printed, and only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   [dialog]");
                print(dialog.getWindow().getDecorView());
            }
            View start = activity.findViewById(R.id.guide_start);
            // The start button is tapped only when the screen started nothing by itself.
            if (intent == null && start != null) {
                System.out.println("   (tapped: " + ((TextView) start).getText() + ")");
                start.performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        server.stop();
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are not printed, but their position in the walk is unchanged.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
