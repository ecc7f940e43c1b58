package com.rentadex.android.prod.activity;

import android.net.Uri;

import java.util.List;

public class DeepLinkHelper {

    /**
     * Matches an "aces" path segment anywhere, or host "aces" with exactly one segment.
     */
    public static boolean isAcesLink(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        return (pathSegments.contains("aces") || ("aces".equals(uri.getHost()) && pathSegments.size() == 1));
    }

    /** The booking id of an aces link: the segment after "aces", or the only segment of host "aces". */
    public static String getAcesBookingId(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        int aces = pathSegments.indexOf("aces");
        return aces >= 0 && aces + 1 < pathSegments.size() ? pathSegments.get(aces + 1) : uri.getLastPathSegment();
    }

    /** Matches the support chat's links (ChatActivity's cxchat deep links). */
    public static boolean isCxChatLink(Uri uri) {
        return uri.getPathSegments().contains("cxchat") || "cxchat".equals(uri.getHost());
    }
}
