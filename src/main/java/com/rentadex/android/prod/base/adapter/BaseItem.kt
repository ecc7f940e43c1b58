/*
 * Contract for adapter rows: a parcelable item with a string identity and an enum type.
 */
package com.rentadex.android.prod.base.adapter

import android.os.Parcelable

interface BaseItem<E : Enum<E>> : Parcelable {

    val id: String

    val itemType: E
}
