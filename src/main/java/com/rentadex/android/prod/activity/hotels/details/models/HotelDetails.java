/*
 * Turns a list of section names for hotel details into ordered integer section ids. When no list
 * is given, it falls back to a fixed default order.
 */
package com.rentadex.android.prod.activity.hotels.details.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotelDetails {
    public static final int SECTION_AMENITIES = 0;
    public static final int SECTION_CANCELLATION = 1;
    public static final int SECTION_CUSTOMER_HOTEL_PHOTOS = 2;
    public static final int SECTION_FINE_PRINT = 3;
    public static final int SECTION_HT_EXCLUSIVES = 4;
    public static final int SECTION_MAP = 5;
    public static final int SECTION_REVIEW_DETAILS = 6;
    public static final int SECTION_RESORT_FEES = 7;
    public static final int SECTION_WHY_WE_LIKE_IT = 8;
    /**
     * Private marker for names that match no case. Ids equal to it are never added to the result.
     */
    private static final int SECTION_UNKNOWN = 9;

    /**
     * Maps section names to section ids, skipping unknown names.
     */
    public static List<Integer> getDetailsSectionList(List<String> allHotelDetailsSections) {
        List<Integer> orderedIds;
        // Only a null list uses the default order. An empty list gives an empty result.
        if (allHotelDetailsSections == null) {
            orderedIds = getDefaultOrderList();
        } else {
            orderedIds = new ArrayList<>();
            int id;
            // Order and duplicates are kept. For example, ["map", "spa", "amenities", "map"] gives
            // [5, 0, 5].
            for (String sectionName : allHotelDetailsSections) {
                // A switch on a String throws NullPointerException for a null entry.
                switch (sectionName) {
                    case "amenities":
                        id = SECTION_AMENITIES;
                        break;
                    case "cancellation":
                        id = SECTION_CANCELLATION;
                        break;
                    case "customer_hotel_photos":
                        id = SECTION_CUSTOMER_HOTEL_PHOTOS;
                        break;
                    case "fine_print":
                        id = SECTION_FINE_PRINT;
                        break;
                    case "ht_exclusives":
                        id = SECTION_HT_EXCLUSIVES;
                        break;
                    case "map":
                        id = SECTION_MAP;
                        break;
                    case "review_details":
                        id = SECTION_REVIEW_DETAILS;
                        break;
                    case "resort_fees":
                        id = SECTION_RESORT_FEES;
                        break;
                    case "why_we_like_it":
                        id = SECTION_WHY_WE_LIKE_IT;
                        break;
                    default:
                        id = SECTION_UNKNOWN;
                        String.format("Unknown section : %s", sectionName);
                }
                if (id != SECTION_UNKNOWN)
                    orderedIds.add(id);
            }
        }
        return orderedIds;
    }

    /**
     * If the list of sections is missing, use the default section order defined below.
     */
    public static List<Integer> getDefaultOrderList() {
        // Arrays.asList returns a fixed-size list, so calling add or remove on this default result
        // throws, while the mapped list above can grow.
        return Arrays.asList(
                SECTION_MAP,
                SECTION_HT_EXCLUSIVES,
                SECTION_WHY_WE_LIKE_IT,
                SECTION_AMENITIES,
                SECTION_REVIEW_DETAILS,
                SECTION_CUSTOMER_HOTEL_PHOTOS,
                SECTION_CANCELLATION,
                SECTION_FINE_PRINT,
                SECTION_RESORT_FEES
        );
    }
}
