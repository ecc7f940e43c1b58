package com.rentadex.android.prod.application;

import android.Manifest;
import android.provider.Settings;

import com.rentadex.android.prod.api.RentaDexClient;
import com.squareup.picasso.Picasso;

import org.robolectric.Shadows;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of an install: Robolectric loads this class (by its "Test" name) in place of the
 * manifest's RentaDexApplication and grants the normal permissions the manifest asks for, as the
 * system does when the app is installed, and gives the device its ANDROID_ID as every device has one.
 * Robolectric creates each test's application in the same process, where a device starts a new
 * process: the process-wide instances that onCreate sets up (Segment's, Bugsnag's and Picasso's singletons, the
 * RentaDexClient, the notification manager, the local broadcast manager, the event bus's subscribers
 * and the program's SingletonHolder repos) start empty
 * again, as in a new process. As on a device, the manifest's content
 * providers start before onCreate (Robolectric leaves them out): androidx.startup's provider runs
 * WorkManagerInitializer. The application's process is named after its package, as the system names it
 * when the manifest names no other (WorkManager runs work only in that process). Retrofit sees the
 * device's VM name (Dalvik), so it answers enqueued calls on the main thread as on a device. The
 * device starts without a network; a test that has one reports it with StartCommand.networkUp.
 * Robolectric ends each test with onTerminate where a device ends the process, but leaves the test's
 * screens undestroyed: the process's Rx threads end there with the screens' timers (the hotel list's stats
 * poll, every 30 s), which would otherwise redraw an earlier test's screen while Robolectric sets up the
 * next test, before it has an ActivityThread; they start again for the next application.
 * Everything else is the program's own RentaDexApplication.
 */
public class TestRentaDexApplication extends RentaDexApplication {

    /** The program's SingletonHolder companions (a holder drops its creator once it has made the instance). */
    private static final String[] SINGLETON_HOLDERS = {
            "com.rentadex.lib_fraud.FraudRepo",
            "com.rentadex.android.prod.zetta.api.ZettaRepo",
            "com.rentadex.android.prod.authentication.api.AuthenticationRepo",
            "com.rentadex.android.prod.account.fragment.api.AccountPreferences",
    };
    private static final Map<Object, Object> CREATORS = new HashMap<>();

    @Override
    public void onCreate() {
        Schedulers.start();
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d6e7f");
        try {
            staticField(com.rentadex.lib_notifications.util.HtNotificationManager.class, "instance").set(null, null);
            Field creator = com.rentadex.lib_architecture.singleton.SingletonHolder.class.getDeclaredField("creator");
            Field instance = com.rentadex.lib_architecture.singleton.SingletonHolder.class.getDeclaredField("instance");
            creator.setAccessible(true);
            instance.setAccessible(true);
            for (String name : SINGLETON_HOLDERS) {
                Object holder = Class.forName(name).getField("Companion").get(null);
                if (!CREATORS.containsKey(holder)) {
                    CREATORS.put(holder, creator.get(holder));
                } else {
                    creator.set(holder, CREATORS.get(holder));
                    instance.set(holder, null);
                }
            }
            // Segment's singleton is made again for this application under Segment's own lock, so a network
            // thread of an earlier test that asks for it meanwhile gets this one instead of making a duplicate.
            synchronized (com.segment.analytics.Analytics.class) {
                staticField(com.segment.analytics.Analytics.class, "singleton").set(null, null);
                ((List<?>) staticField(com.segment.analytics.Analytics.class, "INSTANCES").get(null)).clear();
                com.segment.analytics.Analytics.with(this);
            }
            staticField(Picasso.class, "singleton").set(null, null);
            staticField(com.bugsnag.android.Bugsnag.class, "client").set(null, null);
            staticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance").set(null, null);
            staticField(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance").set(null, null);
            staticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance").set(null, null);
            for (String map : new String[] {"handlersByType", "producersByType"}) {
                Field registry = com.squareup.otto.Bus.class.getDeclaredField(map);
                registry.setAccessible(true);
                ((java.util.Map<?, ?>) registry.get(com.rentadex.android.prod.events.BusDriver.BUS)).clear();
            }
            String vmName = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, getClassLoader());
            } finally {
                System.setProperty("java.vm.name", vmName);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        stubs.server.StandInServer.paid = false; // each test's payment gateway starts unpaid; a test may switch it to paid
        getApplicationInfo().processName = getPackageName();
        new androidx.work.WorkManagerInitializer().create(this);
        // The RentaDexClient is made again for this application (by onCreate) under the locks its getInstance takes,
        // so a thread of an earlier test that asks for it meanwhile (the older hotel list's stats poll, every 30 s)
        // waits and gets this one instead of making it on the earlier test's session (which has not this customer).
        synchronized (RentaDexClient.class) {
            synchronized (RentaDexClient.Companion) {
                try {
                    staticField(RentaDexClient.class, "instance").set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                super.onCreate();
            }
        }
    }

    @Override
    public void onTerminate() {
        Schedulers.shutdown();
        super.onTerminate();
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
