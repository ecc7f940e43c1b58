package com.rentadex.lib_floodgate.util;

import com.apptimize.ApptimizeVar;

/**
 * String experiment variables. Each holds its default; the value comes from Apptimize, which
 * answers the default until an experiment sets the variable.
 */
public enum DynamicString {
    /** Overrides the X-APP-VARIANT header sent to the API; null or empty sends the server variant. */
    TEST_HEADER_APPTIMIZE("test_header_apptimize", null),
    /** The date picker variant of the hotel details screen (a FeatureState value). */
    SHOW_DATE_PICKER_HEAT_MAP_DETAILS("show_date_picker_heat_map_details", "original");

    public final String id;
    public final String defaultValue;
    private ApptimizeVar variable;

    DynamicString(String id, String defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public synchronized String getValue() {
        if (variable == null) {
            variable = ApptimizeVar.createString(id, defaultValue);
        }
        Object value = variable.value();
        return value == null ? defaultValue : (String) value;
    }
}
