/*
 * Declares no fields or methods; it is an empty final class.
 */
package com.rentadex.android.prod.activity.hotels;

public final class DatePickerBinderHelper {
}
