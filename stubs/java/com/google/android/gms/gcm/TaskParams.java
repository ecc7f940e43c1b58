// Stand-in for com.google.android.gms.gcm.TaskParams (play-services-gcm, not served): what a
// GcmTaskService's onRunTask gets: the task's tag and extras.
package com.google.android.gms.gcm;

import android.os.Bundle;

public final class TaskParams {
    private final String tag;
    private final Bundle extras;

    public TaskParams(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }
}
