package com.rentadex.android.prod.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Room;

/**
 * The map of one room's hotel in a web view: the map page of the app's assets, given the hotel's
 * name and position. Subclasses say which room.
 */
public abstract class RoomWebMapActivity extends RentaDexActivity {

    protected Room room;

    protected abstract Room getRoomToDisplay();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_detail_web_map_activity);
        room = getRoomToDisplay();

        WebView webView = findViewById(R.id.hotelDetailMapWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(Uri.parse("file:///android_asset/room_map.html").buildUpon()
                .appendQueryParameter("name", room.getHotel().getName())
                .appendQueryParameter("lat", String.valueOf(room.getHotel().getLatitude()))
                .appendQueryParameter("lng", String.valueOf(room.getHotel().getLongitude()))
                .build().toString());
    }
}
