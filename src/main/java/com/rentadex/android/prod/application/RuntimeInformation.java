/*
 * Keeps device and app details as instance fields and builds request header values from them,
 * while the server host and its derived service URLs live in static fields shared by all
 * instances. setServerName must run before the URL getters, which otherwise return null;
 * getAppPlatformHeader also needs the static context to be assigned.
 */
package com.rentadex.android.prod.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentadex.android.prod.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds runtime information about the device and the application, plus the server URLs
 * derived from the configured server name.
 */
@SuppressLint("HardwareIds")
public final class RuntimeInformation {

    public String sdkRelease;
    public String hardwareId;
    public String appVersionName;

    public String forcedApptimizeVariant;

    public String countryCode;

    public boolean isTablet;
    public boolean isDebug;
    public String screenSize;

    public HashMap<String, String> currencies;

    /**
     * Static and read by getAppPlatformHeader for the tablet header string, so it must be assigned
     * before that call.
     */
    public static Context context;

    public String mAndroidId;
    public String deviceManufacturer;
    public String deviceModel;
    public int densityDpi;

    public static String mRentaDexServer;
    public static String mContentHost;
    public static String mContentUrl;
    public static String mAcesV2Url;
    public static String mPlacesUrl;
    public static String mApiUrl;
    public static String mZettaUrl;
    public static int    mModalId;
    public static boolean mUseHttps;

    public static void setServerName(final String serverName, boolean isHttps) {
        String runtimeName = serverName;

        // Fall back to the default server over https
        if (TextUtils.isEmpty(serverName) ) {
            runtimeName = "bookings.example";
            isHttps = true;
        }

        mRentaDexServer = runtimeName;
        mUseHttps = isHttps;

        String protocol = (isHttps ? "https" : "http");

        mApiUrl = protocol + "://api." + mRentaDexServer;
        mPlacesUrl = protocol + "://places." + mRentaDexServer;
        mAcesV2Url = protocol + "://aces." + mRentaDexServer + "/api/v2";
        mZettaUrl = protocol + "://zetta." + mRentaDexServer;
        mContentUrl = protocol + "://www." + mRentaDexServer;
        mContentHost = "www." + mRentaDexServer;
    }

    public static String getContentUrl() {
        return mContentUrl;
    }

    public static String getServerName() {
        return mRentaDexServer;
    }

    public static String getAcesV2Url() {
        return mAcesV2Url;
    }

    public static String getPlacesApiUrl() {
        return mPlacesUrl;
    }

    /**
     * Keeps the debug screen's "Show Image Quality Indicator" choice in the given preferences.
     */
    public static void setShowImageQualityIndicator(SharedPreferences preferences, boolean show) {
        preferences.edit().putBoolean("show_quality_indicator", show).apply();
    }

    /**
     * Accept-Language: the device's locale as a language tag, e.g. "en-US".
     */
    public final String getLocaleHeader() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * X-App-Device: the device's hardware id.
     */
    public final String getDeviceHeader() {
        return hardwareId;
    }

    public final String getAppPlatformHeader() {
        // Fields are joined by ';', e.g. Android;Maker;Model;420dpi;sdk10;..., with any null field
        // appended as "null"; 85 is only the builder's starting capacity.
        String appPlatform = new StringBuilder(85)
                .append("Android")
                .append(';')
                .append(deviceManufacturer)
                .append(';')
                .append(deviceModel)
                .append(';')
                .append(densityDpi)
                .append("dpi")
                .append(";sdk")
                .append(sdkRelease)
                .append(';')
                .append(screenSize)
                .append(';')
                .append(context.getString(R.string.tablet_header))
                .toString();
        // Replace control and non-ASCII characters
        int length = appPlatform.length();
        for (int index = 0; index < length; index++) {
            char c = appPlatform.charAt(index);
            // Anything below a space or from DEL upward, including all non-ASCII, becomes '_'.
            // replace swaps every occurrence of that char one-for-one, so the length and later
            // indices stay valid.
            if (c <= '\u001f' || c >= '\u007f') {
                appPlatform = appPlatform.replace(c, '_');
            }
        }
        return appPlatform;
    }
}
