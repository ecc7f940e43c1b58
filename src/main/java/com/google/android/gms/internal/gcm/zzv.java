/*
 * Attaches a secondary throwable to a primary one as suppressed, through Java's addSuppressed.
 */
package com.google.android.gms.internal.gcm;

import unnamed.Base64Encoder;

public final class zzv extends Base64Encoder {
    public zzv() {
        super(0);
    }

    @Override
    public final void zzd(Throwable th, Throwable th2) {
        th.addSuppressed(th2);
    }
}
