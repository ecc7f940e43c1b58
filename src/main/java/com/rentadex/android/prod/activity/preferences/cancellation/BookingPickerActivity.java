/*
 * Shows the bookings passed in the launching intent, marks the one matching an optional selected
 * id, and returns the tapped booking's id as the result. createIntent packs the list and the
 * selected id. onCreate reads them back, finds the selected booking and sets up a RecyclerView
 * whose adapter reads mBookings and mSelectedBooking from the activity. A tap calls
 * onBookingSelected, which returns the id under result code SELECT_BOOKING_SUCCESS and finishes.
 */
package com.rentadex.android.prod.activity.preferences.cancellation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.util.HTDividerItemDecoration;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.danlew.android.joda.DateUtils;

public class BookingPickerActivity extends RentaDexActivity {
  public static Intent createIntent(@NonNull Context context, @NonNull List<Booking> bookings,
    @Nullable Booking selectedBooking) {
    Intent intent = new Intent(context, BookingPickerActivity.class);
    // The list is copied into an ArrayList because the parcelable-array-list extra takes that
    // type.
    intent.putParcelableArrayListExtra(BOOKINGS_EXTRA, new ArrayList<>(bookings));

    if (selectedBooking != null) {
      // Only the id is sent; onCreate matches it against the ids in the list.
      intent.putExtra(BOOKINGS_SELECTED_ITEM_ID, selectedBooking.getId());
    }

    return intent;
  }

  private static final String BOOKINGS_EXTRA = "bookings";
  /**
   * Returned as the result code in place of RESULT_OK, so callers must compare against this value.
   */
  public static final int SELECT_BOOKING_SUCCESS = 2000;
  public static final String BOOKINGS_SELECTED_ITEM_ID = "bookings_selected_id";

  List<Booking> mBookings;
  Booking mSelectedBooking;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_close_activity);
    mBookings = getIntent().getParcelableArrayListExtra(BOOKINGS_EXTRA);
    String selectedBookingId = getIntent().getStringExtra(BOOKINGS_SELECTED_ITEM_ID);

    if (Utilities.isEmpty(mBookings)) {
      finish();
    }

    // The first booking whose id equals the extra becomes the selection; with no extra or no
    // match, no row is checked.
    if (!TextUtils.isEmpty(selectedBookingId)) {
      for (Booking booking : mBookings) {
        if (booking.getId().equals(selectedBookingId)) {
          mSelectedBooking = booking;
          break;
        }
      }
    }

    setContentView(R.layout.cancellation_item_picker_activity);
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new BookingsAdapter());
    recyclerView.addItemDecoration(new HTDividerItemDecoration(this));

    Analytics.track("app.customersupport.select_booking.viewed", this);
  }

  void onBookingSelected(@NonNull Booking booking) {
    Intent data = new Intent();
    data.putExtra(BOOKINGS_SELECTED_ITEM_ID, booking.getId());
    // The chosen id goes back under the same key that carried the preselected id in.
    setResult(SELECT_BOOKING_SUCCESS, data);
    finish();
  }

  /**
   * Caches the row's checkable root and its two text views so binding doesn't search the view tree
   * each time.
   */
  private static class ViewHolder extends RecyclerView.ViewHolder {
    CheckableLinearLayout mItemView;
    TextView mHotelName;
    TextView mDescription;

    public ViewHolder(CheckableLinearLayout itemView) {
      super(itemView);
      mItemView = itemView;
      mHotelName = itemView.findViewById(R.id.name);
      mDescription = itemView.findViewById(R.id.description);
    }
  }

  /**
   * An inner, non-static class, so it can read the activity's list and selection and call
   * onBookingSelected.
   */
  private class BookingsAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String HOTEL_LOCATION_FORMAT = "%s, %s";
    private static final String BOOKING_DESCRIPTION = "%s - %s";

    // Show the date with an abbreviated month
    private static final int DATE_FORMAT_FLAGS = 65552;

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      CheckableLinearLayout view = (CheckableLinearLayout) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.cancellation_booking_picker_item, parent, false);
      return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
      final Booking booking = mBookings.get(position);
      Hotel hotel = booking.getHotel();
      holder.mHotelName.setText(hotel.getName());
      // The city alone when the state is empty; otherwise city "Paris" and state "TX" give "Paris,
      // TX", and the description becomes "Paris, TX - " followed by the date range.
      String location = TextUtils.isEmpty(hotel.getState()) ? hotel.getCity() :
        String.format(HOTEL_LOCATION_FORMAT, hotel.getCity(), hotel.getState());
      // Formats the range from the local check-in time to the local check-out time with
      // DATE_FORMAT_FLAGS.
      String dates = DateUtils.formatDateRange(null, booking.getLocalCheckInTime(),
        booking.getLocalCheckOutTime(), DATE_FORMAT_FLAGS);
      String description = String.format(BOOKING_DESCRIPTION, location, dates);
      holder.mDescription.setText(description);

      // Set on every bind because rows are recycled; only the booking equal to mSelectedBooking
      // shows as checked.
      holder.mItemView.setChecked(booking.equals(mSelectedBooking));

      holder.mItemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ((CheckableLinearLayout) v).setChecked(true);
          // The tapped row is checked for visual feedback just before the result is returned and
          // the activity closes.
          onBookingSelected(booking);
        }
      });
    }

    @Override public int getItemCount() {
      return mBookings.size();
    }
  }
}
