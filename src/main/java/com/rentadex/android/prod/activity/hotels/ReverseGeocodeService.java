/*
 * Runs each request on the IntentService worker thread, looks up at most one address for the
 * LatLng and sends the joined address lines to the ResultReceiver with result code 0; without a
 * receiver the request is dropped.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves the map centre (extra.LOCATION) to a street address and hands it to the
 * AddressResultReceiver sent in extra.RECEIVER, under "data.Message". An address that cannot be
 * resolved is sent as an empty message.
 */
public class ReverseGeocodeService extends IntentService {

    public ReverseGeocodeService() {
        super("ReverseGeocodeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("extra.RECEIVER");
        LatLng location = intent.getParcelableExtra("extra.LOCATION");
        if (receiver == null) {
            return;
        }
        String message = "";
        // Without a location or a geocoder on the device the message stays empty.
        if (location != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.latitude, location.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    List<String> lines = new ArrayList<>();
                    // The last index is inclusive; two lines A and B become "A, B", and an address
                    // with no lines leaves the message empty.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        lines.add(address.getAddressLine(i));
                    }
                    message = TextUtils.join(", ", lines);
                }
            } catch (IOException | IllegalArgumentException e) {
                // A lookup failure is only logged, and the empty message is still sent.
                Log.w("ReverseGeocodeService", "reverse geocoding failed", e);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("data.Message", message);
        // Result code 0 is sent whether or not an address was found.
        receiver.send(0, bundle);
    }
}
