package com.google.android.gms.tasks;

import android.os.ResultReceiver;

/**
 * Resolves a map point to an address through ReverseGeocodeService, which reports to the
 * receiver held here.
 */
public class ReverseGeocoder extends zzad {

    public ReverseGeocoder(ResultReceiver receiver) {
        super(receiver);
    }
}
