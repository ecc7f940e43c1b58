/*
 * A minimal RecyclerView view holder that only wraps the item view it is given and adds no fields
 * or behavior.
 */
package com.rentadex.android.prod.activity.bookings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BookingListAdapter$1 extends RecyclerView.ViewHolder {

    public BookingListAdapter$1(View view) {
        super(view);
    }
}
