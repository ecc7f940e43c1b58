package com.rentadex.lib_floodgate.util;

import com.apptimize.ApptimizeVar;

/**
 * Boolean experiment variables. Each holds its default; the value comes from Apptimize, which
 * answers the default until an experiment sets the variable.
 */
public enum DynamicBoolean {
    SHOW_TRANSLATED_BADGES("showTranslatedBadges", false),
    ENABLED_NEW_HOTEL_DETAILS("enabled_new_hotel_details", false),
    DISPLAY_HOW_WE_STACK_UP("display_how_we_stack_up", false),
    ENABLE_IMAGE_DOWNSIZING("enable_image_downsizing", false),
    SHOW_HOTEL_DETAILS_DATE_PICKER("show_hotel_details_date_picker", false),
    SHOW_DATE_PICKER_HEAT_MAP_LIST("show_date_picker_heat_map_list", false),
    SHOW_COLLECT_PHONE_POST_BOOKING("showCollectPhoneAfterBooking", false),
    DISPLAY_NEW_MAP_STYLE("display_new_map_style", false),
    USE_TALLER_HOTEL_CARD_HEIGHT("useTallerHotelCardHeight", false),
    SHOW_REFERRALS_LANDING_PAGE("showReferralsLandingPage", false),
    SHOW_ADDITIONAL_NIGHT_POPUP("showAdditionalNightPopup", true),
    REQUEST_DEVICE_ID_PERMISSION("requestDeviceIdPermission", false),
    PIN_SEARCH_CONTROLS("pin_search_controls", false),
    INIT_SUPERSPINNER_IMMEDIATELY("init_superspinner_immediately", false),
    ENABLED_SWIPE_TO_BOOK("enabled_swipe_to_book", false),
    ADDITIONAL_NIGHT_ENABLED("additionalNightEnabled", true);

    public final String id;
    public final boolean defaultValue;
    private ApptimizeVar variable;

    DynamicBoolean(String id, boolean defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    /**
     * The variable is created once, on first read, so Apptimize can report participation.
     */
    public synchronized boolean getValue() {
        if (variable == null) {
            variable = ApptimizeVar.createBoolean(id, defaultValue);
        }
        Object value = variable.value();
        return value == null ? defaultValue : (Boolean) value;
    }
}
