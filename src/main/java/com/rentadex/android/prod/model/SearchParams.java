package com.rentadex.android.prod.model;

import java.util.Date;

/** A search's stay for the search controls: its dates, and whether the controls start at once. */
public class SearchParams {
    public final boolean initImmediately;
    public final Date checkIn;
    public final Date checkOut;

    public SearchParams(boolean initImmediately, Date checkIn, Date checkOut) {
        this.initImmediately = initImmediately;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
    }
}
