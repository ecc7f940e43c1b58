package com.rentadex.android.prod.model

/**
 * One page of the first-time user experience: a header and the text under it.
 */
data class FTUEInfo(val header: String, val description: String)
