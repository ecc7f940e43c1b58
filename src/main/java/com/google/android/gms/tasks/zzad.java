package com.google.android.gms.tasks;

import android.os.ResultReceiver;

/**
 * The reverse geocoder's base (the code names it by this library-internal name): holds the
 * receiver that ReverseGeocodeService reports the resolved address to.
 */
public class zzad {

    public final ResultReceiver zza;

    public zzad(ResultReceiver receiver) {
        this.zza = receiver;
    }
}
