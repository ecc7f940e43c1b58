package com.rentadex.android.prod;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (README): starts the stand-in server, launches the launcher (SplashActivity)
 * under Robolectric inside the real RentaDexApplication, runs the main looper until the start has
 * handed on to HomeActivity, and prints the screen that shows. It does the host's part only: it
 * reports the device's network, answers the system's permission dialogs as a user would (notifications allowed; location
 * declined, since this host has no location provider) and starts the activity the program asks
 * for. Its name does not end in Test, so the normal test run leaves it out:
 * {@code mvn -B test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        vsync();
        networkUp(StandIn.app());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.rentadex.android.prod", SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        Intent next = runUntilStarted(splash.get(), false);
        System.out.println("SplashActivity started " + next.getComponent().getClassName() + " " + next.getExtras());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle(Duration.ofSeconds(10));
        print(home.get(), "tab " + home.get().getSelectedTab());
    }

    /**
     * Runs the main looper until the activity starts another one, answering its permission requests
     * on the way (location granted or declined as asked); the intent it started.
     */
    public static Intent runUntilStarted(Activity activity, boolean grantLocation) {
        return runUntilStarted(activity, grantLocation, null);
    }

    /** As above; once location is granted, locationFix plays the device's location provider. */
    public static Intent runUntilStarted(Activity activity, boolean grantLocation, Runnable locationFix) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest[] answered = {null};
        Intent[] started = {null};
        StandIn.waitFor(() -> {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered[0]) {
                answered[0] = request;
                answer(activity, request, grantLocation);
                if (grantLocation && locationFix != null
                        && Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationFix.run();
                }
            }
            started[0] = shadow.getNextStartedActivity();
            // the system's permission dialog is answered above; the program's own next screen ends the wait
            return started[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction());
        });
        return started[0];
    }

    /** The user's answer to a permission dialog: location as asked, everything else allowed. */
    public static void answer(Activity activity, ShadowActivity.PermissionsRequest request, boolean grantLocation) {
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean grant = grantLocation || !Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]);
            if (grant) {
                Shadows.shadowOf(activity.getApplication()).grantPermissions(permissions[i]);
            }
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    /**
     * The display's part: frames come at vsync, one a frame interval of main-looper time, as on a
     * device; a screen that animates until it hands on (the splash's flicker repeats) leaves the
     * looper idle between frames.
     */
    public static void vsync() {
        ShadowChoreographer.setPaused(true);
    }

    /** The system reports the device's network to the callbacks the program registered with ConnectivityManager. */
    public static void networkUp(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    /** Lets the main looper run for the given main-looper time, giving the network threads a moment between steps. */
    public static void idle(Duration duration) throws InterruptedException {
        for (long step = 0; step < duration.toMillis(); step += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the activity, what it says about itself, and the texts shown on it. */
    public static void print(Activity activity, String state) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + state + ")");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the shown TextViews (buttons and tab labels included), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
