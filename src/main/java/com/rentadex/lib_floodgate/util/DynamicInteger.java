package com.rentadex.lib_floodgate.util;

import com.apptimize.ApptimizeVar;

/**
 * Integer experiment variables. Each holds its default; the value comes from Apptimize, which
 * answers the default until an experiment sets the variable.
 */
public enum DynamicInteger {
    /** Smallest discount, in percent, that shows a discount badge; 0 shows every discount. */
    MIN_PERCENT_DISCOUNT("min_percent_discount", 0),
    /** Hotel image aspect ratio; -1 keeps the layout's own ratio. */
    HOTEL_IMAGE_VIEW_RATIO_WIDTH("hotelImageViewRatioWidth", -1),
    HOTEL_IMAGE_VIEW_RATIO_HEIGHT("hotelImageViewRatioHeight", -1),
    /** Hotels per inventory page; 0 lets Session use its own count. */
    RESULTS_COUNT("results_count", 0),
    /** Seconds before hotel stats are fetched again. */
    HOTEL_STATS_REFRESH_INTERVAL("hotelStatsRefreshInterval", 30);

    public final String id;
    public final int defaultValue;
    private ApptimizeVar variable;

    DynamicInteger(String id, int defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public synchronized int getValue() {
        if (variable == null) {
            variable = ApptimizeVar.createInteger(id, defaultValue);
        }
        Object value = variable.value();
        return value == null ? defaultValue : (Integer) value;
    }
}
