/*
 * Binder stub that unmarshals incoming sign-in callback transactions: onTransact checks the
 * transaction code, reads each call's arguments from the request parcel with zac.zaa and the
 * matching Parcelable CREATOR, and for code 8 hands the parsed zak to the zab method of the zad
 * subclass.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zad;
import com.google.android.gms.signin.internal.zae;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public class zab extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215 lie outside the user transaction range and go to Binder's own
        // handling; codes at or below it must carry this interface's descriptor, and
        // enforceInterface throws on a mismatch.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        boolean z = true;
        // The cast assumes this object is a zad; any other subclass fails here with a
        // ClassCastException.
        zae signInCallbacks = (zad) this;
        switch (i) {
            case 3:
                ConnectionResult connectionResult = zac.zaa(parcel, ConnectionResult.CREATOR);
                com.google.android.gms.signin.internal.zaa signInResponse = zac.zaa(parcel, com.google.android.gms.signin.internal.zaa.CREATOR);
                break;
            case 4:
                Status status = zac.zaa(parcel, Status.CREATOR);
                break;
            case 6:
                Status status2 = zac.zaa(parcel, Status.CREATOR);
                break;
            case 7:
                Status status3 = zac.zaa(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = zac.zaa(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                signInCallbacks.zab(zac.zaa(parcel, zak.CREATOR));
                break;
            case 9:
                zag response = zac.zaa(parcel, zag.CREATOR);
                break;
            // Unknown codes return false without writing a reply.
            default:
                return false;
        }
        parcel2.writeNoException();
        return z;
    }
}
