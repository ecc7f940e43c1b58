/*
 * A frame layout that inflates the row's content and gets its image and description views through
 * ButterKnife, so the row model can write straight into them.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentadex.android.prod.R;

public class WhyWeLikeItRichContentView extends FrameLayout {

    @BindView(R.id.why_we_like_it_image)
    ImageView image;
    @BindView(R.id.why_we_like_it_description)
    TextView description;

    public WhyWeLikeItRichContentView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before binding, because ButterKnife looks the ids up among the
        // children that this call adds.
        inflate(getContext(), R.layout.why_we_like_it_rich_view, this);
        ButterKnife.bind(this);

    }
}
