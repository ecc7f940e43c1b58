/*
 * Defines three states for a network action, with flags telling whether it failed or is still
 * loading; IDLE sets neither flag.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

/**
 * Both flags default to false, so ERROR and LOADING each set exactly one of them.
 */
enum class NetworkActionState(private val isError: Boolean = false, private val isLoading: Boolean = false) {
    ERROR(isError = true),
    IDLE,
    LOADING(isLoading = true);

    fun isError(): Boolean {
        return isError
    }

    fun isLoading(): Boolean {
        return isLoading
    }
}
