/*
 * A FrameLayout that inflates a card title layout into itself and exposes its title TextView.
 */
package com.rentadex.android.prod.views.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;

public class CardTitleView extends FrameLayout {

    public TextView titleView;

    public CardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.card_title_view, this);

        // The lookup has to follow the inflate call, because the section title child only exists
        // after inflation.
        titleView = (TextView) findViewById(R.id.section_title);
    }
}
