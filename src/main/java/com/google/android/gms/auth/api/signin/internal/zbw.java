/*
 * Loader callbacks for SignInHubActivity: the created loader is a zbc built from the activity and
 * the shared GoogleApiClient set, and when it finishes the activity returns its stored result and
 * closes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

public final class zbw implements LoaderManager.LoaderCallbacks<Void> {
    public final SignInHubActivity zba;

    public zbw(SignInHubActivity signInHubActivity) {
        this.zba = signInHubActivity;
    }

    @Override
    public final Loader<Void> onCreateLoader(int i, Bundle bundle) {
        SignInHubActivity signInHubActivity = this.zba;
        Set<GoogleApiClient> set = GoogleApiClient.zaa;
        synchronized (set) {
        }
        return new zbc(signInHubActivity, set);
    }

    @Override
    public final void onLoaderReset(Loader<Void> loader) {
    }

    @Override
    public final void onLoadFinished(Loader<Void> loader, Void r3) {
        SignInHubActivity signInHubActivity = this.zba;
        // Whatever zbe and zbf hold at this point becomes the result; setResult must come before
        // finish() for the caller to receive it.
        signInHubActivity.setResult(signInHubActivity.zbe, signInHubActivity.zbf);
        signInHubActivity.finish();
    }
}
