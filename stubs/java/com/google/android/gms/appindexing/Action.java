// Stand-in for com.google.android.gms.appindexing.Action (play-services-appindexing, not served):
// a user action on an indexed Thing.
package com.google.android.gms.appindexing;

import android.os.Bundle;

public final class Action extends Thing {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action(Bundle properties) {
        super(properties);
    }

    public static final class Builder extends Thing.Builder {
        public Builder(String actionType) {
            properties.putString("type", actionType);
        }

        public Builder setObject(Thing thing) {
            properties.putBundle("object", thing.properties);
            return this;
        }

        @Override
        public Action build() {
            return new Action(new Bundle(properties));
        }
    }
}
