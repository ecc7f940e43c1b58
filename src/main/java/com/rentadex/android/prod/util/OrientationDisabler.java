/*
 * Reads a tablet flag from resources and holds an OrientationEventListener whose callback does
 * nothing. onResume enables the listener only when the device can detect orientation, and onPause
 * disables it. Both calls should follow the activity's own resume and pause.
 */
package com.rentadex.android.prod.util;

import android.app.Activity;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.rentadex.android.prod.R;

/**
 * dummy implementation
 */

public final class OrientationDisabler {

    public final boolean mIsTablet;
    public final OrientationEventListener mOrientationEventListener;

    public OrientationDisabler(Activity parent) {
        Resources resources = parent.getResources();
        mIsTablet = resources.getBoolean(R.bool.is_tablet);

        // Samples at the normal sensor rate. Every reported angle is ignored.
        mOrientationEventListener = new OrientationEventListener(parent, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
    }

    /**
     * Starts listening for orientation changes while the activity is in the foreground, when the
     * device can report them.
     */
    public void onResume() {
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    /**
     * Pairs with onResume so the sensor listener stops once the activity leaves the foreground.
     */
    public void onPause() {
        mOrientationEventListener.disable();
    }
}
