// Stand-in for the service client of a Google Play services API whose part is not served here
// (play-services-wallet, -plus, -appindexing): the API's Api object builds this client, which never
// connects and reports API_UNAVAILABLE, so a GoogleApiClient holding it fails to connect the way it
// does on a device without that API.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class UnavailableApiClient implements Api.Client {
    private final String apiName;
    private final Looper looper;

    private UnavailableApiClient(String apiName, Looper looper) {
        this.apiName = apiName;
        this.looper = looper;
    }

    /** An Api, named apiName, whose client is an UnavailableApiClient. */
    public static <O extends Api.ApiOptions> Api<O> api(final String apiName) {
        return new Api<>(apiName, new Api.AbstractClientBuilder<UnavailableApiClient, O>() {
            @Override
            public UnavailableApiClient buildClient(Context context, Looper looper, ClientSettings clientSettings, O options,
                                                    GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                                    GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                return new UnavailableApiClient(apiName, looper);
            }
        }, new Api.ClientKey<UnavailableApiClient>());
    }

    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        // reported on the client's own thread, where GoogleApiClient takes the answer
        new android.os.Handler(looper).post(() -> callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE)));
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        signOutCallbacks.onSignOutComplete();
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.append(prefix).append(apiName).append(": unavailable\n");
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return null;
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }
}
