/*
 * Serializable named group of markets with a current-location flag and a lookup that gives a
 * market's position by id. Both getMarketIndex overloads end in one linear scan. It compares each
 * stored market's id with equals and returns the first match, or -1 when none matches.
 */
package com.rentadex.android.prod.model;

import com.rentadex.android.prod.model.v2.Market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketGroup implements Serializable {
    private static final long serialVersionUID = -8459077260539793631L;
    private String name;
    private List<Market> markets = new ArrayList<>();
    public boolean isCurrentLocation = false;

    public MarketGroup() {
    }

    public MarketGroup(int capacity) {
        markets = new ArrayList<>(capacity);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Market> getMarkets() {
        return markets;
    }

    public int size() {
        return markets.size();
    }

    /**
     * The position of the market in the group, or -1.
     */
    public int getMarketIndex(Market market) {
        return getMarketIndex(market.getId());
    }

    public int getMarketIndex(String marketId) {
        for (int i = 0; i < markets.size(); i++) {
            // Calls getId() on each stored market, so a market with a null id throws; for stored
            // ids "a" and "b", marketId "b" returns 1.
            if (markets.get(i).getId().equals(marketId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "MarketCities [name=" + name + "]";
    }
}
