package com.rentadex.android.prod.presenters

/**
 * The date source handed to the favorites and order summary presenters; they hold it and call
 * nothing on it.
 */
class DateModel
