// Stand-in for com.google.android.gms.gcm.OneoffTask (play-services-gcm, not served): a task run
// once within an execution window.
package com.google.android.gms.gcm;

import android.os.Bundle;

public final class OneoffTask extends Task {
    private final long windowStartSeconds;
    private final long windowEndSeconds;

    private OneoffTask(Builder builder) {
        super(builder.serviceName, builder.tag, builder.extras, builder.requiredNetwork, builder.persisted);
        this.windowStartSeconds = builder.windowStartSeconds;
        this.windowEndSeconds = builder.windowEndSeconds;
    }

    public static final class Builder {
        private String serviceName;
        private String tag;
        private Bundle extras;
        private int requiredNetwork = NETWORK_STATE_CONNECTED;
        private boolean persisted;
        private long windowStartSeconds = -1;
        private long windowEndSeconds = -1;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.serviceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStartSeconds = windowStartSeconds;
            this.windowEndSeconds = windowEndSeconds;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public OneoffTask build() {
            if (serviceName == null) {
                throw new IllegalArgumentException("Must provide an endpoint for this task by calling setService(ComponentName).");
            }
            if (tag == null) {
                throw new IllegalArgumentException("Must provide a tag for this task.");
            }
            if (windowStartSeconds < 0 || windowEndSeconds < windowStartSeconds) {
                throw new IllegalArgumentException("Must specify a valid execution window.");
            }
            return new OneoffTask(this);
        }
    }
}
