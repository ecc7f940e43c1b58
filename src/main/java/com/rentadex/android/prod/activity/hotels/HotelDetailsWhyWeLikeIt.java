/*
 * Builds a card with a hotel profile's why-we-like-it title and one row per line item, plus an
 * extra row when the first value add is tier 2. The constructor inflates the fixed layout that
 * holds the title. prepare may be called more than once, because it removes rows added earlier
 * before appending new ones.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.model.ValueAdd;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.Utilities;

import java.util.List;

public class HotelDetailsWhyWeLikeIt extends LinearLayout {

    private final LayoutInflater mInflater;
    private final TextView mTitle;

    public HotelDetailsWhyWeLikeIt(Context context) {
        this(context, null);
    }

    public HotelDetailsWhyWeLikeIt(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_why_we_like_it, this);
        mInflater = LayoutInflater.from(context);
        mTitle = (TextView) findViewById(android.R.id.title);

        // Before Jelly Bean the Roboto Light font is applied to the title by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            FontManager.setAppFont(mTitle, FontManager.getRobotoLight(context));
        }
    }

    public void prepare(List<ValueAdd> valueAdds, HotelProfile hotelProfile) {
        mTitle.setText(hotelProfile.getWhyWeLikeIt().getTitle());

        int childCount = getChildCount();
        // Always reads index 1, so each removal shifts the next row into that slot. The loop runs
        // once per child after the first, keeping the child at index 0.
        for (int i = 1; i < childCount; i++) {
            View child = getChildAt(1);
            if (child != null && child.getId() != android.R.id.title) {
                removeView(child);
            }
        }

        for (HotelProfile.SectionLine sectionLine : hotelProfile.getWhyWeLikeIt().getLineItems()) {
            View view = mInflater.inflate(R.layout.list_item_why_we_like_it, this, false);
            ((TextView) view.findViewById(R.id.description)).setText(sectionLine.getDescription());
            addView(view);
        }

        // Only the first value add is checked. A list whose first entry is tier 1 adds no extra
        // row, even if later entries are tier 2.
        boolean hasValueAdd = !Utilities.isEmpty(valueAdds) && valueAdds.get(0).getTier() == 2;
        if (hasValueAdd) {
            View view = mInflater.inflate(R.layout.list_item_why_we_like_it_value_adds, this, false);
            ValueAdd valueAdd = valueAdds.get(0);
            ((TextView) view.findViewById(R.id.description)).setText(valueAdd.getDescription());
            addView(view);
        }
    }
}
