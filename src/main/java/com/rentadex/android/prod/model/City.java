/*
 * Maps market names from the server onto a fixed set of city constants, with Undefined as the
 * catch-all. The public MATCH_STRING constants hold the exact names that getCity accepts, and
 * several cities accept more than one name.
 */
package com.rentadex.android.prod.model;

public enum City {
    SanFrancisco,
    NewYork,
    LasVegas,
    LosAngeles,
    Seattle,
    Dallas,
    Chicago,
    Philadelphia,
    Miami,
    WashingtonDC,
    SanDiego,
    Boston,
    London,
    Paris,
    Berlin,
    /**
     * Has no match string; getCity returns it for any input it does not recognise.
     */
    Undefined;

    /**
     * These constants are public, so other code can compare names against the same exact strings
     * getCity uses.
     */
    public static final String MATCH_STRING_SAN_FRANCISCO = "San Francisco";
    public static final String MATCH_STRING_SAN_FRANCISCO_SFO = "San Francisco - SFO";
    public static final String MATCH_STRING_NEW_YORK = "New York City";
    public static final String MATCH_STRING_NEW_YORK_AIRPORTS = "New York City - Airports";
    public static final String MATCH_STRING_LAS_VEGAS = "Las Vegas";
    public static final String MATCH_STRING_LOS_ANGELES = "Los Angeles";
    public static final String MATCH_STRING_SEATTLE = "Seattle";
    public static final String MATCH_STRING_DALLAS = "Dallas";
    public static final String MATCH_STRING_CHICAGO = "Chicago";
    public static final String MATCH_STRING_PHILADELPHIA = "Philadelphia";
    public static final String MATCH_STRING_MIAMI = "Miami";
    public static final String MATCH_STRING_WASHINGTON_DC = "Washington, DC";
    public static final String MATCH_STRING_SAN_DIEGO = "San Diego";
    public static final String MATCH_STRING_BOSTON = "Boston";
    public static final String MATCH_STRING_LONDON = "London";
    public static final String MATCH_STRING_LONDON_AIRPORTS = "London - Airports";
    public static final String MATCH_STRING_PARIS = "Paris";
    public static final String MATCH_STRING_BERLIN = "Berlin";

    /**
     * Compares against each constant with exact, case-sensitive equals and returns on the first
     * match. For example, "San Francisco - SFO" gives SanFrancisco, but "san francisco" or "Boston
     * " with a trailing space falls through to Undefined.
     */
    public static City getCity(final String cityName) {
        if (cityName != null) {
            // San Francisco, New York and London each accept a second, airport-specific name that
            // maps to the same constant.
            if (MATCH_STRING_SAN_FRANCISCO.equals(cityName) || MATCH_STRING_SAN_FRANCISCO_SFO.equals(cityName)) {
                return SanFrancisco;
            } else if (MATCH_STRING_NEW_YORK.equals(cityName) || MATCH_STRING_NEW_YORK_AIRPORTS.equals(cityName)) {
                return NewYork;
            } else if (MATCH_STRING_LAS_VEGAS.equals(cityName)) {
                return LasVegas;
            } else if (MATCH_STRING_LOS_ANGELES.equals(cityName)) {
                return LosAngeles;
            } else if (MATCH_STRING_SEATTLE.equals(cityName)) {
                return Seattle;
            } else if (MATCH_STRING_DALLAS.equals(cityName)) {
                return Dallas;
            } else if (MATCH_STRING_CHICAGO.equals(cityName)) {
                return Chicago;
            } else if (MATCH_STRING_PHILADELPHIA.equals(cityName)) {
                return Philadelphia;
            } else if (MATCH_STRING_MIAMI.equals(cityName)) {
                return Miami;
            } else if (MATCH_STRING_WASHINGTON_DC.equals(cityName)) {
                return WashingtonDC;
            } else if (MATCH_STRING_SAN_DIEGO.equals(cityName)) {
                return SanDiego;
            } else if (MATCH_STRING_BOSTON.equals(cityName)) {
                return Boston;
            } else if (MATCH_STRING_LONDON.equals(cityName) || MATCH_STRING_LONDON_AIRPORTS.equals(cityName)) {
                return London;
            } else if (MATCH_STRING_PARIS.equals(cityName)) {
                return Paris;
            } else if (MATCH_STRING_BERLIN.equals(cityName)) {
                return Berlin;
            }
        }

        // Unknown or null names map to Undefined rather than null.
        return Undefined;
    }
}
