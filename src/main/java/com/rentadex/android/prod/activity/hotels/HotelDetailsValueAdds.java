/*
 * A single-row widget showing the first value add's description, with a badge icon picked by
 * whether that entry has a bonus badge image; prepare needs a non-empty list.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.ValueAdd;

import java.util.List;

public class HotelDetailsValueAdds extends LinearLayout {
    private TextView mDescription;

    public HotelDetailsValueAdds(Context context) {
        this(context, null);
    }

    public HotelDetailsValueAdds(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_value_adds, this);
        mDescription = findViewById(R.id.value_adds_description);
    }

    public void prepare(List<ValueAdd> valueAdds) {
        // Null or empty input throws instead of leaving a blank row.
        if (valueAdds == null || valueAdds.isEmpty()) {
            throw new IllegalArgumentException("Attempted to create an empty Value Adds Row");
        }

        // The default tier badge becomes the bonus icon when the first entry's bonusBadgeImage is
        // non-empty; later entries are not looked at.
        int iconId = R.drawable.tier_one_value_adds_badge;
        if (!TextUtils.isEmpty(valueAdds.get(0).bonusBadgeImage)) {
            iconId = R.drawable.icon_sweet_tart_bonus;
        }
        mDescription.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);

        String description = valueAdds.get(0).mDescription;
        mDescription.setText(description);
    }
}
