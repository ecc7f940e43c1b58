package com.rentadex.android.prod.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

	/**
	 * Determines whether the active network, or the wifi network when there is no active one,
	 * is connected or connecting.
	 */
	public static boolean isConnectedToInternet(ConnectivityManager connectivityManager) {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, the wifi network is checked instead.
		if (networkInfo == null) {
			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}

		// A network that is still connecting also counts as connected.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * The same check, on the context's connectivity service.
	 */
	public static boolean isConnectedToAnActiveDataNetwork(Context context) {
		return isConnectedToInternet((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	public static boolean isLocationManagerAvailable(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Either the GPS or the network provider being enabled is enough.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				return true;
			} else {
				return false;
			}
		} catch (IllegalArgumentException ex) {
			LogUtils.error(ex);
			return false;
		}
	}
}
