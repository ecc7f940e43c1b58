/*
 * Each constant carries a fixed string in value, for example UNREACHABLE gives not_reachable.
 */
package com.rentadex.android.prod.util

enum class NetworkType(val value: String) {
    CELLULAR("cellular"),
    OTHER("other"),
    UNREACHABLE("not_reachable"),
    WIFI("wifi")
}
