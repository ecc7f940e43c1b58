package com.rentadex.lib_floodgate.util;

/**
 * The date picker variant of the hotel details screen, from the experiment variable
 * SHOW_DATE_PICKER_HEAT_MAP_DETAILS. Declared in the order the screens test ordinals: the first
 * three open the newer date picker, ORIGINAL the older one.
 */
public enum DatePickerDetails {
    HEAT_MAP("variant_with_heat_map_without_price"),
    HEAT_MAP_AND_PRICE("variant_with_heat_map_with_price"),
    PRICE("variant_without_heat_map_with_price"),
    ORIGINAL("original");

    public final String value;

    DatePickerDetails(String value) {
        this.value = value;
    }

    /**
     * An unknown or missing value gives ORIGINAL.
     */
    public static DatePickerDetails get() {
        String value = DynamicString.SHOW_DATE_PICKER_HEAT_MAP_DETAILS.getValue();
        for (DatePickerDetails details : values()) {
            if (details.value.equals(value)) {
                return details;
            }
        }
        return ORIGINAL;
    }
}
