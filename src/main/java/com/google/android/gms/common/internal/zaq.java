package com.google.android.gms.common.internal;

import android.os.Bundle;

/**
 * The notification parameters of a push message's data bundle (the code names it by this
 * library-internal name): a bundle is a notification when it carries the "gcm.n.e" or
 * "gcm.notification.e" flag set to "1".
 */
public final class zaq {

    public final Bundle data;

    public zaq(Bundle data) {
        this.data = data;
    }

    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(bundle.getString("gcm.notification.e"));
    }
}
