/*
 * Labelled group of RestMarket cities, exposed through getters only; nothing here assigns either
 * field.
 */
package com.rentadex.android.prod.model;

import java.util.List;

public class RestMarketGroup {
	private String label;
	private List<RestMarket> cities;

	public String getLabel() {
		return label;
	}

	public List<RestMarket> getCities() {
		return cities;
	}
}
