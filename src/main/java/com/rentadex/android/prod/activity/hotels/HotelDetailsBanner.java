/*
 * Builds a hotel banner view: a tinted, resized photo loaded through Picasso into an image view,
 * and an uppercased description framed by quote graphics. Callers can use bannerRequestor alone to
 * fetch the same image elsewhere, or call prepare with a hotel and a target width. mIsPrepared
 * makes every prepare call after the first a no-op, so the image request, padding and text are set
 * up only once.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;

public class HotelDetailsBanner extends RelativeLayout {

    /**
     * Guards prepare; it is set to true at the end of every prepare call, including one whose
     * hotel has no description.
     */
    private boolean mIsPrepared;

    private final ImageView mBanner;
    private final TextView mDescription;

    /**
     * 4dp converted to pixels once, e.g. 8px at density 2.0; it is added to the left quote width
     * when indenting the description.
     */
    private int mPadding;

    public HotelDetailsBanner(Context context) {
        this(context, null);
    }

    public HotelDetailsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_banner, this);

        mBanner = findViewById(R.id.banner);
        mDescription = findViewById(R.id.description);
        mPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());

        // Use the light font for devices running lower than Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            FontManager.setAppFont(mDescription, FontManager.getRobotoLight());
        }

        mIsPrepared = false;
    }

    /**
     * Combines the caller's width with the fixed banner height into an overlay URL that carries
     * the color. It returns an unstarted Picasso request so callers can add their own placeholder,
     * tag and target.
     */
    public static RequestCreator bannerRequestor(Context context, String imageUrl, int width, int color) {
        int height = context.getResources().getDimensionPixelSize(R.dimen.hotel_details_banner_height);
        return ImageUtils.downloadEfficientBitmap(context,
                ImageUtils.formatImageryColorOverlayUrl(imageUrl, width, height, color));
    }

    /**
     * Rasterizes a drawable at its intrinsic size into an ARGB_8888 bitmap; Bitmap.createBitmap
     * rejects a zero or negative size, so the resource needs a positive intrinsic width and
     * height.
     */
    private static Bitmap getBitmap(Context context, @DrawableRes int resource) {
        Drawable drawable = ContextCompat.getDrawable(context, resource);
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void prepare(Hotel hotel, int width) {
        if (!mIsPrepared) {
            int color = getResources().getColor(R.color.hotel_detail_purple_colorize);
            // Tagging with the context's class groups this request with others from the same
            // screen, so Picasso can pause or cancel them together.
            bannerRequestor(getContext(), hotel.getPhotos().getBanner(getContext()), width, color)
                    .placeholder(ImageUtils.getPlaceHolder(getContext()))
                    .tag(getContext().getClass())
                    .into(mBanner);

            // Indent the description by the width of the leading quote, and append the trailing
            // quote as an image span after the description.
            Drawable leftQuoteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_quote_left);
            int leftQuoteWidth = leftQuoteDrawable.getIntrinsicWidth();
            // With 8px of padding and a 24px quote, the left padding becomes 32px; the other three
            // paddings are kept.
            mDescription.setPadding(mPadding + leftQuoteWidth, mDescription.getPaddingTop(),
                    mDescription.getPaddingRight(), mDescription.getPaddingBottom());

            Bitmap rightQuoteBitmap = getBitmap(getContext(), R.drawable.quote_right);
            ImageSpan rightQuoteSpan = new ImageSpan(getContext(), rightQuoteBitmap);

            if (!TextUtils.isEmpty(hotel.getDescription())) {
                // The trailing space exists only to carry the quote span. For "NICE" the text
                // becomes "NICE " of length 5, and the span covers index 4 to 5, drawing the image
                // in place of the space.
                SpannableString spannable = new SpannableString(hotel.getDescription()
                        .toUpperCase(Locale.getDefault()) + " ");
                spannable.setSpan(rightQuoteSpan, spannable.length() - 1, spannable.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mDescription.setText(spannable);
            } else {
                // An empty or null description only logs and leaves the text as it was, though the
                // indent above has already been applied.
                LogUtils.error("Hotel `" + hotel.getName() + "` doesn't have a " +
                        "description [id = " + hotel.getId() + "]");
            }
        }

        mIsPrepared = true;
    }
}
