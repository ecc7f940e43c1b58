// Stand-in for com.google.android.gms.appindexing.AppIndexApi (play-services-appindexing, not
// served): the methods the app's own AppIndexApi implementation overrides.
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public interface AppIndexApi {
    PendingResult<Status> view(GoogleApiClient apiClient, Activity activity, Intent intent, String appUrl, Uri webUrl, List<AppIndexingLink> outgoingLinks);

    PendingResult<Status> viewEnd(GoogleApiClient apiClient, Activity activity, Intent intent);

    PendingResult<Status> view(GoogleApiClient apiClient, Activity activity, Uri appUri, String appTitle, Uri webUrl, List<AppIndexingLink> appIndexingLinks);

    PendingResult<Status> viewEnd(GoogleApiClient apiClient, Activity activity, Uri appUri);

    ActionResult action(GoogleApiClient client, Action action);

    PendingResult<Status> start(GoogleApiClient client, Action action);

    PendingResult<Status> end(GoogleApiClient client, Action action);

    /** A link from an indexed screen to another app screen. */
    final class AppIndexingLink {
        public final Uri appIndexingUrl;
        public final Uri webUrl;

        public AppIndexingLink(Uri appIndexingUrl, Uri webUrl) {
            this.appIndexingUrl = appIndexingUrl;
            this.webUrl = webUrl;
        }
    }

    /** The outcome of recording an action. */
    interface ActionResult {
        PendingResult<Status> getPendingResult();
    }
}
