/*
 * Builds the app-wide objects once in onCreate, in an order where each step uses what the earlier
 * ones set up: the device information and stored debug choices come first, then the Session, then
 * the API client, then the objects that take the client. Several of these objects are shared
 * through static fields (RuntimeInformation.context, the Analytics trackers, AnalyticsModelHolder)
 * rather than passed along. After start, each location the LocationManager emits flows through
 * requestMarketForLocation into an inventory call. The getters and the settings and token methods
 * let screens and libraries reach these single instances later.
 */
package com.rentadex.android.prod.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.adjust.sdk.Adjust;
import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.braintreepayments.api.ClientTokenCallback;
import com.braintreepayments.api.ClientTokenProvider;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Delivery;
import com.bugsnag.android.DeliveryParams;
import com.bugsnag.android.DeliveryStatus;
import com.bugsnag.android.EventPayload;
import com.bugsnag.android.KeyValueWriter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.GsonHelper;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.favorites.FavoritesRepo;
import com.rentadex.android.prod.metrics.AdjustEventTracker;
import com.rentadex.android.prod.metrics.AdjustTracker;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.AnalyticsModelHolder;
import com.rentadex.android.prod.metrics.AnalyticsOwner;
import com.rentadex.android.prod.metrics.ApptimizeEventTracker;
import com.rentadex.android.prod.metrics.IdentifyHandler;
import com.rentadex.android.prod.metrics.RealAnalyticsModel;
import com.rentadex.android.prod.metrics.SegmentEventTracker;
import com.rentadex.android.prod.metrics.TrackHandler;
import com.rentadex.android.prod.model.BrainTreeClientTokenResponse;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.SettingsResponseV3;
import com.rentadex.android.prod.presenters.MarketLocationCallback;
import com.rentadex.android.prod.presenters.MarketPresenter;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.NetworkConnectivityManager;
import com.rentadex.lib_bug_reporting.util.ErrorReportingCallback;
import com.rentadex.lib_notifications.HtNotificationChannel;
import com.rentadex.lib_notifications.util.HtNotificationManager;
import com.squareup.picasso.Picasso;

import net.danlew.android.joda.JodaTimeAndroid;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.branch.referral.Branch;
import io.reactivex.disposables.Disposable;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * The app's Application: at start it reads the server setting, builds the Session, the API
 * client, the location and connectivity managers, Picasso and the favorites repository, starts
 * the SDKs the code calls into, and turns each new location fix into a market lookup (posted as a
 * MarketUpdateEvent by MarketLocationCallback).
 */
public class RentaDexApplication extends Application implements AnalyticsOwner, ClientTokenProvider {

    /** The key under which the debug settings (AboutAppFragment) name the server. */
    public static final String PREFERENCE_SERVER_NAME = "server_name";

    /** The key under which the debug settings keep "Use HTTP2" (AboutAppFragment.HTTP2). */
    private static final String PREFERENCE_HTTP2 = "HTTP2";

    /** A last location less accurate than this (metres) is not used for distances. */
    private static final float MAX_LOCATION_ACCURACY_METERS = 1000f;

    /** Error reports are kept on the device (ErrorReportingCallback) and never sent. */
    private static final String BUGSNAG_API_KEY = "00000000000000000000000000000000";

    /**
     * Each of these fields is assigned once in onCreate and is null before that.
     */
    public RuntimeInformation runtimeInformation;
    public Session session;
    public RentaDexClient api;
    public LocationManager mLocationManager;
    public NetworkConnectivityManager mNetworkConnectivityManager;
    public Picasso mPicasso;
    public FavoritesRepo favoritesRepo;

    /**
     * This flag lives only in memory, so it is false again each time the process starts.
     */
    private boolean mFirstLaunchLogged;
    /**
     * Holds the subscription to locationSubject that onCreate makes.
     */
    private Disposable mLocationDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context is set before any other step, so everything created below runs after
        // it is in place.
        RuntimeInformation.context = this;
        runtimeInformation = createRuntimeInformation();

        // These static settings are applied before the Session and API client exist. HTTP2 stays
        // on unless the debug setting stored false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        RuntimeInformation.setServerName(preferences.getString(PREFERENCE_SERVER_NAME, ""), true);
        Http2Interceptor.setSUseHttp2(preferences.getBoolean(PREFERENCE_HTTP2, true));

        JodaTimeAndroid.init(this);
        // Bug reporting starts before the Session and client are built, so uncaught errors raised
        // while building them reach ErrorReportingCallback.
        startBugReporting();

        // The Session must come first because RentaDexClient.getInstance takes it, and
        // FavoritesRepo below takes the client.
        session = new Session(this, runtimeInformation);
        api = RentaDexClient.getInstance(session);
        mLocationManager = new LocationManager(this);
        mNetworkConnectivityManager = new NetworkConnectivityManager(this);
        mPicasso = Picasso.with(this);
        // FavoritesRepo takes both the client and the connectivity manager, so it has to follow
        // both of them.
        favoritesRepo = new FavoritesRepo(api, mNetworkConnectivityManager, new RentaDexSchedulers());
        // Analytics is configured through static fields, so any Analytics call made before this
        // point sees them unset.
        Analytics.mAdjustTracker = new AdjustTracker(this);
        Analytics.mSegmentAnalytics = com.segment.analytics.Analytics.with(this);
        Analytics.mLocationManager = mLocationManager;
        Analytics.mNotificationManager = HtNotificationManager.Companion.getInstance(this);
        Analytics.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // One Job with no parent is shared by RealAnalyticsModel, TrackHandler and
        // ApptimizeEventTracker.
        Job job = JobKt.Job(null);
        AnalyticsModelHolder.INSTANCE.setModel(new RealAnalyticsModel(this, session, job,
                new SegmentEventTracker(Analytics.mSegmentAnalytics, new TrackHandler(job), IdentifyHandler.INSTANCE),
                new AdjustEventTracker(this, Adjust.getDefaultInstance(), session), new KeyValueWriter(), new ApptimizeEventTracker(job)));
        // Notification channels exist only from API 26 (O). Each HtNotificationChannel value is
        // created again on every start, which Android allows: creating an existing channel again
        // does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            for (HtNotificationChannel channel : HtNotificationChannel.values()) {
                notificationManager.createNotificationChannel(channel.createChannel(this));
            }
        }
        // Branch.getInstance() (the splash's initSession) returns the instance this creates
        Branch.getAutoInstance(this);

        // Each location emitted on locationSubject starts one market lookup.
        mLocationDisposable = mLocationManager.locationSubject.subscribe(this::requestMarketForLocation);

        // DeepLinkDispatch reports each dispatch (DeepLinkActivity) as a local broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(new DeepLinkReceiver(), new IntentFilter(DeepLinkHandler.ACTION));
    }

    /**
     * Gathers device facts once at start. The Android ID fills both mAndroidId and hardwareId. A
     * device counts as a tablet when its smallest width is at least 600dp: a 600dp tablet counts,
     * a 411dp phone does not. isDebug comes from the installed app's debuggable flag. The
     * currencies map starts empty.
     */
    private RuntimeInformation createRuntimeInformation() {
        RuntimeInformation information = new RuntimeInformation();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        information.sdkRelease = Build.VERSION.RELEASE;
        information.mAndroidId = androidId;
        information.hardwareId = androidId;
        information.appVersionName = appVersionName();
        information.countryCode = Locale.getDefault().getCountry();
        information.isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        information.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // This is the pixel size in the orientation at start, written as width x height, for
        // example 1080x2340 on a portrait phone.
        information.screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
        information.densityDpi = metrics.densityDpi;
        information.deviceManufacturer = Build.MANUFACTURER;
        information.deviceModel = Build.MODEL;
        information.currencies = new HashMap<>();
        return information;
    }

    /**
     * Returns the installed versionName. It returns "0" when the package lookup fails or when no
     * versionName is set.
     */
    private String appVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the default
        }
        return "0";
    }

    /**
     * The Delivery answers DELIVERED for both sessions and events without sending anything.
     * Automatic session tracking is off, release stage is "local", and errors are handed to
     * ErrorReportingCallback wrapped around this application.
     */
    private void startBugReporting() {
        Configuration configuration = new Configuration(BUGSNAG_API_KEY);
        configuration.setReleaseStage("local");
        configuration.setDelivery(new Delivery() {
            @Override
            public DeliveryStatus deliver(com.bugsnag.android.Session payload, DeliveryParams deliveryParams) {
                return DeliveryStatus.DELIVERED;
            }

            @Override
            public DeliveryStatus deliver(EventPayload payload, DeliveryParams deliveryParams) {
                return DeliveryStatus.DELIVERED;
            }
        });
        configuration.setAutoTrackSessions(false);
        configuration.addOnError(new ErrorReportingCallback(new RentaDexApplicationCallback(this)));
        Bugsnag.start(this, configuration);
    }

    /**
     * Asks the inventory service which market the location is in; MarketLocationCallback stores
     * it in the session and posts it on the bus.
     */
    private void requestMarketForLocation(Location location) {
        // Builds the query. Latitude and longitude go in as decimal strings. start_date is added
        // only when the session has a check-in date, formatted as ISO 8601 in the US locale and
        // the client's UTC zone. result_size comes from Session's static results count.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("latitude", String.valueOf(location.getLatitude()));
        parameters.put("longitude", String.valueOf(location.getLongitude()));
        if (session.getCheckInDate() != null) {
            parameters.put("start_date", DateUtils.getIso8601DateString(session.getCheckInDate(), Locale.US, RentaDexClient.UTC));
        }
        parameters.put("result_size", String.valueOf(Session.getResultsCount()));
        // The night count is clamped to at least 1, so a selection of 0 asks for one night, while
        // 3 stays 3.
        int nights = Math.max(1, session.getSelectedNumberOfNights());
        // A new MarketPresenter wrapping a MarketHandler for this application is built for each
        // location and handed to the callback along with the session.
        MarketPresenter presenter = new MarketPresenter(new MarketHandler(this), api, mLocationManager);
        api.getInventory(nights, parameters, new MarketLocationCallback(session, presenter));
    }

    // region members the screens use

    public Session getSession() {
        return session;
    }

    public RentaDexClient getApi() {
        return api;
    }

    public RuntimeInformation getRuntimeInformation() {
        return runtimeInformation;
    }

    public LocationManager getLocationManager() {
        return mLocationManager;
    }

    public NetworkConnectivityManager getNetworkConnectivityManager() {
        return mNetworkConnectivityManager;
    }

    public Picasso getPicasso() {
        return mPicasso;
    }

    public FavoritesRepo getFavoritesRepo() {
        return favoritesRepo;
    }

    public boolean isFirstLaunchLogged() {
        return mFirstLaunchLogged;
    }

    public void setFirstLaunchLogged(boolean firstLaunchLogged) {
        mFirstLaunchLogged = firstLaunchLogged;
    }

    /** Starts location updates, or asks again for them (once the permission is granted). */
    public void initLocation() {
        mLocationManager.init();
    }

    public Location getLastLocation() {
        return mLocationManager.mLastKnownLocation;
    }

    /** A last location exists and is accurate enough to show distances from it. */
    public boolean isLastLocationPreciseEnough() {
        // No fix at all gives false. A fix with no accuracy value is accepted. A fix with an
        // accuracy value passes at 1000 m but fails at 1000.5 m.
        Location location = mLocationManager.mLastKnownLocation;
        return location != null && (!location.hasAccuracy() || location.getAccuracy() <= MAX_LOCATION_ACCURACY_METERS);
    }

    public boolean hasSignedInAccount() {
        return session.hasSignedInAccount();
    }

    public Account getSignedInAccount() {
        return session.getSignedInAccount();
    }

    /** Signs the customer out: the session forgets customer, account and profile, and cached responses go. */
    public void logout() {
        // Saving a null customer is how the Session drops the signed-in state. The cache is
        // cleared afterwards so that responses fetched while signed in are not reused.
        session.saveCustomer(null);
        clearResponseCache();
    }

    /** Drops every cached HTTP response. */
    public void clearResponseCache() {
        try {
            // evictAll is only reached when the client was built with a cache. An IOException from
            // deleting the cache files is logged and goes no further.
            if (api.okHttpClient.cache() != null) {
                api.okHttpClient.cache().evictAll();
            }
        } catch (java.io.IOException e) {
            ErrorLogger.error(e);
        }
    }

    /** Fetches the v2 settings unless they are cached (or force is set) and keeps them in the session. */
    public void getSettings(Boolean force) {
        // force is a boxed Boolean, so null counts as false. With a v2 response already cached and
        // force null or false, no request is made.
        if (!Boolean.TRUE.equals(force) && session.memoryCache.mLastSettingsResponse != null) {
            return;
        }
        // A null result leaves the stored response unchanged. Errors are only logged, so the
        // caller is never told the outcome.
        api.getSettings(new OperationCallback<SettingsResponse>() {
            @Override
            public void onCallCompleted(SettingsResponse result) {
                if (result != null) {
                    session.setLastSettingsResponse(result);
                }
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                ErrorLogger.error(error);
            }
        });
    }

    /** Fetches the v3 settings unless they are cached (or force is set); kept in memory and on disk. */
    public void getSettingsV3(Boolean force) {
        // The null-force rule is the same as in getSettings. Unlike v2, the v3 result is written
        // here directly: into the memory cache, and as Gson JSON under SETTINGS_RESPONSE_V3 in the
        // SESSION_KEY preference file, the same file SessionStoreUserPreferences uses.
        if (!Boolean.TRUE.equals(force) && session.memoryCache.lastSettingsResponseV3 != null) {
            return;
        }
        api.getSettingsV3(new OperationCallback<SettingsResponseV3>() {
            @Override
            public void onCallCompleted(SettingsResponseV3 result) {
                if (result == null) {
                    return;
                }
                session.memoryCache.lastSettingsResponseV3 = result;
                getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
                        .putString("SETTINGS_RESPONSE_V3", GsonHelper.getGson().toJson(result))
                        .apply();
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                ErrorLogger.error(error);
            }
        });
    }

    /**
     * The Braintree client token for the payment utilities' Braintree clients (lib_payments asks the
     * application for it): fetched for the signed-in customer from the API.
     */
    @Override
    public void getClientToken(@NonNull ClientTokenCallback callback) {
        // The request is asynchronous: the callback is answered later, with the token on
        // completion or with the RentaDexException on error.
        api.getBrainTreeToken(new OperationCallback<BrainTreeClientTokenResponse>() {
            @Override
            public void onCallCompleted(BrainTreeClientTokenResponse result) {
                callback.onSuccess(result.getClientToken());
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                callback.onFailure(error);
            }
        });
    }

    // endregion
}
