/*
 * Market made from only an id, display name and time zone; the other superclass arguments are null
 * or zero, and the overridden getters read the fields kept here.
 */
package com.rentadex.android.prod.activity.escape;

import com.rentadex.android.prod.model.v2.Market;

public class FakeMarket extends Market {

    public String mId;
    public String mDisplayName;
    public String mTimeZone;

    public FakeMarket(String id, String displayName, String timeZone) {
        super(id, null, null, displayName, timeZone, null, 0, 0, null, null, null);
        mId = id;
        mDisplayName = displayName;
        mTimeZone = timeZone;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTimeZone() {
        return mTimeZone;
    }

    /**
     * Gives the display name then the id, e.g. name "North" and id "7" yield "North [id = 7]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(mDisplayName)
                .append(" [id = ")
                .append(mId)
                .append("]");
        return builder.toString();
    }

}
