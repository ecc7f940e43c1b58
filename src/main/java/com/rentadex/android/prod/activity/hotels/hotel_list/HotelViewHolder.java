/*
 * Fills one hotel card in a RecyclerView list and implements HotelViewBinder.HotelView, so a
 * binder pushes each value through the show, hide and set methods here. The constructor looks up
 * every child view once and may apply an aspect ratio to the thumbnail. The thumbnail image is
 * requested only once two things are both in place: a photo from setThumbnail, and a thumbnail
 * size that the first pre-draw measures into static fields shared by all holders. Either event
 * calls makeImageRequestIfReady. For geo prices, the promo badge waits for its first pre-draw and
 * then plays a chained animation that swaps the price. The icon load and the pre-draw wait are
 * both held in disposables until unbind clears them.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.LocalizationUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.rentadex.android.prod.ExtensionsKt;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Badge;
import com.rentadex.android.prod.model.SearchControlOptions;
import com.rentadex.android.prod.presenters.BitmapDrawableFunction;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.MapUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;
import com.jakewharton.rxbinding3.view.RxView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;

/**
 * Every interface method below is final, so subclasses can add behaviour but cannot change how
 * these views are filled; only unbind can be overridden.
 */
public abstract class HotelViewHolder extends RecyclerView.ViewHolder implements HotelViewBinder.HotelView {
    public final ImageView thumbnail;
    public final ImageView promotion;
    public final TextView promoBadge;
    public final TextView cancellationBadge;
    public final TextView price;
    public final TextView hotelName, hotelRating;
    public final TextView location;

    public final ImageView badge;
    public final TextView fullPrice;
    public final TextView priceMetaData;
    public final View separatorLocation, separatorPriceMetaData;
    public final TextView hotelStatus, socialProof;
    public final TextView soldOut;
    public final View soldOutOverlay;
    public final ImageView favoriteBadge;
    public final TextView unavailable;
    public final View unavailableOverlay;
    public final TextView upgradeMessage;
    public final View upgradeDivider;
    public final ConstraintLayout container;
    public final FlexboxLayout amenitiesContainer;
    public final Context context;
    /**
     * Read from an integer resource and passed as the cutoff to MapUtils.getHotelDistanceString;
     * the point-of-interest path passes Integer.MAX_VALUE in that position instead.
     */
    public final int distanceCutoff;
    /**
     * Shown in the thumbnail by makeImageRequestIfReady while the real image downloads.
     */
    public final Drawable placeHolder;
    /**
     * Holds the promo icon observer and the geo-price pre-draw observer. unbind only clears it, so
     * the same container can take new observers on the next bind.
     */
    public final CompositeDisposable disposables;
    /**
     * When false, setCategoryBadge loads the badge drawable from US-locale resources instead of
     * the device's.
     */
    public final boolean showTranslatedBadges;
    /**
     * Static and shared by every holder. Zero means the thumbnail has not been measured yet, and
     * makeImageRequestIfReady waits while either value is zero.
     */
    public static int thumbnailWidth;
    public static int thumbnailHeight;
    /**
     * Last photo given to setThumbnail; it stays null until then, which blocks image requests.
     */
    public HotelThumbnail hotelThumbnail;
    /**
     * The geo-price animation that is running, if any. It is cancelled before a replacement starts
     * and set back to null when it ends.
     */
    public AnimatorSet mAnimSet;

    /**
     * A ratioWidth or ratioHeight of zero or less keeps the layout's own thumbnail ratio. The
     * translated flag becomes showTranslatedBadges.
     */
    public HotelViewHolder(CardView container, ImageUtils.TiledDrawable placeHolder, boolean translated,
                              int ratioWidth, int ratioHeight) {
        super(container);

        this.container = container.findViewById(R.id.constraintLayout);
        thumbnail = container.findViewById(R.id.hotel_thumbnail);
        hotelStatus = container.findViewById(R.id.hotel_status);
        hotelName = container.findViewById(R.id.hotel_name);
        price = container.findViewById(R.id.price);

        favoriteBadge = container.findViewById(R.id.favorite_badge);
        favoriteBadge.setBackgroundResource(R.drawable.radial_gradient);

        fullPrice = container.findViewById(R.id.regular_price);
        priceMetaData = container.findViewById(R.id.price_freshness);
        badge = container.findViewById(R.id.badge);
        hotelRating = container.findViewById(R.id.hotel_rating);
        location = container.findViewById(R.id.location);
        socialProof = container.findViewById(R.id.social_proof);
        soldOut = container.findViewById(R.id.sold_out);
        soldOutOverlay = container.findViewById(R.id.sold_out_layout);
        unavailable = container.findViewById(R.id.unavailable);
        unavailableOverlay = container.findViewById(R.id.unavailable_overlay);
        promoBadge = container.findViewById(R.id.promo_badge_text);
        cancellationBadge = container.findViewById(R.id.cancellation_badge);
        promotion = container.findViewById(R.id.promotion);
        separatorLocation = container.findViewById(R.id.separator_location);
        separatorPriceMetaData = container.findViewById(R.id.separator_price_meta_data);

        upgradeMessage = container.findViewById(R.id.upgrade_message);
        upgradeDivider = container.findViewById(R.id.upgrade_divider);

        amenitiesContainer = container.findViewById(R.id.amenities_container);

        context = container.getContext();

        distanceCutoff = context.getResources().getInteger(R.integer.hotel_miles_radius);

        this.placeHolder = placeHolder;

        disposables = new CompositeDisposable();

        // The ratio can only be set through a ConstraintSet, so it applies only when the thumbnail
        // sits directly in a ConstraintLayout.
        ViewParent parent = thumbnail.getParent();
        if (parent instanceof ConstraintLayout && ratioWidth > 0 && ratioHeight > 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) parent;

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);

            // Locale.US keeps the digits ASCII for ConstraintSet to parse; for example, 16 and 9
            // give "16:9".
            constraintSet.setDimensionRatio(thumbnail.getId(), String.format(Locale.US, "%d:%d", ratioWidth, ratioHeight));
            constraintSet.applyTo(constraintLayout);
        }

        // Thumbnail size is measured once and shared by all holders for image requests
        if (thumbnailWidth == 0 || thumbnailHeight == 0) {
            // Each holder built while either size is still zero adds its own listener. Every
            // listener removes itself on the first pre-draw, so it runs once, and later listeners
            // just overwrite the shared values with the same measurement.
            thumbnail.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
                            thumbnailWidth = thumbnail.getMeasuredWidth();
                            thumbnailHeight = thumbnail.getMeasuredHeight();

                            // A photo that was set before layout finished gets its request here.
                            makeImageRequestIfReady();

                            // Returning true lets this first frame draw as usual.
                            return true;
                        }
                    });
        }

        this.showTranslatedBadges = translated;

        hotelRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hotel_list_thumb, 0, 0, 0);
        upgradeMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_upward, 0, 0, 0);
    }

    @Override
    public final void setThumbnail(String thumbnail) {
        // Replaces any earlier photo. The request goes out now if the size is known; otherwise the
        // pre-draw listener sends it.
        hotelThumbnail = new HotelThumbnail(thumbnail);
        makeImageRequestIfReady();
    }

    @Override
    public final void clearFavorite() {
        favoriteBadge.setImageResource(R.drawable.ic_heart_outline);
    }

    @Override
    public final void showAsFavorite() {
        favoriteBadge.setImageResource(R.drawable.ic_heart_filled);
    }

    @Override
    public final void setCategoryBadge(@DrawableRes int categoryResource) {
        // A translated resource set is used only when showTranslatedBadges is true; otherwise the
        // drawable comes from the US-locale resources, so the badge artwork stays the same on
        // every device.
        Resources resources = showTranslatedBadges ? context.getResources() : LocalizationUtils.getLocalizedResources(context, Locale.US);
        Drawable badgeDrawable = resources.getDrawable(categoryResource, context.getTheme());
        badge.setImageDrawable(badgeDrawable);
    }

    @Override
    public final void setHotelName(String hotelName) {
        this.hotelName.setText(hotelName);
    }

    @Override
    public final void hideRating() {
        // The location separator hides with the rating, and showRating shows both again, so the
        // separator never stands alone.
        hotelRating.setVisibility(View.GONE);
        separatorLocation.setVisibility(View.GONE);
    }

    @Override
    public final void showRating(int rating) {
        // The rating is a format argument to the percentage_positive string; for example, 87 is
        // placed into that template.
        String ratingText = itemView.getContext().getString(R.string.percentage_positive, rating);
        hotelRating.setText(ratingText);
        hotelRating.setVisibility(View.VISIBLE);
        separatorLocation.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setLocationFromCurrentLocation(String neighborhood, double currentLatitude, double currentLongitude) {
        // When MapUtils returns an empty string, only the neighborhood is shown; otherwise the
        // distance and neighborhood are combined through the hotel_card_location template.
        String distanceFromCurrentLocation = MapUtils.getHotelDistanceString(context, currentLatitude, currentLongitude, distanceCutoff);

        if (Utilities.isEmpty(distanceFromCurrentLocation)) {
            location.setText(neighborhood);
        } else {
            String locationDistance = context.getString(R.string.hotel_card_location, distanceFromCurrentLocation, neighborhood);
            location.setText(locationDistance);
        }
    }

    @Override
    public final void setLocationFromPointOfInterest(String locationName, @NonNull Location location, double currentLatitude, double currentLongitude) {
        // The arguments run in a different order than in getHotelDistanceString: point
        // coordinates, current coordinates, cutoff, then context last.
        String distanceFromPointOfInterest = MapUtils.getDistanceString(location.getLatitude(),
                location.getLongitude(),
                currentLatitude,
                currentLongitude,
                Integer.MAX_VALUE,
                context);

        if (Utilities.isEmpty(distanceFromPointOfInterest)) {
            this.location.setText(locationName);
        } else {
            String locationDistance = context.getString(R.string.hotel_card_location, distanceFromPointOfInterest, locationName);
            this.location.setText(locationDistance);
        }

        // This is the only location method that sets the location icon;
        // setLocationFromCurrentLocation leaves the compound drawable as it is.
        this.location.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_hotel_list_location, 0, 0, 0);
    }

    @Override
    public final void hideStatus() {
        hotelStatus.setVisibility(View.GONE);
    }

    @Override
    public final void showStatusRoomsLeft(int roomsLeft, boolean hotTonight) {
        int roomStringResource = hotTonight ? R.plurals.hotel_list_item_rooms_on_ht : R.plurals.hotel_list_item_rooms;
        // roomsLeft is passed both as the plural quantity and as the format argument; for example,
        // 3 picks the plural form for 3 and puts 3 into it.
        String statusText = context.getResources().getQuantityString(roomStringResource, roomsLeft, roomsLeft);

        hotelStatus.setText(statusText);
        hotelStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_sp_rooms_left, 0, 0, 0);
        hotelStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showStatusNoRooms(boolean hotTonight) {
        int roomStringResource = hotTonight ? R.string.hotel_list_item_no_rooms_tonight_on_ht : R.string.hotel_list_item_no_rooms_tonight;
        String statusText = context.getString(roomStringResource);

        hotelStatus.setText(statusText);
        // Clears the rooms-left icon that showStatusRoomsLeft may have left on this recycled view.
        hotelStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        hotelStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideUnavailableFor() {
        unavailable.setVisibility(View.GONE);
        unavailableOverlay.setVisibility(View.GONE);
    }

    @Override
    public final void showUnavailableFor(Date start, int numOfDays, Date end, String dateFormat) {
        Context context = itemView.getContext();
        Resources resources = context.getResources();

        // The date range from formatDatePickerString is uppercased with the default locale before
        // styling.
        String dateString = com.rentadex.android.prod.util.DateUtils
                .formatDatePickerString(context, start, dateFormat, end, numOfDays, false)
                .toUpperCase();

        String bigText = resources.getString(R.string.favorite_unavailable);
        // Title and date are joined by a newline. With an 11-character title and a 12-character
        // date, the text is 24 characters long: the title span covers 0 to 11, the date span
        // covers 12 to 24, and the newline at 11 stays unstyled.
        SpannableString spannableString = new SpannableString(bigText + "\n" + dateString);

        TextAppearanceSpan titleSpan = new TextAppearanceSpan(context, R.style.HotelUnavailableTitle);
        TextAppearanceSpan dateSpan = new TextAppearanceSpan(context, R.style.HotelUnavailableSubtitle);

        spannableString.setSpan(titleSpan, 0, bigText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(dateSpan, spannableString.length() - dateString.length(), spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        unavailable.setText(spannableString);
        unavailable.setVisibility(View.VISIBLE);
        unavailableOverlay.setVisibility(View.VISIBLE);
        // While the unavailable overlay is up, the price column is hidden. hideFullPrice also sets
        // the price separator to GONE.
        priceMetaData.setVisibility(View.GONE);
        price.setVisibility(View.GONE);
        hideFullPrice();
        if (fullPrice.getVisibility() == View.VISIBLE) {
            separatorPriceMetaData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showAsPricePerNight() {
        // The separator sits between the full price and this label, so it is shown only if the
        // full price is visible too. This method never hides it.
        priceMetaData.setText(R.string.hotel_list_item_average);
        priceMetaData.setVisibility(View.VISIBLE);
        priceMetaData.setAllCaps(true);

        if (fullPrice.getVisibility() == View.VISIBLE) {
            separatorPriceMetaData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showPercentDiscount(long percentDiscount) {
        // The discount is a format argument to percentage_discount and is shown in capitals like
        // the per-night label.
        priceMetaData.setText(context.getString(R.string.percentage_discount, percentDiscount));
        priceMetaData.setVisibility(View.VISIBLE);
        priceMetaData.setAllCaps(true);

        if (fullPrice.getVisibility() == View.VISIBLE) {
            separatorPriceMetaData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hidePriceMetaData() {
        // Clearing the text and hiding the separator together leaves no stray divider next to the
        // full price.
        priceMetaData.setText(null);
        priceMetaData.setVisibility(View.GONE);

        separatorPriceMetaData.setVisibility(View.GONE);
    }

    @Override
    public final void showFullPrice(double fullPriceAmount, String priceCurrencyCode) {
        String price = StringFormatUtils.formatPrice(fullPriceAmount, context, priceCurrencyCode);

        // The strikethrough template must contain the formatted price verbatim, because indexOf
        // finds where to start the span. For example, if the template gives "was $120", priceStart
        // is 4 and the span covers 4 to 8, so only "$120" is struck.
        String strike = context.getString(R.string.hotel_list_item_strikethrough, price);
        int priceStart = strike.indexOf(price);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

        SpannableString spannableString = SpannableString.valueOf(strike);
        spannableString.setSpan(strikethroughSpan, priceStart, priceStart + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        fullPrice.setText(spannableString);
        fullPrice.setVisibility(View.VISIBLE);

        // Unlike the price-label methods, this one also hides the separator when the label is
        // gone, so the separator follows the latest state of both views.
        if (priceMetaData.getVisibility() == View.VISIBLE) {
            separatorPriceMetaData.setVisibility(View.VISIBLE);
        } else {
            separatorPriceMetaData.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showPrice(double priceAmount, String priceCurrencyCode) {
        String displayPrice = StringFormatUtils.formatPrice(priceAmount, context, priceCurrencyCode);
        price.setText(displayPrice);
        price.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hidePrice() {
        price.setVisibility(View.GONE);
    }

    @Override
    public final void hideFullPrice() {
        fullPrice.setText(null);
        // INVISIBLE rather than GONE keeps the full price's space in the layout, so the nearby
        // price views do not shift between cards that have a full price and cards that don't.
        fullPrice.setVisibility(View.INVISIBLE);

        separatorPriceMetaData.setVisibility(View.GONE);
    }

    @Override
    public final void showSocialProofStat(int drawableRes, String statString) {
        socialProof.setText(statString);
        socialProof.setVisibility(View.VISIBLE);
        // The caller's drawable goes at the start edge; showSocialProofLastBooked variants use
        // their own icon, and hideSocialProof clears it.
        socialProof.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    @Override
    public final void showSocialProofLastBooked1MinuteAgo() {
        // Quantity 1 picks the singular abbreviated-minutes form and is also its format argument,
        // without building a DateTime.
        String durationStr = context.getResources().getQuantityString(R.plurals.joda_time_android_abbrev_num_minutes_ago, 1, 1);
        String statString = context.getString(R.string.last_booked_x_ago, durationStr);

        socialProof.setText(statString);
        socialProof.setVisibility(View.VISIBLE);
        socialProof.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_sp_last_booked, 0, 0, 0);
    }

    @Override
    public final void showSocialProofLastBookedAt(DateTime relativeDateTime) {
        // joda-time-android turns the DateTime into a relative phrase measured from now, and that
        // phrase is placed into the last_booked_x_ago template.
        String statString = context.getString(R.string.last_booked_x_ago, DateUtils.getRelativeTimeSpanString(context, relativeDateTime));

        socialProof.setText(statString);
        socialProof.setVisibility(View.VISIBLE);
        socialProof.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_sp_last_booked, 0, 0, 0);
    }

    @Override
    public final void hideSocialProof() {
        socialProof.setVisibility(View.GONE);
        // The drawable is cleared along with hiding, so the next showSocialProofStat starts clean.
        socialProof.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public final void showSoldOut() {
        soldOut.setText(R.string.hotel_list_item_sold_out);

        soldOutOverlay.setVisibility(View.VISIBLE);
        soldOut.setVisibility(View.VISIBLE);

        // A sold-out card is disabled. Because holders are recycled, every bind must call
        // showSoldOut or hideSoldOut so a re-used card does not stay disabled.
        itemView.setEnabled(false);
    }

    @Override
    public final void hideSoldOut() {
        soldOut.setVisibility(View.GONE);
        soldOutOverlay.setVisibility(View.GONE);

        itemView.setEnabled(true);
    }

    @Override
    public final void showUpgradeMessage() {
        upgradeMessage.setVisibility(View.VISIBLE);
        // With the upgrade message showing, the container drops its bottom padding;
        // hideUpgradeMessage puts back 4dp, converted to pixels for the current display density.
        container.setPadding(0, 0, 0, 0);
    }

    @Override
    public final void hideUpgradeMessage() {
        int bottomPadding = ExtensionsKt.dp(4, context.getResources().getDisplayMetrics());

        upgradeMessage.setVisibility(View.GONE);
        container.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public final void shouldShowFooterDivider(boolean shouldShowFooterDivider) {
        // Only VISIBLE or GONE, so a hidden divider takes no space.
        upgradeDivider.setVisibility(shouldShowFooterDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setAmenities(ArrayList<SearchControlOptions.Amenity> amenities) {
        // Removing the old rows first keeps a recycled card from piling up amenities across binds.
        // A new row is inflated for each amenity on every bind, and an empty list leaves the
        // container empty.
        amenitiesContainer.removeAllViews();

        for (SearchControlOptions.Amenity amenity : amenities) {
            // Inflated with no parent and not attached; addView below does the attaching.
            View itemView = LayoutInflater.from(context).inflate(R.layout.room_amenity_item_layout, null, false);

            ImageView icon = itemView.findViewById(R.id.amenity_icon);
            TextView label = itemView.findViewById(R.id.amenity_label);

            // A non-zero local icon resource wins. Without one, an empty URL hides the icon, and
            // any other URL is loaded by Picasso into the icon view.
            if (amenity.getIconResource() != 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(amenity.getIconResource());
            } else if (Utilities.isEmpty(amenity.getIconUrl())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(amenity.getIconUrl()).into(icon);
            }

            label.setText(amenity.getLabel());

            amenitiesContainer.addView(itemView);
        }
    }

    @Override
    public final void showAmenities(boolean show) {
        amenitiesContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showCancellationBadge(@NonNull Badge cancelBadge) {
        cancellationBadge.setBackgroundColor(cancelBadge.getBackgroundColor());
        cancellationBadge.setTextColor(cancelBadge.getTextColor());
        // Badge text is uppercased with the default locale.
        cancellationBadge.setText(cancelBadge.getText().toUpperCase());
        cancellationBadge.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideCancellationBadge() {
        cancellationBadge.setVisibility(View.GONE);
    }

    @Override
    public final void showCouponPromotion(@DrawableRes int resourceId) {
        promotion.setImageResource(resourceId);
        promotion.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideCouponPromotion() {
        promotion.setVisibility(View.GONE);
    }

    @Override
    public final void showPromoBadgeWithIcon(@ColorInt int promoTextColor, @NonNull String promoBadgeText, @ColorInt int textColorAfterAnimation,
                                       SingleCreate single, double geoRatedAmount, double geoAmount, @NonNull String currencyCode,
                                       boolean isGeoPrice, @ColorInt int... promoRateBackgroundColors) {
        // showPromoBadge runs first and clears the compound drawables, so the badge shows without
        // an icon until the asynchronous icon arrives.
        showPromoBadge(promoTextColor, promoBadgeText, textColorAfterAnimation, geoRatedAmount, geoAmount, currencyCode, isGeoPrice, promoRateBackgroundColors);

        // The source Single is mapped through BitmapDrawableFunction(1, this), and a raw cast
        // makes the result a Single<Drawable>.
        Single<Drawable> icon = (Single) new SingleMap<>(single, new BitmapDrawableFunction(1, this));
        DisposableSingleObserver<Drawable> observer = new DisposableSingleObserver<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                promoBadge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed icon load is logged, and the badge is left with no icon instead of a
                // stale one.
                ErrorLogger.error(new HotelViewBinder.FailedLoadingPromoIcon(e));
                promoBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        };

        icon.subscribe(observer);
        // Keeping the observer in disposables lets unbind stop a pending icon load before the view
        // is re-used for another hotel.
        disposables.add(observer);
    }

    @Override
    public final void showPromoBadge(@ColorInt int promoTextColor, @NonNull String promoBadgeText, @ColorInt int textColorAfterAnimation,
                               final double geoRatedAmount, final double geoAmount, @NonNull final String currencyCode,
                               final boolean isGeoPrice, @ColorInt final int... promoRateBackgroundColors) {
        Drawable promoRateBackground;
        // One color gives a solid background; more than one gives a left-to-right gradient through
        // the colors in order.
        if (promoRateBackgroundColors.length == 1) {
            promoRateBackground = new ColorDrawable(promoRateBackgroundColors[0]);
        } else {
            GradientDrawable.Orientation backgroundOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
            promoRateBackground = new GradientDrawable(backgroundOrientation, promoRateBackgroundColors);
        }

        promoBadge.setBackground(promoRateBackground);
        promoBadge.setTextColor(promoTextColor);
        promoBadge.setText(promoBadgeText);
        promoBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        promoBadge.setVisibility(View.VISIBLE);

        // For a geo price, the price shows geoRatedAmount first, and the geoAmount string replaces
        // it when geoRatePriceIn starts. Otherwise only the after-animation text color is applied.
        if (isGeoPrice) {
            price.setText(StringFormatUtils.formatPrice(geoRatedAmount, context, currencyCode));
            final String geoRatePrice = StringFormatUtils.formatPrice(geoAmount, context, currencyCode);

            // The observer disposes itself on its first event, so the animation is built once, at
            // the first pre-draw after subscribing, when the badge has its laid-out size.
            DisposableObserver<Object> observer = new DisposableObserver<Object>() {

                @Override
                public void onError(Throwable e) {
                    dispose();
                    ErrorLogger.error(new Exception(e));
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object o) {
                    dispose();
                    // The pivot is the badge's bottom-right corner, so the scale-in grows out of
                    // that corner. verticalDistance is a third of the height; a 60-pixel-tall
                    // badge shifts by 20 pixels.
                    float pivotX = promoBadge.getWidth();
                    float pivotY = promoBadge.getHeight();
                    float verticalDistance = pivotY / 3f;

                    promoBadge.setPivotX(pivotX);
                    promoBadge.setPivotY(pivotY);

                    // Cancelling the previous set keeps two animation chains from driving the same
                    // views at once.
                    if (mAnimSet != null) {
                        mAnimSet.cancel();
                    }

                    mAnimSet = new AnimatorSet();

                    // A zero-length step that moves the badge up by its full height before
                    // anything else runs.
                    ObjectAnimator resetPromoBadge = ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, 0, -pivotY).setDuration(0);

                    // Scales the badge from nothing to full size over 243 ms.
                    AnimatorSet normalPriceIn = new AnimatorSet();
                    normalPriceIn.setInterpolator(Utilities.DECELERATE_INTERPOLATOR);
                    normalPriceIn.setDuration(243);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(promoBadge, View.SCALE_X, 0, 1);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(promoBadge, View.SCALE_Y, 0, 1);
                    normalPriceIn.playTogether(scaleX, scaleY);
                    // The text alpha is read here, before it is set to zero below, so the fade-in
                    // and its listeners restore the original alpha rather than zero.
                    int textColor = promoBadge.getCurrentTextColor();
                    int textAlpha = Color.alpha(textColor);

                    AnimatorSet normalPriceColorFadeIn = new AnimatorSet();
                    normalPriceColorFadeIn.setDuration(113);
                    // The custom properties let ObjectAnimator fade the icon to 255 and the text
                    // to its original alpha over 113 ms.
                    ObjectAnimator geoRateBadgeIconFadeIn = ObjectAnimator.ofInt(promoBadge,
                            GEO_RATE_BADGE_ICON_ALPHA_PROPERTY, 0, 255);
                    ObjectAnimator geoRateBadgeTextFadeIn = ObjectAnimator.ofInt(promoBadge,
                            GEO_RATE_BADGE_TEXT_ALPHA_PROPERTY, 0, textAlpha);
                    normalPriceColorFadeIn.playTogether(geoRateBadgeIconFadeIn, geoRateBadgeTextFadeIn);

                    // Waits 200 ms, then brings the badge from its raised position back to rest
                    // over 162 ms.
                    ObjectAnimator delay = ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, -pivotY, 0);
                    delay.setStartDelay(200);
                    delay.setInterpolator(Utilities.LINEAR_INTERPOLATOR);
                    delay.setDuration(162);

                    // Pushes the badge and the whole price column down by verticalDistance over
                    // 108 ms; geoRatePriceIn then brings them back up to zero over 133 ms.
                    AnimatorSet valueShiftAnimSet = new AnimatorSet();
                    valueShiftAnimSet.setInterpolator(Utilities.DECELERATE_INTERPOLATOR);
                    valueShiftAnimSet.setDuration(108);
                    ObjectAnimator promoBadgeAnim = ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, 0, verticalDistance);
                    ObjectAnimator priceAnim = ObjectAnimator.ofFloat(price, View.TRANSLATION_Y, 0, verticalDistance);
                    ObjectAnimator priceMetaDataAnim = ObjectAnimator.ofFloat(priceMetaData, View.TRANSLATION_Y, 0, verticalDistance);
                    ObjectAnimator fullPriceAnim = ObjectAnimator.ofFloat(fullPrice, View.TRANSLATION_Y, 0, verticalDistance);
                    ObjectAnimator separatorAnim = ObjectAnimator.ofFloat(separatorPriceMetaData, View.TRANSLATION_Y, 0, verticalDistance);

                    valueShiftAnimSet.playTogether(promoBadgeAnim, priceAnim, priceMetaDataAnim, fullPriceAnim, separatorAnim);

                    AnimatorSet geoRatePriceIn = new AnimatorSet();
                    geoRatePriceIn.setInterpolator(Utilities.DECELERATE_INTERPOLATOR);
                    geoRatePriceIn.setDuration(133);

                    ObjectAnimator promoBadgeShift = ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, verticalDistance, 0);
                    ObjectAnimator priceShift = ObjectAnimator.ofFloat(price, View.TRANSLATION_Y, verticalDistance, 0);
                    ObjectAnimator priceMetaDataShift = ObjectAnimator.ofFloat(priceMetaData, View.TRANSLATION_Y, verticalDistance, 0);
                    ObjectAnimator fullPriceShift = ObjectAnimator.ofFloat(fullPrice, View.TRANSLATION_Y, verticalDistance, 0);
                    ObjectAnimator separatorPriceMetaDataShift = ObjectAnimator.ofFloat(separatorPriceMetaData, View.TRANSLATION_Y, verticalDistance, 0);

                    geoRatePriceIn.playTogether(promoBadgeShift, priceShift, priceMetaDataShift, fullPriceShift, separatorPriceMetaDataShift);

                    // The text and icon start invisible so the fade-in step is what first shows
                    // them.
                    setGeoRateBadgeTextAlpha(promoBadge, 0);
                    Drawable badgeImage = promoBadge.getCompoundDrawables()[0];
                    if (badgeImage != null) {
                        badgeImage.setAlpha(0);
                    }

                    normalPriceIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // The background is applied again as the scale-in starts, so the badge
                            // keeps the promo background chosen above.
                            promoBadge.setBackground(promoRateBackground);
                        }
                    });

                    normalPriceColorFadeIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // Cancel and end both restore full alpha, so a fade cut short, for
                            // example by a later bind cancelling mAnimSet, does not leave the
                            // badge text or icon invisible.
                            setGeoRateBadgeTextAlpha(promoBadge, textAlpha);
                            Drawable badgeImage = promoBadge.getCompoundDrawables()[0];
                            if (badgeImage != null) {
                                badgeImage.setAlpha(255);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setGeoRateBadgeTextAlpha(promoBadge, textAlpha);
                            Drawable badgeImage = promoBadge.getCompoundDrawables()[0];
                            if (badgeImage != null) {
                                badgeImage.setAlpha(255);
                            }
                        }
                    });

                    geoRatePriceIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // The price text and color swap as the price column starts moving back
                            // up, so the new value appears with the motion.
                            price.setText(geoRatePrice);
                            price.setTextColor(textColorAfterAnimation);
                        }
                    });

                    mAnimSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Transient state keeps RecyclerView from recycling this itemView
                            // while the chain runs; it is released when the chain ends.
                            ViewCompat.setHasTransientState(itemView, false);
                            mAnimSet = null;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            ViewCompat.setHasTransientState(itemView, true);
                        }
                    });
                    // The steps run one after another: 0 + 243 + 113 + (200 + 162) + 108 + 133 =
                    // 959 ms in total.
                    mAnimSet.playSequentially(resetPromoBadge, normalPriceIn, normalPriceColorFadeIn, delay, valueShiftAnimSet, geoRatePriceIn);
                    mAnimSet.start();
                }
            };

            // The lambda returning true lets each pre-draw go ahead. The observer is held in
            // disposables so unbind can drop a wait that has not fired yet.
            RxView.preDraws(promoBadge, () -> true).subscribe(observer);
            disposables.add(observer);
        } else {
            price.setTextColor(textColorAfterAnimation);
        }
    }

    /**
     * Exposes a TextView's text alpha as an animatable int; get reads the alpha byte from the
     * current text color, and set keeps the RGB channels.
     */
    public static final Property<TextView, Integer> GEO_RATE_BADGE_TEXT_ALPHA_PROPERTY = new Property<TextView, Integer>(int.class,
            "textAlpha") {

        @Override
        public Integer get(TextView object) {
            int currentTextColor = object.getCurrentTextColor();
            return Color.alpha(currentTextColor);
        }

        @Override
        public void set(TextView object, Integer value) {
            setGeoRateBadgeTextAlpha(object, value);
        }
    };

    /**
     * Rebuilds the color with a new alpha; for example, 0xFF336699 with alpha 128 becomes
     * 0x80336699.
     */
    public static void setGeoRateBadgeTextAlpha(TextView textView, int alpha) {
        int currentTextColor = textView.getCurrentTextColor();
        textView.setTextColor(Color.argb(alpha, Color.red(currentTextColor), Color.green(currentTextColor),
                Color.blue(currentTextColor)));
    }

    /**
     * Exposes the start compound drawable's alpha. get expects a BitmapDrawable and returns 0 when
     * there is none; set accepts any Drawable and skips a missing one.
     */
    public static final Property<TextView, Integer> GEO_RATE_BADGE_ICON_ALPHA_PROPERTY = new Property<TextView, Integer>(int.class,
            "iconAlpha") {

        @Override
        public Integer get(TextView object) {
            BitmapDrawable drawable = (BitmapDrawable) object.getCompoundDrawables()[0];
            return drawable != null ? drawable.getAlpha() : 0;
        }

        @Override
        public void set(TextView object, Integer value) {
            Drawable drawable = object.getCompoundDrawables()[0];
            if (drawable != null) {
                drawable.setAlpha(value);
            }
        }
    };

    @Override
    public final void hidePromoBadge() {
        // The geo path changes the price text color, so hiding the badge puts the price back to
        // white.
        price.setTextColor(Color.WHITE);
        promoBadge.setVisibility(View.GONE);
    }

    public void unbind() {
        // Clearing disposes the pending icon and pre-draw observers but leaves the container
        // reusable. mAnimSet is not touched here.
        disposables.clear();
    }

    public final void makeImageRequestIfReady() {
        // Runs only with both a photo and a measured size, whichever arrives last. The URL asks
        // for a crop at the shared measured size, and the request is tagged with this holder.
        if (hotelThumbnail != null && thumbnailWidth != 0 && thumbnailHeight != 0) {
            String thumbnailUrl = ImageUtils.formatImageryUrl(hotelThumbnail.photo, thumbnailWidth, thumbnailHeight, "crop");
            RequestCreator requestCreator = ImageUtils.downloadEfficientBitmap(context, thumbnailUrl);
            requestCreator.placeholder(placeHolder);
            requestCreator.tag(this);
            requestCreator.into(thumbnail);
        }
    }

    /**
     * Holds the photo string that makeImageRequestIfReady passes to ImageUtils.formatImageryUrl.
     */
    public static final class HotelThumbnail {
        public final String photo;

        public HotelThumbnail(String photo) {
            this.photo = photo;
        }
    }
}
