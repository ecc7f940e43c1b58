package com.rentadex.android.prod.activity.hotels.elaborate.model

import android.os.Parcelable

/**
 * Base class for additional info items; [id] tells the kind of item apart.
 */
abstract class AdditionalInfoItem(val id: Int) : Parcelable
