/*
 * Handles a broadcast carrying push data. It checks that the context belongs to
 * RentaDexApplication and that the intent has extras, logging and returning if either check fails.
 * It then records the extras through Analytics and starts an activity: the deep_link URI when an
 * activity in this package resolves it, and SplashActivity otherwise.
 */
package com.rentadex.android.prod.zetta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rentadex.android.prod.activity.SplashActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.ErrorLogger;

public class ZettaNotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Casting to RentaDexApplication is only valid when this check passes.
        if (context == null || !(context.getApplicationContext() instanceof RentaDexApplication)) {
            ErrorLogger.error("Couldn't get RentaDexApplication context");
            return;
        }
        RentaDexApplication rentaDexApplication = (RentaDexApplication) context.getApplicationContext();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            ErrorLogger.error("No extras for intent");
            return;
        }
        // Tracking runs before the launch target is chosen, so it happens even when the deep link
        // does not resolve.
        Analytics.trackWithExtras(rentaDexApplication, extras);
        Intent launchIntent = null;
        if (extras.containsKey("deep_link")) {
            String deepLink = extras.getString("deep_link");
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse(deepLink));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            viewIntent.setPackage(rentaDexApplication.getPackageName());
            // A URI that no activity in this package handles leaves launchIntent null, so the code
            // falls through to the splash screen.
            if (viewIntent.resolveActivity(context.getPackageManager()) != null) {
                launchIntent = viewIntent;
            }
        }
        if (launchIntent == null) {
            launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.setClass(rentaDexApplication, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launchIntent.setPackage(rentaDexApplication.getPackageName());
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, which
        // both branches set.
        rentaDexApplication.startActivity(launchIntent);
    }
}
