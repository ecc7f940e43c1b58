/*
 * Shows a city map for the primary market of the room response cached in the session, as a web
 * page in a WebView. With no cached response the activity finishes at once. Otherwise it titles
 * itself with the market name, logs an analytics event, and either loads the map page or, without
 * an active data network, shows the no-connection dialog. The WebView stays hidden behind a
 * progress layout until the page finishes loading.
 */
package com.rentadex.android.prod.activity.hotels;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.util.ConnectivityUtils;

public class HotelWebMapListActivity extends RentaDexActivity {

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int NO_INTERNET_CONNECTION = 0;

	protected String id;
	protected String marketName;

	private WebView webView;

	private RelativeLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel_detail_web_map_activity);

		RoomResponse roomResponse = getSession().memoryCache.lastRoomResponse;

		if(roomResponse == null) {
			// Nothing else in onCreate runs in this case, so the views and fields stay unset.
			finish();
		} else {

			id = roomResponse.getPrimaryMarket().getId();
			marketName = roomResponse.getPrimaryMarket().getDisplayName();

			webView = findViewById(R.id.hotelDetailMapWebView);

			progressLayout = findViewById(R.id.progressLayout);

			setupHeaders();

			Market primaryMarket = roomResponse.getPrimaryMarket();
			Analytics.track("app.city.map", this, primaryMarket);

			if (ConnectivityUtils.isConnectedToAnActiveDataNetwork(this))
			{
				initWebview();
			}
			else
			{
				showDialog(NO_INTERNET_CONNECTION);
			}
		}

	}


	private void setupHeaders() {
		setTitle(marketName);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {
		webView.setVisibility(View.INVISIBLE);
		progressLayout.setVisibility(View.VISIBLE);

		String baseUrl = RuntimeInformation.getContentUrl();

		// The URL is the content host plus the market id, so a market id of 42 loads
		// "/market_cities/42/map" on that host.
		String infoUrl = baseUrl + "/market_cities/" + id + "/map";

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl(infoUrl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url){
				// Swaps the progress layout for the WebView; repeated calls leave the same state.
				showWebview();
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;

		// Only the no-connection id builds a dialog here, a message with an OK button; any other
		// id goes to the base class.
		switch (id)
		{
		case NO_INTERNET_CONNECTION:
			dialog = createDialog(getString(R.string.unable_to_connect_to_internet_dialog_message), android.R.string.ok);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}




	void showWebview() {
		progressLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}




}
