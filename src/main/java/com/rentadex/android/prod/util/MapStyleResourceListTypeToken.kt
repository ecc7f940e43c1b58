package com.rentadex.android.prod.util

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the generic ArrayList<MapStyleResource> type available to Gson at runtime.
 */
private class MapStyleResourceListTypeToken : TypeToken<ArrayList<MapStyleResource>>()
