/*
 * Binds one row of icon and text for a hotel's details: the icon URL is loaded through the
 * application's shared Picasso instance, and the description is written into the row's text view.
 * Before any new load, a pending load into the same image view is cancelled.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

@EpoxyModelClass(layout = R.layout.why_we_like_it_rich_content_row_layout)
public abstract class WhyWeLikeItRichContentRowModel
        extends EpoxyModel<WhyWeLikeItRichContentView> {

    @EpoxyAttribute
    public String whyWeLikeItIconUrl;

    @EpoxyAttribute
    public String whyWeLikeItDescription;


    @Override
    public final void bind(WhyWeLikeItRichContentView view) {
        super.bind(view);
        final String image = whyWeLikeItIconUrl;
        // A null or empty URL skips the image request and clears any earlier image from the view.
        boolean shouldHideImage = image == null || image.length() == 0;

        if (!shouldHideImage) {
            final Picasso picasso = ((RentaDexApplication) view.getContext().getApplicationContext()).mPicasso;
            // Rows are recycled, so an unfinished load for the previous URL is dropped here and
            // cannot land on this row after the new one.
            picasso.cancelRequest(view.image);
            int screenWidth = Utilities.getScreenSize(view.getContext())[0];
            int screenHeight = Utilities.getScreenSize(view.getContext())[1];
            // Tablets in portrait ask for an image sized to the longer side: at 1200x1920, x is
            // 1920. Phones always use the width.
            int x = view.getResources().getBoolean(R.bool.is_tablet) &&
                    screenHeight > screenWidth ? screenHeight : screenWidth;

            RequestCreator requestCreator = ImageUtils.downloadEfficientBitmap(view.getContext(),
                    ImageUtils.formatImageryAspectRatioUrl(image, x));

            requestCreator
                    .placeholder(ImageUtils.getPlaceHolder(view.getContext()))
                    .tag(view.getClass())
                    .into(view.image, null);
        } else {
            ((RentaDexApplication) view.getContext().getApplicationContext()).mPicasso.cancelRequest(view.image);
            view.image.setImageDrawable(null);
        }
        String description = whyWeLikeItDescription;
        view.description.setText(description);
    }

    @Override
    public void unbind(WhyWeLikeItRichContentView view) {
        super.unbind(view);
    }

}
