/*
 * Binds the view_details_hotel_booked layout, a ConstraintLayout with four text views for date,
 * hotel name, subtitle and title. inflate creates the layout and hands it to bind. bind checks the
 * four ids in a fixed order and either returns a binding holding all of them or throws once one is
 * absent. Every field is final, so a binding never changes after construction.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsHotelBookedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView hotelName;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  public ViewDetailsHotelBookedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView date, @NonNull AppCompatTextView hotelName,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.hotelName = hotelName;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

    @NonNull
    public static ViewDetailsHotelBookedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only contributes layout params; the add below runs only
        // when attachToParent is true and then needs a non-null parent.
        View root = inflater.inflate(R.layout.view_details_hotel_booked, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsHotelBookedBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run date, hotel_name, subtitle, title, and the first miss breaks out. If date
        // and hotel_name exist but subtitle does not, title is never searched and the message
        // names subtitle.
        missingId: {
            id = R.id.date;
            AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.hotel_name;
            AppCompatTextView hotelName = ViewBindings.findChildViewById(rootView, id);
            if (hotelName == null) {
                break missingId;
            }

            id = R.id.subtitle;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All four children share AppCompatTextView, so the compiler would not catch two of
            // these arguments being swapped; their order must match the constructor's.
            return new ViewDetailsHotelBookedBinding((ConstraintLayout) rootView, date, hotelName, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
