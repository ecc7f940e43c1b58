// Stand-in for com.braintreepayments.api.data.BraintreeData (Braintree v1 data collector, not
// served). The fraud data collector is not called: the device data is a JSON object with a device
// session id made on this device, which the program sends to its server with the booking.
package com.braintreepayments.api.data;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class BraintreeData {
    private final BraintreeEnvironment environment;

    public BraintreeData(Activity activity, BraintreeEnvironment environment) {
        this.environment = environment;
    }

    public String collectDeviceData() {
        JSONObject deviceData = new JSONObject();
        try {
            deviceData.put("device_session_id", UUID.randomUUID().toString().replace("-", ""));
        } catch (JSONException ignored) {
        }
        return deviceData.toString();
    }
}
