/*
 * Named list type for Booking objects, adding nothing to ArrayList.
 */
package com.rentadex.android.prod.model;

import java.util.ArrayList;

public class Bookings extends ArrayList<Booking> {
}
