/*
 * Serves two roles through four Object fields whose meaning depends on which constructor was used.
 * In the view-binding role for a nearby-market card, getRoot casts the stored root to CardView. In
 * the HTTP-callback role, onResult casts the same fields to a configuration loader, an
 * authorization, a cache key and a result callback. Each instance therefore works only in the role
 * its constructor set up.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braintreepayments.api.Authorization;
import com.braintreepayments.api.BraintreeClient$$ExternalSyntheticLambda5;
import com.braintreepayments.api.Configuration;
import com.braintreepayments.api.ConfigurationException;
import com.braintreepayments.api.ConfigurationLoader;
import com.braintreepayments.api.HttpResponseCallback;

import java.util.Arrays;

import org.json.JSONException;

public final class ListItemNearbyMarketBinding implements HttpResponseCallback, ViewBinding {
    public final Object marketName;
    public final Object marketThumbnail;
    public final Object rootView;
    public final Object travelTime;

    /**
     * In the callback role, rootView holds the loader, marketName the authorization, travelTime
     * the cache key and marketThumbnail the result callback.
     */
    public ListItemNearbyMarketBinding(ConfigurationLoader rootView, Authorization marketName, String travelTime, BraintreeClient$$ExternalSyntheticLambda5 marketThumbnail) {
        this.rootView = rootView;
        this.marketName = marketName;
        this.travelTime = travelTime;
        this.marketThumbnail = marketThumbnail;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return (CardView) this.rootView;
    }

    // Parses the fetched configuration, caches it and hands it to the callback; failures are passed on as errors.
    @Override
    public void onResult(String responseBody, Exception httpError) {
        BraintreeClient$$ExternalSyntheticLambda5 callback = (BraintreeClient$$ExternalSyntheticLambda5) this.marketThumbnail;
        // A non-null body wins, so when both a body and an error arrive, the error is ignored.
        if (responseBody != null) {
            ConfigurationLoader configurationLoader = (ConfigurationLoader) this.rootView;
            Authorization authorization = (Authorization) this.marketName;
            String cacheKey = (String) this.travelTime;
            try {
                // Parsing comes before caching, so a body that fails to parse is never saved, and
                // its JSONException reaches the callback unchanged.
                Configuration configuration = new Configuration(responseBody);
                ConfigurationLoader._access$saveConfigurationToCache(configurationLoader, configuration, authorization, cacheKey);
                callback.onResult(configuration, null);
            } catch (JSONException jsonException) {
                callback.onResult(null, jsonException);
            }
        } else if (httpError != null) {
            // Wrapping the message in a one-element array passes it as the single format argument.
            // A null message prints as null.
            String message = String.format("Request for configuration has failed: %s", Arrays.copyOf(new Object[]{httpError.getMessage()}, 1));
            callback.onResult(null, new ConfigurationException(message, httpError));
        }
    }

    /**
     * In the view role, the slots hold the CardView root, the market name and travel time texts,
     * and the thumbnail image.
     */
    public ListItemNearbyMarketBinding(CardView rootView, TextView marketName, ImageView marketThumbnail, TextView travelTime) {
        this.rootView = rootView;
        this.marketName = marketName;
        this.marketThumbnail = marketThumbnail;
        this.travelTime = travelTime;
    }
}
