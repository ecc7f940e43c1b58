/*
 * Lists a hotel's fine print as a title followed by one text row per item, optionally led by the
 * selected room's discounts disclaimer. prepare can be called repeatedly: it first removes the
 * rows added by earlier calls, then rebuilds them.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.model.Room;

public class HotelDetailsFinePrint extends LinearLayout {

    private final LayoutInflater mInflater;
    private TextView mTitle;

    public HotelDetailsFinePrint(Context context) {
        this(context, null);
    }

    public HotelDetailsFinePrint(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_fine_print, this);

        mTitle = (TextView) findViewById(android.R.id.title);
        mInflater = LayoutInflater.from(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                getResources().getDisplayMetrics());
        // Adds 24dp to whatever bottom padding came from XML rather than replacing it.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + padding);
    }

    public void prepare(HotelProfile hotelProfile, @Nullable Room room) {
        mTitle.setText(hotelProfile.getFinePrint().getTitle());

        int count = getChildCount();
        // count is taken before any removal, and index 1 is read each time because each removal
        // shifts the next child down; the first child and the title are kept.
        for (int i = 1; i < count; ++i) {
            View child = getChildAt(1);
            if (child != null && child.getId() != android.R.id.title) {
                removeView(child);
            }
        }

        // The disclaimer goes first, before the profile's line items.
        if (room != null && !TextUtils.isEmpty(room.getDiscountsDisclaimer())) {
            addItemText(room.getDiscountsDisclaimer());
        }

        for (HotelProfile.SectionLine point : hotelProfile.getFinePrint().getLineItems()) {
            addItemText(point.getDescription());
        }
    }

    private void addItemText(@NonNull CharSequence text) {
        // Rows are appended in call order; inflating without attaching gives the row this layout's
        // params before addView.
        TextView textView = (TextView) mInflater.inflate(R.layout.list_item_by_the_way, this, false);
        textView.setText(text);
        addView(textView);
    }
}
