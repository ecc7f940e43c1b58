/*
 * Holds the market cities parsed from the "market_cities" JSON key and the market groups built
 * from them. marketGroups stays null until buildObjectModel runs or a Parcel restores it, so
 * findMarketById and getMarketGroups depend on one of those happening first. Parcelling writes the
 * parent's fields, then the groups, then the cities. The Parcel constructor reads them back in
 * that same order.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.MarketCities;

import java.util.ArrayList;
import java.util.List;

public class MarketResponse extends RentaDexResponse implements Parcelable {

    public List<MarketGroup> marketGroups;

    @SerializedName("market_cities") public List<MarketCities> marketCities;

    @Override
    public String toString() {
        return "MarketResponse [marketGroups=" + marketGroups + "]";
    }

    public MarketResponse() {
    }

    public List<MarketGroup> getMarketGroups() {
        return marketGroups;
    }

    /** The market of that id among the groups, or null. */
    public Market findMarketById(String marketId) {
        // Before buildObjectModel, marketGroups is null and this loop throws NullPointerException;
        // otherwise the first market whose id equals marketId is returned.
        for (MarketGroup group : marketGroups) {
            for (Market market : group.getMarkets()) {
                if (market.getId().equals(marketId)) {
                    return market;
                }
            }
        }
        return null;
    }

    public void setMarketCities(List<MarketCities> marketCities) {
        this.marketCities = marketCities;
    }

    /**
     * Builds one group of markets per entry of the market cities (one per country).
     */
    public void buildObjectModel() {
        // A fresh list on each call, so rebuilding replaces the groups instead of appending
        // duplicates.
        marketGroups = new ArrayList<>();
        for (MarketCities cities : marketCities) {
            MarketGroup group = new MarketGroup();
            group.setName(cities.getName());
            // Copies the market references into the group's own list, so later changes to that
            // list leave the city's list untouched; two city entries yield two groups.
            group.getMarkets().addAll(cities.getMarkets());
            marketGroups.add(group);
        }
    }

    public MarketResponse(Parcel in) {
        super(in);
        marketGroups = new ArrayList<>();
        in.readList(marketGroups, MarketGroup.class.getClassLoader());
        marketCities = in.createTypedArrayList(MarketCities.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(marketGroups);
        dest.writeTypedList(marketCities);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketResponse> CREATOR = new Creator<MarketResponse>() {
        @Override
        public MarketResponse createFromParcel(Parcel in) {
            return new MarketResponse(in);
        }

        @Override
        public MarketResponse[] newArray(int size) {
            return new MarketResponse[size];
        }
    };
}
