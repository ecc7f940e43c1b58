package com.rentadex.android.prod.activity.hotels;

/**
 * Resolves a map point to an address through ReverseGeocodeService, which reports to the
 * receiver held here.
 */
public class ReverseGeocoder {

    public final AddressResultReceiver receiver;

    public ReverseGeocoder(AddressResultReceiver receiver) {
        this.receiver = receiver;
    }
}
