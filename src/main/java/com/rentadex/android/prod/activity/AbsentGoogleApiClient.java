package com.rentadex.android.prod.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * The client a screen holds when it needs no Play services API (e.g. the booking screen without
 * Android Pay): it has no APIs, so connect and disconnect do nothing and it never reports a
 * connection. Callers can call connect/disconnect without checking which flow they are in.
 */
public final class AbsentGoogleApiClient extends GoogleApiClient {

    public static final AbsentGoogleApiClient INSTANCE = new AbsentGoogleApiClient();

    private AbsentGoogleApiClient() {
    }

    @Override
    public boolean hasConnectedApi(@NonNull Api<?> api) {
        return false;
    }

    @NonNull
    @Override
    public ConnectionResult getConnectionResult(@NonNull Api<?> api) {
        return new ConnectionResult(ConnectionResult.API_UNAVAILABLE);
    }

    @Override
    public void connect() {
    }

    @NonNull
    @Override
    public ConnectionResult blockingConnect() {
        return new ConnectionResult(ConnectionResult.API_UNAVAILABLE);
    }

    @NonNull
    @Override
    public ConnectionResult blockingConnect(long timeout, @NonNull TimeUnit unit) {
        return blockingConnect();
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void reconnect() {
    }

    @NonNull
    @Override
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public void stopAutoManage(@NonNull FragmentActivity activity) {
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
    public void registerConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
    }

    @Override
    public boolean isConnectionCallbacksRegistered(@NonNull ConnectionCallbacks listener) {
        return false;
    }

    @Override
    public void unregisterConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
    }

    @Override
    public void registerConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
    }

    @Override
    public boolean isConnectionFailedListenerRegistered(@NonNull OnConnectionFailedListener listener) {
        return false;
    }

    @Override
    public void unregisterConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
    }

    @Override
    public void dump(@NonNull String prefix, FileDescriptor fd, @NonNull PrintWriter writer, String[] args) {
        writer.append(prefix).append("AbsentGoogleApiClient: no APIs\n");
    }
}
