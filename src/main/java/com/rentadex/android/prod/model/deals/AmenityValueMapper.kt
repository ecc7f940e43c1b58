package com.rentadex.android.prod.model.deals

import com.rentadex.android.prod.model.SearchControlOptions

/**
 * Simple object to use for mapping selected amenities to Strings for api query params
 */
object AmenityValueMapper : (SearchControlOptions.Amenity) -> String {

    /**
     * The query value is amenity.value, not the amenity's name.
     */
    override fun invoke(amenity: SearchControlOptions.Amenity) = amenity.value

}
