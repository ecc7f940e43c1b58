/*
 * Gson needs this subclass to keep the ArrayList<MapStyleResource> type at runtime.
 */
package com.rentadex.android.prod.util

import com.google.gson.reflect.TypeToken

internal class MapStyleResourceListTypeToken : TypeToken<ArrayList<MapStyleResource>>()
