/*
 * Handles incoming sign-in service transactions for zbt. Code 1 revokes access when a default
 * account is saved and otherwise signs out, code 2 hands off to zbn, and any other code is
 * reported as unhandled. Revoke and sign-out each choose a local or remote path from the client's
 * zba() value, start the work as a pending result, and attach a listener that feeds a new
 * TaskCompletionSource. True is returned as soon as the work is started, not when it finishes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.api.internal.zabv;
import com.google.android.gms.common.api.zag;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zap;
import com.google.android.gms.common.internal.zar;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.measurement.zzbb;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class zbo extends com.google.android.gms.internal.auth_api.zbb {
    public zbo(String str) {
        super(str);
    }

    @Override
    public final boolean zba(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        switch (i) {
            case 1:
                // Assumes the concrete object is a zbt; any other subclass would fail this cast
                // with ClassCastException.
                zbt signInService = (zbt) this;
                signInService.zbd$1();
                Context context = signInService.zba;
                Storage instance = Storage.getInstance(context);
                GoogleSignInAccount savedDefaultGoogleSignInAccount = instance.getSavedDefaultGoogleSignInAccount();
                // Saved options are used only when a saved account exists; otherwise the default
                // sign-in options apply.
                GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
                if (savedDefaultGoogleSignInAccount != null) {
                    googleSignInOptions = instance.getSavedDefaultGoogleSignInOptions();
                }
                Preconditions.checkNotNull(googleSignInOptions);
                GoogleSignInClient googleSignInClient = new GoogleSignInClient(context, Auth.GOOGLE_SIGN_IN_API, googleSignInOptions, new zzbb());
                zabv apiClient = googleSignInClient.zai;
                Context clientContext = googleSignInClient.zab;
                // A saved account means access is revoked; without one, the client is only signed
                // out.
                if (savedDefaultGoogleSignInAccount != null) {
                    boolean revokeLocally;
                    BasePendingResult revokeResult;
                    // A zba() value of 3 selects the path that does not queue a call through the
                    // API client.
                    if (googleSignInClient.zba() == 3) {
                        revokeLocally = true;
                    } else {
                        revokeLocally = false;
                    }
                    Logger logger = zbm.zba;
                    if (logger.zzd <= 3) {
                        logger.zzb.concat("Revoking access");
                    }
                    // The stored refresh token decides which local revoke branch runs.
                    String refreshToken = Storage.getInstance(clientContext).zaa("refreshToken");
                    zbm.zbh(clientContext);
                    if (revokeLocally) {
                        // With no refresh token, the result is completed at once with a
                        // non-success Status of code 4, which the precondition confirms is not a
                        // success.
                        if (refreshToken == null) {
                            Logger revokeLogger = zbb.zba;
                            Status status = new Status(4, null);
                            Preconditions.checkArgument("Status code must not be SUCCESS", !status.isSuccess());
                            revokeResult = new zag<>(status);
                            revokeResult.setResult(status);
                        } else {
                            // With a token, zbb runs on its own new thread, and its zbc pending
                            // result completes later.
                            zbb revokeTask = new zbb(refreshToken);
                            new Thread(revokeTask).start();
                            revokeResult = revokeTask.zbc;
                        }
                    } else {
                        // Remote path: zbk is queued on the client through zad(1, ...) and also
                        // serves as the pending result.
                        zbk revokeAccess = new zbk(apiClient);
                        revokeResult = revokeAccess;
                        apiClient.zaa.zad(1, revokeAccess);
                    }
                    zar zar = new zar();
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                    // Every branch above leaves a pending result in revokeResult, so the listener
                    // is always attached.
                    revokeResult.addStatusListener(new zap(revokeResult, taskCompletionSource, zar));
                } else {
                    boolean signOutLocally;
                    BasePendingResult signOutResult;
                    if (googleSignInClient.zba() == 3) {
                        signOutLocally = true;
                    } else {
                        signOutLocally = false;
                    }
                    Logger logger = zbm.zba;
                    if (logger.zzd <= 3) {
                        logger.zzb.concat("Signing out");
                    }
                    zbm.zbh(clientContext);
                    if (signOutLocally) {
                        // Local sign-out completes at once with success.
                        Status status2 = Status.RESULT_SUCCESS;
                        Preconditions.checkNotNull(status2, "Result must not be null");
                        StatusPendingResult statusPendingResult = new StatusPendingResult(apiClient);
                        signOutResult = statusPendingResult;
                        signOutResult.setResult(status2);
                    } else {
                        // Remote sign-out queues zbi the same way the revoke path queues zbk.
                        zbi signOut = new zbi(apiClient);
                        signOutResult = signOut;
                        apiClient.zaa.zad(1, signOut);
                    }
                    zar zar2 = new zar();
                    TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource<>();
                    signOutResult.addStatusListener(new zap(signOutResult, taskCompletionSource2, zar2));
                }
                // Returned right after the work is started, whatever its outcome.
                return true;
            case 2:
                zbt signInService2 = (zbt) this;
                signInService2.zbd$1();
                // Code 2 skips the account lookup and delegates to zbn for the service's context.
                zbn.zbc(signInService2.zba).zbd();
                return true;
            default:
                // Unknown codes return false, marking them as unhandled.
                return false;
        }
    }
}
