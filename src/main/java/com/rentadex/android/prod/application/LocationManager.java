/*
 * Tracks the device's location through the Google Play services fused location API and publishes
 * fixes on locationSubject, with failed settings checks on failureSubject. Construction calls
 * init, which builds and connects the API client only once fine-location permission is granted.
 * onConnected then publishes any cached fix, picks the update priority and calls
 * makeLocationRequest, which checks settings and, on success, registers this object for updates
 * delivered to onLocationChanged. Later init calls skip setup and only repeat the check and
 * registration.
 */
package com.rentadex.android.prod.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public final class LocationManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * 0.5 × 1609.344 = 804.672 metres; a new fix closer than this to the last published one is
     * dropped.
     */
    private static final float MAX_DELTA = 0.5f * 1609.344f; // meters in .5 miles

    public final Context mContext;
    public GoogleApiClient mLocationApiClient;
    public LocationRequest mLocationRequest;
    public Location mLastKnownLocation;
    public boolean mInitialized;

    public final PublishSubject<Status> failureSubject = PublishSubject.create();
    public final PublishSubject<Location> locationSubject = PublishSubject.create();

    public final Location getLastKnownLocation() {
        return mLastKnownLocation;
    }

    public LocationManager(Context context) {
        mContext = context.getApplicationContext();
        init();
    }

    public final boolean hasFineLocationPermission() {
        return (ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    public final void init() {
        // After the first successful pass the client and request already exist, so only the
        // settings check and update registration are repeated.
        if (mInitialized) {
            makeLocationRequest();
            return;
        }

        // Without the permission nothing is built and mInitialized stays false, so a later call
        // can retry setup.
        if (hasFineLocationPermission()) {
            mInitialized = true;

            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mContext, this, this);
            builder.addApi(LocationServices.API);
            mLocationApiClient = builder.build();
            mLocationApiClient.connect();

            mLocationRequest = new LocationRequest();
        }
    }

    public final void makeLocationRequest() {
        // This high-accuracy request is used only for the settings check; the updates themselves
        // use mLocationRequest and its priority. Relies on init having set the client and that
        // request.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        locationRequests.add(locationRequest);

        LocationSettingsRequest settingsRequest  = new LocationSettingsRequest.Builder()
                .addAllLocationRequests(locationRequests).build();

        PendingResult<LocationSettingsResult> pendingResult =
                LocationServices.SettingsApi.checkLocationSettings(
                        mLocationApiClient, settingsRequest);

        pendingResult.setResultCallback(new ResultCallbacks<LocationSettingsResult>() {
            @Override
            public void onSuccess(@NonNull LocationSettingsResult result) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mLocationApiClient,
                        mLocationRequest, LocationManager.this);
            }

            @Override
            public void onFailure(@NonNull Status status) {
                // The failed status goes to failureSubject subscribers and no updates are
                // registered.
                failureSubject.onNext(status);
            }
        });
    }

    @Override
    public final void onConnected(@Nullable Bundle bundle) {
        if (hasFineLocationPermission()) {
            mLastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mLocationApiClient);
            if (mLastKnownLocation != null) {
                locationSubject.onNext(mLastKnownLocation);
            }
            // With no cached fix, updates start at high accuracy and onLocationChanged drops them
            // to low power once a fix arrives; a cached fix starts directly at low power.
            int priority = mLastKnownLocation == null ?
                    LocationRequest.PRIORITY_HIGH_ACCURACY :
                    LocationRequest.PRIORITY_LOW_POWER;
            mLocationRequest.setPriority(priority);
            // 60000 × 7 = 420000 ms, a seven-minute update interval.
            mLocationRequest.setInterval(60000 * 7);
            makeLocationRequest();
        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) { /* Do Nothing */ }

    @Override
    public final void onConnectionSuspended(int i) { /* Do Nothing */ }

    @Override
    public final void onLocationChanged(Location location) {
        // First fix after starting without a cached location: the request is switched to low power
        // and re-registered with the same listener.
        if (mLastKnownLocation == null && hasFineLocationPermission()) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationApiClient,
                    mLocationRequest, this);
        }

        // Publishes when nothing is known yet or the move is at least MAX_DELTA; e.g. 500 m from
        // the last published fix is ignored, 900 m replaces it. Ignored fixes don't update
        // mLastKnownLocation, so small moves add up against the last published point.
        if (mLastKnownLocation == null || !(mLastKnownLocation.distanceTo(location) < MAX_DELTA)) {
            mLastKnownLocation = location;
            locationSubject.onNext(mLastKnownLocation);
        }
    }
}
