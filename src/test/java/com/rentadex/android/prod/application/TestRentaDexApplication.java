package com.rentadex.android.prod.application;

import android.Manifest;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of an install: Robolectric loads this class (by its "Test" name) in place of the
 * manifest's RentaDexApplication and grants the normal permissions the manifest asks for, as the
 * system does when the app is installed; everything else is the program's own RentaDexApplication.
 * Robolectric starts a new Application for each test but keeps the classes loaded, so the host also
 * gives each start what a new process has: no process-wide singletons from the test before, and the
 * ANDROID_ID that the system gives every device. As the system does, it installs the manifest's
 * content providers (WorkManager's androidx.startup initializer) before the application's onCreate,
 * and tells the network callbacks registered at the start about the device's network (Robolectric
 * only keeps them; the system calls onAvailable at once for a network that is up).
 */
public class TestRentaDexApplication extends RentaDexApplication {

    /** The program's SingletonHolder companions (the holder drops its creator once it has made the instance). */
    private static final String[] SINGLETON_HOLDERS = {
            "com.rentadex.lib_fraud.FraudRepo",
            "com.rentadex.android.prod.zetta.api.ZettaRepo",
            "com.rentadex.android.prod.authentication.api.AuthenticationRepo",
            "com.rentadex.android.prod.account.fragment.api.AccountPreferences",
    };
    private static final Map<Object, Object> CREATORS = new HashMap<>();

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c1e9a3d4086");
        newProcess();
        installProviders();
        super.onCreate();
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        if (connectivity.getActiveNetwork() != null) {
            for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
        }
    }

    private void installProviders() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo info : providers != null ? providers : new ProviderInfo[0]) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the static singletons that the application's start sets once a process. */
    private static void newProcess() {
        try {
            clear(com.segment.analytics.Analytics.class, "singleton");
            Field instances = com.segment.analytics.Analytics.class.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((List<?>) instances.get(null)).clear();
            clear(com.squareup.picasso.Picasso.class, "singleton");
            clear(com.rentadex.android.prod.api.RentaDexClient.class, "instance");
            clear(androidx.startup.AppInitializer.class, "sInstance");
            clear(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance");
            clear(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance");
            clear(com.rentadex.lib_notifications.util.HtNotificationManager.class, "instance");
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
