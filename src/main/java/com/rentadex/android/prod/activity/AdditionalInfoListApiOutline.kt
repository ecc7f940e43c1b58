/*
 * Reads the parcelable AdditionalInfoItem list stored under "additional_info_list_key" in a
 * Bundle, returning null when that key holds nothing.
 */
package com.rentadex.android.prod.activity

import android.os.Bundle
import com.rentadex.android.prod.activity.hotels.elaborate.model.AdditionalInfoItem

internal object AdditionalInfoListApiOutline {
    @JvmStatic
    fun getAdditionalInfoList(bundle: Bundle): ArrayList<AdditionalInfoItem>? {
        return bundle.getParcelableArrayList(
            "additional_info_list_key",
            AdditionalInfoItem::class.java
        )
    }
}
