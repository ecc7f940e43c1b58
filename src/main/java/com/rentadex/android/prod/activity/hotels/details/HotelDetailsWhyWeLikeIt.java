/*
 * Custom FrameLayout that inflates the why-we-like-it layout and fills a title and a line-items
 * text from a HotelProfile. prepare joins the non-null item descriptions with blank lines between
 * them.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.HotelProfile;

public class HotelDetailsWhyWeLikeIt extends FrameLayout {
  public final TextView mTitle;
  public final TextView mLineItems;

  public HotelDetailsWhyWeLikeIt(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflating with this as root attaches the layout's children here, so the findViewById calls
    // below find them.
    inflate(context, R.layout.widget_hotel_detail_why_we_like_it, this);
    mTitle = findViewById(android.R.id.title);
    mLineItems = findViewById(R.id.lineItems);
  }

  public final void prepare(HotelProfile hotelProfile) {
    // With no why-we-like-it section, both TextViews keep whatever text they already show.
    if (hotelProfile.getWhyWeLikeIt() == null) {
      return;
    }

    final String title = hotelProfile.getWhyWeLikeIt().getTitle();

    mTitle.setText(title);

    StringBuilder completeWhyWeLike = new StringBuilder("");

    for (HotelProfile.LineItem item : hotelProfile.getWhyWeLikeIt().getLineItems()) {

      // Items with a null description are skipped and add no separator.
      if (item.getDescription() != null) {
        completeWhyWeLike.append(item.getDescription() + "\n\n");
      }
    }

    String layoutText = completeWhyWeLike.toString();

    // Drop the trailing separator after the last description
    if (!TextUtils.isEmpty(layoutText)) {
      // For descriptions "A" and "B" the builder holds "A\n\nB\n\n", and cutting at the last
      // "\n\n" leaves "A\n\nB"; with no descriptions the text is empty and this step is skipped.
      layoutText = layoutText.substring(0, layoutText.lastIndexOf("\n\n"));
    }
    mLineItems.setText(layoutText);
  }
}
