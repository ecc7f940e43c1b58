/*
 * Market that can also hold a list of sub-locations; the constructor fills only id, display name
 * and time zone, passing null or zero for the rest.
 */
package com.rentadex.android.prod.model;

import com.rentadex.android.prod.model.v2.Market;

import java.util.List;

public class RestMarket extends Market {
	private static final long serialVersionUID = -8034841974485674453L;
	/**
	 * The constructor does not set this, so it stays null until setLocations is called.
	 */
	private List<Market> locations;

	public RestMarket(String id, String displayName, String timeZone) {
		super(id, null, null, displayName, timeZone, null, 0, 0, null, null, null);
	}

	public List<Market> getLocations() {
		return locations;
	}

	public void setLocations(List<Market> locations) {
		this.locations = locations;
	}
}
