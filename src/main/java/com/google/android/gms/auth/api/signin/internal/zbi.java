/*
 * Sends the Binder call that zbo issues for a non-local sign-out. doExecute writes the interface
 * token, a callback built around this result, and then either a 0 flag for absent options or a 1
 * flag followed by the options. It then issues transaction 102 on the sign-in service, and the
 * result is delivered later through that callback.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zabv;
import com.google.android.gms.internal.safetynet.zzf;

public final class zbi extends zzf {
    public zbi(zabv apiClient) {
        super(apiClient);
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        zbe signInClient = (zbe) client;
        com.google.android.gms.internal.auth_api.zba service = (zbs) signInClient.getService();
        zbh callback = new zbh(this);
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(service.zbb);
        obtain.writeStrongBinder(callback);
        Parcelable options = signInClient.zba;
        // The flag tells the receiver whether options follow before it reads them.
        if (options == null) {
            obtain.writeInt(0);
        } else {
            obtain.writeInt(1);
            options.writeToParcel(obtain, 0);
        }
        service.zbb(obtain, 102);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Status is itself a Result, so a failure returns the status unchanged.
        return status;
    }
}
