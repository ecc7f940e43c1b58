package com.rentadex.android.prod.activity.hotels.date_picker.presenter

/**
 * Which of the date picker's containers shows: the calendar, the progress bar or the error.
 */
enum class DisplayState {
    DEFAULT,
    LOADING,
    ERROR
}
