package com.rentadex.android.prod.util

/**
 * Whether the device has at least one network (NetworkConnectivityManager tracks the change).
 */
enum class NetworkConnection {
    CONNECTED,
    DISCONNECTED
}
