/*
 * Client builder for the Plus API: buildClient turns the optional Plus.PlusOptions and the
 * ClientSettings into a zzn holding an account name, scope strings, option strings and package
 * names, then wraps it in a zzh client.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

import java.util.Set;

public final class zzc extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        Plus.PlusOptions plusOptions = (Plus.PlusOptions) obj;
        // A null options object is replaced by default PlusOptions, so its zzh list can be read
        // below without a check.
        if (plusOptions == null) {
            plusOptions = new Plus.PlusOptions();
        }
        Account account = clientSettings.zaa;
        // Without an account in the settings, a placeholder account of type com.google supplies
        // the name.
        String name = (account == null ? new Account("<<default account>>", "com.google") : account).name;
        Set set = clientSettings.zac;
        // checkNotNull throws a NullPointerException with this message when the scope set is null;
        // each Scope then contributes its zzb string, in the set's iteration order.
        Preconditions.checkNotNull(set, "scopes can't be null.");
        Scope[] scopeArr = (Scope[]) set.toArray(new Scope[set.size()]);
        Preconditions.checkNotNull(scopeArr, "scopes can't be null.");
        String[] strArr = new String[scopeArr.length];
        for (int i = 0; i < scopeArr.length; i++) {
            strArr[i] = scopeArr[i].zzb;
        }
        String[] strArr2 = (String[]) plusOptions.zzh.toArray(new String[0]);
        String[] strArr3 = new String[0];
        // The calling package name fills both package-name arguments of zzn.
        String packageName = context.getPackageName();
        String packageName2 = context.getPackageName();
        PlusCommonExtras plusCommonExtras = new PlusCommonExtras();
        return new zzh(context, looper, clientSettings, new zzn(name, strArr, strArr2, strArr3, packageName, packageName2, plusCommonExtras), connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public final int getPriority() {
        return 2;
    }
}
