/*
 * Shows one place passed in the launching intent: its name, first category, rating, a map pin and
 * action buttons for calling, directions and web links. onCreate reads the place and the hotel
 * coordinates and hides each control whose data is missing. It routes every non-empty link through
 * setTextViewLink, which collects the link views into mMoreItems for the more/less toggle. The map
 * is filled later in onMapReady, once the fragment delivers it. onStart and onStop bind and unbind
 * a Custom Tabs service held in mCustomTabActivityHelper, so onCreate must create that helper
 * before onStart runs.
 */
package com.rentadex.android.prod.activity.aces;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rentadex.android.prod.webview.models.WebUrlKt;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.aces.Place;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.util.web.CustomTabActivityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaceDetailsActivity extends RentaDexActivity implements OnMapReadyCallback {

    public Place mPlace;
    /**
     * Hotel coordinates used as the directions start point; each defaults to 0 when the intent
     * lacks the extra.
     */
    public double mHotelLatitude;
    public double mHotelLongitude;

    /**
     * False at first, so the first tap on the more button shows the collected items.
     */
    public boolean mMoreVisible;
    /**
     * Filled by setTextViewLink with each link view that got a URL; onCreate then puts the menu
     * divider at index 0 when at least one was added.
     */
    public ArrayList<View> mMoreItems = new ArrayList<>();
    /**
     * One Bundle per link that was set up, each holding that link's Uri under the Custom Tabs
     * other-URLs key.
     */
    public ArrayList<Bundle> mAdditionalPages = new ArrayList<>();

    public CustomTabActivityHelper mCustomTabActivityHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // mPlace is dereferenced right below, so the intent must carry a place under this key.
        mPlace = intent.getParcelableExtra("place_extra");
        mHotelLatitude = intent.getDoubleExtra("hotel_lat", 0);
        mHotelLongitude = intent.getDoubleExtra("hotel_lon", 0);

        setContentView(R.layout.aces_place_details_activity);

        View callButton = findViewById(R.id.call);
        View directionsButton = findViewById(R.id.directions);
        View moreButton = findViewById(R.id.more);
        TextView moreTextView = findViewById(R.id.moreText);
        TextView nameView = findViewById(R.id.place_name);
        RatingBar ratingBar = findViewById(R.id.place_rating);
        TextView categoryView = findViewById(R.id.place_category);
        TextView menuView = findViewById(R.id.view_menu);
        TextView reservationView = findViewById(R.id.make_reservation);
        TextView websiteView = findViewById(R.id.view_website);
        TextView deliveryView = findViewById(R.id.order_delivery);
        Button foursquareButton = findViewById(R.id.foursquare_button);
        View menuDivider = findViewById(R.id.menu_divider);

        nameView.setText(mPlace.name);

        menuView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu, 0, 0, 0);
        reservationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reservation, 0, 0, 0);

        //set category if it's available
        List<Place.PlaceCategory> categories = mPlace.categories;
        // Only the first category's name is shown; an empty list or an empty name hides the view.
        final String category = (!categories.isEmpty()) ? categories.get(0).name : "";
        if (!TextUtils.isEmpty(category)) {
            categoryView.setText(category);
        } else {
            categoryView.setVisibility(View.GONE);
        }

        //set rating if it's available
        float rating = mPlace.rating / 20f;
        // The place rating is divided by 20 for the bar, so 90 gives 4.5; a result of 0 or below
        // hides the bar.
        if (rating > 0) {
            ratingBar.setRating(rating);
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        // The dial intent is created without data and checked by Utilities.isAvailable; the phone
        // URI is attached only after that check passes.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // setup the call button
        if (!TextUtils.isEmpty(mPlace.phone) && Utilities.isAvailable(this, callIntent)) {
            // The button's layout must have a TextView as its first child, which receives the top
            // icon.
            TextView text = (TextView) ((ViewGroup) callButton).getChildAt(0);
            text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_phone, 0, 0);

            callIntent.setData(Uri.parse(Utilities.getPhoneUriString(mPlace.phone)));
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(callIntent);
                    Analytics.trackPlaceDetailsInteraction(PlaceDetailsActivity.this, "call");
                }
            });
        } else {
            callButton.setVisibility(View.GONE);
        }

        // setup the directions button
        if (mPlace.latitude != 0 && mPlace.longitude != 0) {
            // Reached only when both place coordinates are non-zero; a coordinate of exactly 0
            // hides the button.
            TextView text = (TextView) ((ViewGroup) directionsButton).getChildAt(0);
            text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_directions, 0, 0);

            directionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.US keeps a dot as the decimal separator in the URL whatever the
                    // device locale; each coordinate gets eight decimals, with the hotel as start
                    // and the place as destination.
                    String url = String.format(Locale.US,
                            "https://maps.google.com/maps?saddr=%.8f,%.8f&daddr=%.8f,%.8f",
                            mHotelLatitude, mHotelLongitude, mPlace.latitude, mPlace.longitude);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    Analytics.trackPlaceDetailsInteraction(PlaceDetailsActivity.this, "directions");
                }
            });
        } else {
            directionsButton.setVisibility(View.GONE);
        }

        // setup the website button
        setTextViewLink(websiteView, mPlace.mobile_url != null ? mPlace.mobile_url : mPlace.url, "website");

        // setup the reservations button
        setTextViewLink(reservationView, mPlace.reservations_url, "reservation");

        // setup the menu button
        setTextViewLink(menuView, mPlace.mobile_menu_url != null ? mPlace.mobile_menu_url : mPlace.menu_url, "menu");

        // setup the delivery button
        setTextViewLink(deliveryView, mPlace.delivery_url, "ordering");

        // setup the foursquare button
        final String foursquareUrl = mPlace.foursquare_url;
        // Foursquare opens through the same UrlClickListener as the other links but is kept out of
        // mMoreItems, so the more toggle never hides it.
        if (!TextUtils.isEmpty(foursquareUrl)) {
            foursquareButton.setOnClickListener(new UrlClickListener(foursquareUrl, "foursquare"));
        } else {
            foursquareButton.setVisibility(View.GONE);
        }

        // Created here because onStart, which runs after onCreate, reads this helper without a
        // null check.
        mCustomTabActivityHelper = new CustomTabActivityHelper();

        if (!TextUtils.isEmpty(foursquareUrl)) {
            // The callback is set only when a Foursquare link exists; the connection built in
            // onStart invokes it on connect and on disconnect.
            mCustomTabActivityHelper.mConnectionCallback = new CustomTabActivityHelper.ConnectionCallback() {
                @Override
                public void onCustomTabsConnected(Uri uri) {
                    //intentionally left blank
                }

                @Override
                public void onCustomTabsDisconnected() {
                    //intentionally left blank
                }
            };
        }

        // This check must follow all the setTextViewLink calls above, since those fill mMoreItems;
        // with no links the more button is disabled and hidden.
        if (!mMoreItems.isEmpty()) {
            // The divider joins the toggled views, so it shows and hides together with the links.
            mMoreItems.add(0, menuDivider);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the shared flag and applies the same visibility to every
                    // collected view, along with the matching label and icon.
                    mMoreVisible = !mMoreVisible;
                    final int visibility = mMoreVisible ? View.VISIBLE : View.GONE;
                    moreTextView.setText((mMoreVisible) ? R.string.aces_less_button : R.string.aces_more_button);
                    moreTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(
                                    PlaceDetailsActivity.this,
                                    (mMoreVisible) ? R.drawable.ic_less : R.drawable.ic_more),
                                                            null, null);

                    for (final View moreItem : mMoreItems) {
                        moreItem.setVisibility(visibility);
                    }
                }
            });
        } else {
            moreButton.setEnabled(false);
            moreButton.setVisibility(View.GONE);
        }

        //set-up toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just given the toolbar; the title is
        // hidden and the close icon stands in for the up arrow.
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_close_activity);

        //set up maps
        com.google.android.gms.maps.SupportMapFragment supportMapFragment = (com.google.android.gms.maps.SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously through this activity's onMapReady.
        supportMapFragment.getMapAsync(this);

        Analytics.track("app.aces.places_modal.opened", this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Uses the place coordinates even when they are 0, whereas the directions button hides in
        // that case.
        final LatLng latLng = new LatLng(mPlace.latitude, mPlace.longitude);

        UiSettings googleMapSettings = googleMap.getUiSettings();
        googleMapSettings.setMapToolbarEnabled(false);

        // Centres on the place at zoom level 13, moved without animation.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13f);
        googleMap.moveCamera(cameraUpdate);

        MarkerOptions markerOptions = new MarkerOptions()
                .title(mPlace.name)
                .position(latLng);
        googleMap.addMarker(markerOptions);
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomTabActivityHelper customTabActivityHelper = mCustomTabActivityHelper;
        // Binds only when no client is held yet and CustomTabsClient finds a package that offers
        // the service; otherwise nothing is bound.
        if (customTabActivityHelper.mClient == null) {
            String packageNameToUse = CustomTabsClient.getPackageName(this, null);

            if (packageNameToUse != null) {
                // The connection keeps the bound client and a warmed-up session in the helper and
                // tells the helper's callback; losing the service clears them.
                customTabActivityHelper.mConnection = new CustomTabsServiceConnection() {
                    @Override
                    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                        customTabActivityHelper.mClient = client;
                        client.warmup(0L);
                        customTabActivityHelper.mCustomTabsSession = client.newSession(null);
                        if (customTabActivityHelper.mConnectionCallback != null) {
                            customTabActivityHelper.mConnectionCallback.onCustomTabsConnected(null);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        customTabActivityHelper.mClient = null;
                        customTabActivityHelper.mCustomTabsSession = null;
                        if (customTabActivityHelper.mConnectionCallback != null) {
                            customTabActivityHelper.mConnectionCallback.onCustomTabsDisconnected();
                        }
                    }
                };
                CustomTabsClient.bindCustomTabsService(this, packageNameToUse, customTabActivityHelper.mConnection);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CustomTabActivityHelper customTabActivityHelper = mCustomTabActivityHelper;
        // Unbinds only when onStart created a connection; the client and session are cleared so
        // the next onStart binds again.
        if (customTabActivityHelper.mConnection != null) {
            unbindService(customTabActivityHelper.mConnection);
            customTabActivityHelper.mClient = null;
            customTabActivityHelper.mCustomTabsSession = null;
        }
    }

    /**
     * Wires one optional link: with a non-empty URL the view opens it on click and is added to
     * mMoreItems and mAdditionalPages; with a null or empty URL nothing changes, so the view keeps
     * its layout state.
     */
    public final void setTextViewLink(TextView textView, String url, String eventName) {
        if (!TextUtils.isEmpty(url)) {
            textView.setOnClickListener(new UrlClickListener(url, eventName));
            mMoreItems.add(textView);

            final Bundle pageBundle = new Bundle(1);
            pageBundle.putParcelable("android.support.customtabs.otherurls.URL", Uri.parse(url));
            mAdditionalPages.add(pageBundle);
        }
    }

    /**
     * Shared click handler for every web link, keeping the URL and analytics event name given at
     * construction.
     */
    public class UrlClickListener implements View.OnClickListener {
        public String mUrl;
        public String mEventName;

        public UrlClickListener(String url, String eventName) {
            mUrl = url;
            mEventName = eventName;
        }

        @Override
        public void onClick(View v) {
            // Opens the URL through WebUrlKt.toWebUrl(...).launch from this activity, then records
            // the event only when a name was given.
            WebUrlKt.toWebUrl(mUrl).launch(PlaceDetailsActivity.this, null);

            if (!TextUtils.isEmpty(mEventName)) {
                Analytics.trackPlaceDetailsInteraction(PlaceDetailsActivity.this, mEventName);
            }
        }
    }

}
