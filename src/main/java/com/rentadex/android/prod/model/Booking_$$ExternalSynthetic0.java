/*
 * Empty public model-package class; it declares no fields or methods.
 */
package com.rentadex.android.prod.model;

public /* synthetic */ class Booking_$$ExternalSynthetic0 {
}
