/*
 * Shows one hotel on a Google map with a single pin and info window. The hotel comes from the
 * first source present: an explicit booking, the session's current booking, an explicit room, or
 * the session's selected room. With none, the activity closes. onCreate resolves the hotel and its
 * Info, then schedules initMap, which inflates the map stub. Once the map is ready, initMap places
 * the pin and registers this activity for info-window clicks and location changes. The first
 * location fix reframes the camera once. The directions menu item opens an external maps view.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewStub;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MapUtils;
import com.rentadex.android.prod.util.OptionsMenuManager;

import java.util.HashMap;
import java.util.Map;

public class HotelDetailsMapActivity extends RentaDexFragmentActivity implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMyLocationChangeListener {

    public static final String EXTRA_ROOM = "EXTRA_ROOM";
    public static final String BOOKING_EXTRA = "HotelDetailsMapActivity.BOOKING_EXTRA";

    /**
     * Null until onMapReady runs and again after onDestroy, so the lifecycle methods check it
     * before touching the map.
     */
    GoogleMap mapView;
    Hotel hotel;
    HotelInfoWindowAdapter.Info mInfo;
    /**
     * Keyed by marker so the info window adapter can look up the Info for a pin; it only ever
     * holds the one hotel marker.
     */
    Map<Marker, HotelInfoWindowAdapter.Info> mMarkers;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.hotel_map_list_activity);

        Booking booking = getIntent().getParcelableExtra(BOOKING_EXTRA);
        // True only when the caller passed a booking; a booking taken from the session below
        // leaves it false, and the flag is handed to the info window.
        boolean isFromBookingDetails = booking != null;
        if (!isFromBookingDetails && getSession().hasCurrentBooking()) {
            booking = getSession().getCurrentBooking();
        }
        Room room = getIntent().getParcelableExtra(EXTRA_ROOM);

        if (booking != null) {
            hotel = booking.getHotel();
            mInfo = new HotelInfoWindowAdapter.Info(this, booking, isFromBookingDetails);
        } else if (room != null) {
            hotel = room.getHotel();
            mInfo = new HotelInfoWindowAdapter.Info(this, getSession().getSelectedNumberOfNights(), room, getSession().getCurrencyIsoCode());
        } else if (getSession().hasSelectedRoom()) {
            room = getSession().getSelectedRoom();
            hotel = room.getHotel();
            mInfo = new HotelInfoWindowAdapter.Info(this, getSession().getSelectedNumberOfNights(), room, getSession().getCurrencyIsoCode());
        } else {
            // With no booking or room there is no hotel, so the activity closes before the map
            // setup and title that need one.
            finish();
            return;
        }

        // The map is built 50 ms later rather than inline; initMap checks whether the activity was
        // destroyed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initMap();
            }
        }, 50);
        getSupportActionBar().setTitle(hotel.getName());

        // Tracked only on a fresh start, not when recreated from saved state, so recreation does
        // not log a second view.
        if (icicle == null) {
            if (getSession().hasSelectedRoom()) {
                Analytics.track("app.booking.hotel.map", this, hotel, getSession().getSelectedNumberOfNights(), getSession().getSelectedRoom(), hotel.getMarketCityId());
            } else {
                Analytics.track("app.booking.hotel.map", this, hotel);
            }
        }
    }

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    void initMap() {
        // The delayed call can arrive after the user has left; inflating the stub and finding the
        // fragment is skipped then, leaving only a breadcrumb.
        if (getSupportFragmentManager().isDestroyed()) {
            Analytics.breadcrumb("Avoided showing map in destroyed activity");
            return;
        }
        ((ViewStub) findViewById(R.id.mapVewStub)).inflate();
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapView = googleMap;
                MapUtils.setDefaultMapOptions(mapView, HotelDetailsMapActivity.this);

                TypedValue typedValue = new TypedValue();
                if (getTheme() == null) {
                    throw new AssertionError("Expected theme to not be null");
                }
                // Top padding equals the theme's action bar height, so map controls and camera
                // centring keep clear of the action bar area.
                getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                int pinMapPadding = getResources().getDimensionPixelSize(typedValue.resourceId);
                mapView.setPadding(0, pinMapPadding, 0, 0);

                mapView.setOnInfoWindowClickListener(HotelDetailsMapActivity.this);
                mapView.setOnMyLocationChangeListener(HotelDetailsMapActivity.this);

                LatLng latLong = new LatLng(hotel.getLatitude(), hotel.getLongitude());
                // Zoom 14 centred on the hotel is the starting view until a location fix arrives.
                mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, 14));

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin);
                int width = getResources().getDimensionPixelSize(R.dimen.map_pin_width);
                int height = getResources().getDimensionPixelSize(R.dimen.map_pin_height);
                // The pin is sized by the two dimension resources instead of the bitmap's own
                // size, with filtering turned off.
                bmp = Bitmap.createScaledBitmap(bmp, width, height, false);

                Marker marker = mapView.addMarker(new MarkerOptions()
                        .position(new LatLng(hotel.getLatitude(), hotel.getLongitude()))
                        .snippet(hotel.getAddress())
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                );
                mMarkers = new HashMap<>();
                mMarkers.put(marker, mInfo);
                mapView.setInfoWindowAdapter(new HotelInfoWindowAdapter(HotelDetailsMapActivity.this, mMarkers));

                // Opened at once so the hotel details show without a tap.
                marker.showInfoWindow();
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // The my-location layer is on only while the activity is in the foreground, and only when
        // permission is held and the map already exists.
        if (mapView != null && MapUtils.hasLocationPermission(this)) {
            mapView.setMyLocationEnabled(true);
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null && MapUtils.hasLocationPermission(this)) {
            mapView.setMyLocationEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes the null checks in onResume and onPause skip map work.
        mapView = null;
    }

    private void openDirections() {
        // build uri
        String startAddress = "";
        // With a precise last fix the route starts from its coordinates, for example
        // saddr=40.7,-74.0; otherwise the already URL-encoded text Current%20Location is sent as
        // the start.
        if (getRentaDexApplication().isLastLocationPreciseEnough()) {
            Location location = getRentaDexApplication().getLastLocation();
            startAddress = location.getLatitude() + "," + location.getLongitude();
        } else {
            startAddress = "Current%20Location";
        }

        String finalAddress = hotel.getLatitude() + "," + hotel.getLongitude();

        // The query carries saddr and daddr, with the destination as a latitude,longitude pair
        // such as daddr=48.85,2.35. It is opened by whichever app handles the view intent.
        String mapString = "http://maps.google.com/maps?" +
                "saddr=" + startAddress +
                "&daddr=" + finalAddress;

        // open google maps
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapString));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        OptionsMenuManager menuManager = new OptionsMenuManager(menu, getMenuInflater());
        menuManager.inflateDefaultMenu();
        menuManager.enable(R.id.menu_customer_support, R.id.menu_directions);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_directions) {
            openDirections();
        }
        // After directions open, the item is still passed on, so the return value always comes
        // from the shared menu handler.
        return buildCustomerSupportAndOptionsMenu(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping the info window acts like the back button and closes the map.
        onBackPressed();
    }

    @Override
    public void onMyLocationChange(Location location) {

        // Distance stays 0 when the last fix is not precise, which sends control to the
        // hotel-centred branch below.
        double distance = 0;
        boolean hasLocation = getRentaDexApplication().isLastLocationPreciseEnough();
        if (hasLocation) {
            distance = MapUtils.getHotelDistance(hotel, getApplicationContext());
        }

        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(location.getLatitude(), location.getLongitude()))
                .include(new LatLng(hotel.getLatitude(), hotel.getLongitude()))
                .build();

        // Both points are framed only for a distance above 0 and at most 10. For example, 3 frames
        // user and hotel together, while 0 or 12 just pans to the hotel.
        if (distance <= 10 && distance > 0) {
            // An IllegalStateException from the padded bounds update is caught; the update is
            // retried without padding and the exception is logged.
            try {
                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.hotel_map_padding)));
            } catch (IllegalStateException exception) {
                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                LogUtils.error(exception);
            }
        } else {
            mapView.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(hotel.getLatitude(), hotel.getLongitude())));
        }

        // Unregistering here limits this reframing to the first location fix after the map is
        // ready.
        mapView.setOnMyLocationChangeListener(null);
    }
}
