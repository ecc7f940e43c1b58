package com.rentadex.android.prod.activity.hotels.details

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the hotel details list (the Epoxy rows the controller builds).
 */
class HotelDetailsItemAnimator : DefaultItemAnimator()
