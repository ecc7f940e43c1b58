// Stand-in for com.google.android.gms.appindexing.AppIndex (play-services-appindexing, not served).
// App indexing is not available here: the API's client never connects, and every call answers
// API_NOT_CONNECTED.
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.UnavailableApiClient;

import java.util.List;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> APP_INDEX_API = UnavailableApiClient.api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new UnavailableAppIndexApi();

    private AppIndex() {
    }

    private static final class UnavailableAppIndexApi implements AppIndexApi {
        private static PendingResult<Status> notConnected() {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }

        @Override
        public PendingResult<Status> view(GoogleApiClient apiClient, Activity activity, Intent intent, String appUrl, Uri webUrl, List<AppIndexingLink> outgoingLinks) {
            return notConnected();
        }

        @Override
        public PendingResult<Status> viewEnd(GoogleApiClient apiClient, Activity activity, Intent intent) {
            return notConnected();
        }

        @Override
        public PendingResult<Status> view(GoogleApiClient apiClient, Activity activity, Uri appUri, String appTitle, Uri webUrl, List<AppIndexingLink> appIndexingLinks) {
            return notConnected();
        }

        @Override
        public PendingResult<Status> viewEnd(GoogleApiClient apiClient, Activity activity, Uri appUri) {
            return notConnected();
        }

        @Override
        public ActionResult action(GoogleApiClient client, Action action) {
            final PendingResult<Status> result = notConnected();
            return new ActionResult() {
                @Override
                public PendingResult<Status> getPendingResult() {
                    return result;
                }
            };
        }

        @Override
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            return notConnected();
        }

        @Override
        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            return notConnected();
        }
    }
}
