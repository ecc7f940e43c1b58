package com.rentadex.android.prod.activity;

import android.net.Uri;

import java.util.List;

public class DeepLinkHelper {

    /**
     * Matches an "aces" path segment anywhere, or host "aces" with exactly one segment.
     */
    public static boolean isAcesLink(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        return (pathSegments.contains("aces") || (uri.getHost().equals("aces") && pathSegments.size() == 1));
    }
}
