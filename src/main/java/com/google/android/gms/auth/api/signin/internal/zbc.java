/*
 * Loader that starts sign-in on a set of API clients and blocks its background load until each
 * client that accepted has completed or five seconds pass, counting completions with a semaphore.
 */
package com.google.android.gms.auth.api.signin.internal;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zbc extends AsyncTaskLoader implements SignInConnectionListener {
    public final Semaphore zba;
    public final Set<GoogleApiClient> zbb;

    public zbc(SignInHubActivity signInHubActivity, Set<GoogleApiClient> set) {
        super(signInHubActivity);
        // Starts with no permits; onComplete adds one for each finished client.
        this.zba = new Semaphore(0);
        this.zbb = set;
    }

    @Override
    public final Object loadInBackground() {
        int i = 0;
        for (GoogleApiClient client : this.zbb) {
            if (client.maybeSignIn(this)) {
                i++;
            }
        }
        try {
            // Waits for as many permits as clients that accepted: with 3 clients and 2 accepting,
            // it waits for 2 releases, and with 0 it returns at once. A timeout is not reported,
            // and the result is null either way.
            this.zba.tryAcquire(i, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interruption is not lost.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void onComplete() {
        this.zba.release();
    }

    @Override
    public final void onStartLoading() {
        // Clears permits left from an earlier load so they cannot satisfy the new wait early, then
        // restarts with a fresh task.
        this.zba.drainPermits();
        cancelLoad();
        this.mTask = new LoadTask();
        executePendingTask();
    }
}
