/*
 * Turns one Room, with its Hotel, plus search state held in the Session into a series of show,
 * hide and set calls on a passive HotelView, so the view itself makes no display decisions. The
 * public bind reads and derives every value from the room up front, then hands them all to the
 * private bind, which walks the card section by section: name and rating, prices, availability
 * status, location, thumbnail, featured-deal countdown, promo badge, cancellation and coupon
 * badges, favorite, social proof, and the footer rows. The promo badge goes through Helper, which
 * wraps the badge icon's Picasso load in a Single that the view subscribes to when it chooses.
 * Most sections pick between a show and a hide call on every bind, so little depends on what the
 * view held before; the countdown is set only when a featured deal exists.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.Badge;
import com.rentadex.android.prod.model.Cancellation;
import com.rentadex.android.prod.model.FeaturedDeal;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.SearchControlOptions;
import com.rentadex.android.prod.presenters.ImageModel;
import com.rentadex.android.prod.util.DateTimeUtilsKt;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Minutes;
import org.joda.time.Period;

/**
 * Holds the session and the display thresholds used by every bind call; bind keeps no per-row
 * state in fields, so one instance can bind many rows.
 */
public final class HotelViewBinder {

    /**
     * Decides whether the promo badge shows and, when the badge has an icon, builds a lazily
     * loading icon source from the ImageModel's Picasso instance.
     */
    public static final class Helper {

        public final ImageModel imageModel;

        public Helper(ImageModel imageModel) {
            this.imageModel = imageModel;
        }

        /**
         * Shows the badge only when the room can be booked right now and has badge text:
         * available, not sold out, not backfill, and a remaining count other than zero; otherwise
         * it hides it. gradientColor holds either several gradient stops or a single background
         * color, passed through unchanged to the view.
         */
        public final void bindPromotion(final HotelView view, @ColorInt int promoBadgeTextColor, final String promoBadgeText, final String promoBadgeIcon,
                                  final int promoBadgeIconSize, @ColorInt int promoBadgePriceTintColor, double fullPrice,
                                  double price, String currencySymbol, boolean animatePromoBadge, Room room, @ColorInt int... gradientColor) {

            if (room.isAvailable() && !room.isSoldOut() && !Utilities.isEmpty(promoBadgeText) && room.getNumberRemaining() != 0 && !room.isBackfill()) {

                // An empty icon URL, which the caller passes when the room has no badge icon,
                // selects the text-only badge.
                if (!Utilities.isEmpty(promoBadgeIcon)) {
                    // SingleCreate runs the subscribe body once per subscriber, so nothing is
                    // fetched here; the load starts only when the view subscribes, and a second
                    // subscription starts a second load.
                    SingleCreate<Bitmap> promoIcon = new SingleCreate<>(new SingleOnSubscribe<Bitmap>() {
                        // Picasso holds its targets only weakly, so keeping the target in this
                        // field gives it a strong reference until a callback arrives; each
                        // callback clears it again.
                        Target target = null;

                        @SuppressWarnings("WrongConstant")
                        @Override
                        public void subscribe(final SingleEmitter<Bitmap> emitter) throws Exception {
                            // The request asks for a square crop of promoBadgeIconSize on each
                            // side; build() yields the URL string that Picasso then loads.
                            ImageUtils.ImageRequest request = new ImageUtils.ImageRequest(promoBadgeIcon,
                                    new HashMap<>(8), new StringBuilder(100), "crop");
                            request.dimensions(promoBadgeIconSize, promoBadgeIconSize);
                            String iconPath = request.build();

                            target = new Target() {

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    // no-op
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    emitter.onSuccess(bitmap);
                                    target = null;
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Throwable error = new FailedLoadingPromoIcon();
                                    // tryOnError returns false when the subscriber has already
                                    // disposed or finished; the error then goes to the global
                                    // RxJava handler instead of being dropped.
                                    if (!emitter.tryOnError(error)) {
                                        RxJavaPlugins.onError(error);
                                    }
                                    target = null;
                                }
                            };

                            // RGB_565 stores two bytes per pixel with no alpha; the scale
                            // transformation fits the bitmap to the same square size, and tagging
                            // with the view groups this request with others for that view so they
                            // can be paused or cancelled together.
                            imageModel.mPicasso.load(iconPath)
                                    .config(Bitmap.Config.RGB_565)
                                    .transform(new ImageUtils.ScaleTransformation(promoBadgeIconSize, promoBadgeIconSize))
                                    .tag(view)
                                    .into(target);
                        }
                    });

                    // The Single is handed over unsubscribed, so whether and when the icon is
                    // fetched is left to the view.
                    view.showPromoBadgeWithIcon(promoBadgeTextColor, promoBadgeText, promoBadgePriceTintColor, promoIcon,
                            fullPrice, price, currencySymbol, animatePromoBadge, gradientColor);
                } else {
                    view.showPromoBadge(promoBadgeTextColor, promoBadgeText, promoBadgePriceTintColor, fullPrice, price,
                            currencySymbol, animatePromoBadge, gradientColor);
                }
            } else {
                view.hidePromoBadge();
            }
        }
    }

    /**
     * Signals that Picasso could not load the promo icon; it carries no message, and the
     * one-argument form wraps a cause.
     */
    public static final class FailedLoadingPromoIcon extends Exception {
        private static final long serialVersionUID = -9119524820340308214L;

        public FailedLoadingPromoIcon() {
            super();
        }

        public FailedLoadingPromoIcon(Throwable t) {
            super(t);
        }
    }

    public final Session session;

    /**
     * Threshold for the percent-off label on one-night stays; zero or less turns that label off
     * entirely.
     */
    public final long minPercentDiscount;

    public final Helper bindHelper;

    /**
     * Side length in pixels of the square promo badge icon, used both for the image request and
     * for scaling the result.
     */
    public final int promoBadgeIconSize;

    public HotelViewBinder(final Session session, final long minPercentDiscount, final Helper bindHelper,
                           @Dimension(unit = Dimension.PX) int promoBadgeIconSize) {
        this.session            = session;
        this.minPercentDiscount = minPercentDiscount;
        this.bindHelper         = bindHelper;
        this.promoBadgeIconSize = promoBadgeIconSize;
    }

    /**
     * Entry point for one row: collects everything from the room and its hotel, works out the
     * promo badge fields, then delegates. position arrives in the private bind as positionAd,
     * where only position 0 may show the upgrade message.
     */
    public final void bind(Room room, boolean isHotelFavorited, String socialProofMessage, String socialProofIconName,
                        String destinationSource, HotelView v, boolean showingMask, String currencySymbol,
                        int position, String selectedRating) {
        final Hotel hotel = room.getHotel();
        String name = hotel.getName();
        int category = hotel.getCategory().getBadgeResourceId();

        boolean isRoomAvailable = room.isAvailable();
        double priceFull = room.getPrice();
        double priceSale = room.getPricePerNight();
        // A discount counts only for an available room whose per-night price is below the full
        // price, so an unavailable room never shows a full price.
        final boolean hasDiscount = (priceSale < priceFull && isRoomAvailable);
        int rating = hotel.getPercentPositiveReviews();
        int reviews = hotel.getReviewCount();

        boolean isRoomBackFill = room.isBackfill();
        final boolean isRoomSoldOut = room.isSoldOut();
        final DateTime roomSoldOutAt = room.getSoldOutAt();
        int numberOfRoomsRemaining = room.getNumberRemaining();
        String location = hotel.getNeighborhood();
        double latitude = hotel.getLatitude();
        double longitude = hotel.getLongitude();
        Photos photos = hotel.getPhotos();
        // Whether a promo badge object exists decides all three badge fields below; without one,
        // the empty text makes bindPromotion hide the badge.
        boolean hasBackgroundColor = (room.getPromoBadge() != null);
        final @ColorInt int badgeBackground = room.getPromoBadgeBackgroundColor();
        final int[] gradientArray = room.getPromoBadgeGradientColors();
        final @ColorInt int promoBadgeTextColor = room.getPromoBadgeTextColor();
        final String promoBadgeText;
        final @ColorInt int promoBadgePriceTintColor = room.getPromoBadgePriceTintColor();
        final String promoBadgeIcon;
        final boolean shouldAnimatePromoBadge;
        // Normalised to an empty string so later code only needs an emptiness test.
        final String couponPromotion = room.getPromotionalCouponBadge() != null ? room.getPromotionalCouponBadge() : "";
        final FeaturedDeal mFeaturedDeal = room.getFeaturedDeal();

        if (hasBackgroundColor) {
            promoBadgeText = room.getPromoBadgeText();
            if (room.getHasPromoBadgeIcon()) {
                promoBadgeIcon = room.getPromoBadgeIconUrl();
            } else {
                promoBadgeIcon = "";
            }
            // Animation is turned off whenever showingMask is true, even if the room asks for it.
            shouldAnimatePromoBadge = !showingMask && room.getShouldAnimatePromoBadge();
        } else {
            promoBadgeText = "";
            promoBadgeIcon = "";
            shouldAnimatePromoBadge = false;
        }

        bind(v, name, category, isRoomAvailable, hasDiscount, rating, reviews,
                isRoomBackFill, isRoomSoldOut, roomSoldOutAt, numberOfRoomsRemaining, location, latitude,
                longitude, photos, hasBackgroundColor, badgeBackground, gradientArray, promoBadgeTextColor,
                promoBadgeText, promoBadgeIcon, promoBadgePriceTintColor, shouldAnimatePromoBadge, couponPromotion,
                priceSale, priceFull, currencySymbol, isHotelFavorited, socialProofMessage, socialProofIconName,
                destinationSource, room, mFeaturedDeal,position, selectedRating);
    }

    /**
     * Drives every section of the card from the precomputed values; besides its arguments it reads
     * only the session and the binder's final fields, and each section's branch chooses the view
     * calls for that part of the card.
     */
    private void bind(HotelView v, String hotelName, int categoryBadge,
                      boolean isRoomAvailable, boolean hasDiscount, int rating, int reviews,
                      boolean isRoomBackFill, final boolean isRoomSoldOut, DateTime roomSoldOutAt, int numberOfRoomsRemaining,
                      String hotelLocation, double hotelLatitude, double hotelLongitude, Photos photos,
                      boolean hasBackgroundColor, final @ColorInt int badgeBackground, final int[] gradientArray,
                      final @ColorInt int promoBadgeTextColor, final String promoBadgeText, final String promoBadgeIcon,
                      final @ColorInt int promoBadgePriceTintColor, boolean shouldAnimatePromoBadge, final String couponPromotion,
                      double priceSale, double priceFull, String saleTimeCurrency, final boolean isHotelFavorite,
                      String socialProofMessage, String socialProofIconName, String destinationSource, Room room, final FeaturedDeal mFeaturedDeal,
                      int positionAd, String selectedRating) {
        // set text/category info
        v.setHotelName(hotelName);
        v.setCategoryBadge(categoryBadge);
        if (reviews >= 3) {
            // we only show if there are at least three reviews
            v.showRating(rating);
        } else {
            v.hideRating();
        }
        //set price and price details
        if (isRoomAvailable) {
            // The sale price is the per-night price; the full price appears beside it only when
            // there is a discount.
            v.showPrice(priceSale, saleTimeCurrency);

            if (hasDiscount) {
                v.showFullPrice(priceFull, saleTimeCurrency);
            } else {
                v.hideFullPrice();
            }
        } else {
            v.hidePrice();
            v.hideFullPrice();
        }
        if (isRoomAvailable) {
            // Example: full price 200 and sale price 150 give (200 - 150) / 200 * 100 = 25, which
            // shows for a one-night stay when minPercentDiscount is between 1 and 25; stays of
            // more than one night show the per-night label instead and never the percentage.
            long percentDiscount = Math.round((priceFull - priceSale) / priceFull * 100);
            if (session.getSelectedNumberOfNights() > 1) {
                v.showAsPricePerNight();
            } else {
                if (minPercentDiscount > 0 && percentDiscount >= minPercentDiscount) {
                    v.showPercentDiscount(percentDiscount);
                } else {
                    v.hidePriceMetaData();
                }
            }
        } else {
            v.hidePriceMetaData();
        }

        // The status slots are cleared first so that at most one of the branches below leaves a
        // status showing, whatever the view held before.
        v.hideSoldOut();
        // Chooses the status wording flag: a destination source of "cma" selects the market
        // variant, anything else, including null, the hotel variant.
        String displaySource = (destinationSource != null && destinationSource.equals("cma")) ? "Market" : "Hotel";

        //set rooms remaining or unavailable
        v.hideStatus();
        v.hideUnavailableFor();

        // First match wins: sold out, then a backfill room with none left, then unavailable dates,
        // then a low-stock notice. Example: an available, non-backfill room with 2 left reaches
        // the last branch and shows a rooms-left status; with 5 left no status shows.
        if (isRoomSoldOut) {
            v.showSoldOut();
        } else if (numberOfRoomsRemaining == 0 && isRoomBackFill) {
            // Room is sold out, but don't mark anything as Unavailable!
            v.showStatusNoRooms(displaySource.equals("Market"));
        } else if (!isRoomAvailable) {
            // Without a current market the time zone passed to the view is null.
            String timeZoneStr = session.hasCurrentMarket() ? session.getCurrentMarket().getTimeZone() : null;
            v.showUnavailableFor(session.getCheckInDate(), session.getSelectedNumberOfNights(), session.getServerTime(true), timeZoneStr);
        } else if (numberOfRoomsRemaining <= 3) {
            v.showStatusRoomsLeft(numberOfRoomsRemaining, displaySource.equals("Market"));
        }

        //set distance/neighborhood info
        if (session.mPointOfInterest != null) {
            v.setLocationFromPointOfInterest(hotelLocation, session.mPointOfInterest, hotelLatitude, hotelLongitude);
        } else {
            v.setLocationFromCurrentLocation(hotelLocation, hotelLatitude, hotelLongitude);
        }

        //set hotel image
        v.setThumbnail(photos.getCover());


        // set featured deal countdown and promo badge
        if (mFeaturedDeal != null) {
            // Now comes from serverNow with the session rather than from the device clock read
            // directly.
            DateTime dateTimeNow = DateTimeUtilsKt.serverNow(session);
            // A deal with no expiry is treated as ending 15 minutes from now; that gives a period
            // of 900 seconds, passed on as 900000.
            DateTime expiresAt = mFeaturedDeal.getExpiresAt() != null ? mFeaturedDeal.getExpiresAt() : dateTimeNow.plusMinutes(15);
            Period period = new Period(dateTimeNow, expiresAt);
            long currentSysTime = period.toStandardSeconds().getSeconds() * 1000L;
            // The value handed over is milliseconds until expiry, whatever the HotelView parameter
            // name suggests.
            v.setCountdownExpiration(currentSysTime, room);
        }
        final String logo = promoBadgeIcon;
        // A non-empty gradient array becomes the color varargs; otherwise the single background
        // color goes through as a one-element array.
        if (gradientArray != null && gradientArray.length != 0) {
            bindHelper.bindPromotion(v, promoBadgeTextColor, promoBadgeText, logo,
                    promoBadgeIconSize, promoBadgePriceTintColor, priceFull, priceSale,
                    saleTimeCurrency, shouldAnimatePromoBadge, room, gradientArray);
        } else {
            bindHelper.bindPromotion(v, promoBadgeTextColor, promoBadgeText, logo,
                    promoBadgeIconSize, promoBadgePriceTintColor, priceFull, priceSale,
                    saleTimeCurrency, shouldAnimatePromoBadge, room, badgeBackground);
        }

        // Minor cancellation badge
        Cancellation cancellation = room.getCancellation();
        if (cancellation != null && cancellation.getBadge() != null) {
            Badge badge = cancellation.getBadge();
            v.showCancellationBadge(badge);
        } else {
            v.hideCancellationBadge();
        }

        // Show coupon promotion badge. Currently only supports VENTURE.
        if (!Utilities.isEmpty(couponPromotion) && isRoomAvailable) {
            @DrawableRes final int iconId;
            // Any coupon value other than "VENTURE" maps to -1, which hides the coupon badge.
            switch (couponPromotion) {
                case "VENTURE":
                    iconId = R.drawable.ic_venture_promotion;
                    break;
                default:
                    iconId = -1;
                    break;
            }
            if (iconId != -1) {
                v.showCouponPromotion(iconId);
            } else {
                v.hideCouponPromotion();
            }
        } else {
            v.hideCouponPromotion();
        }

        //Set favorite status
        if (isHotelFavorite) {
            v.showAsFavorite();
        } else {
            v.clearFavorite();
        }

        // update social proof statistics
        if (numberOfRoomsRemaining > 0 && isRoomAvailable && !Utilities.isEmpty(socialProofMessage)) {
            @DrawableRes final int socialProofIconId;
            switch (socialProofIconName) {
                case "hotel_details_views":
                    socialProofIconId = R.drawable.ic_sp_viewing;
                    break;
                default:
                    socialProofIconId = 0;
                    break;
            }
            v.showSocialProofStat(socialProofIconId, socialProofMessage);
        } else if (numberOfRoomsRemaining == 0 && !isRoomAvailable && isRoomSoldOut && !isRoomBackFill && roomSoldOutAt != null) {
            // Both times are truncated to whole seconds in the sold-out time's zone and then put
            // in order, since Joda's Interval rejects an end before its start.
            DateTime nowDateTime = DateTime.now(roomSoldOutAt.getZone()).withMillisOfSecond(0);
            DateTime soldOutAtDateTime = new DateTime(roomSoldOutAt).withMillisOfSecond(0);
            DateTime smallerDate = (nowDateTime.isBefore(soldOutAtDateTime) ? nowDateTime : soldOutAtDateTime);
            DateTime greaterDate = (nowDateTime.isBefore(soldOutAtDateTime) ? soldOutAtDateTime : nowDateTime);
            Interval interval = new Interval(smallerDate, greaterDate);

            // True when the two times are less than one whole minute apart in either direction.
            // Example: sold out 40 seconds ago gives zero minutes, so the one-minute message
            // shows; 5 minutes ago shows the sold-out time instead.
            boolean soldOutMinutesAgo = Minutes.minutesIn(interval).isLessThan(Minutes.ONE);

            if (soldOutMinutesAgo) {
                v.showSocialProofLastBooked1MinuteAgo();
            } else {
                v.showSocialProofLastBookedAt(roomSoldOutAt);
            }
        } else {
            v.hideSocialProof();
        }

        // Footer rows follow a priority of feedback options over upgradable amenities over the
        // upgrade message, so at most one of them shows, while the divider shows if any of the
        // three applies.
        boolean hasUpgradeMessaging = (room.getUpgradesAvailable() && positionAd == 0);
        boolean hasTopUpgradableAmenities = !Utilities.isEmpty(room.getAvailableAmenities());
        boolean hasRatingOptions = room.getFeaturedDeal() != null && room.getFeaturedDeal().getFeedbackOptions() != null;

        v.shouldShowFooterDivider(hasUpgradeMessaging || hasTopUpgradableAmenities || hasRatingOptions);

        // upgrade room messaging
        if (hasUpgradeMessaging && !hasTopUpgradableAmenities && !hasRatingOptions) {
            v.showUpgradeMessage();
        } else {
            v.hideUpgradeMessage();
        }

        // amenity rows for possible upgrade
        boolean showTopUpgradableAmenities = hasTopUpgradableAmenities && !hasRatingOptions;
        List<SearchControlOptions.Amenity> availableAmenities = room.getAvailableAmenities();
        // The amenities flag is set on every bind, but the list itself is only replaced when it is
        // shown.
        v.showAmenities(showTopUpgradableAmenities);
        if (showTopUpgradableAmenities) {
            ArrayList<SearchControlOptions.Amenity> filteredAmenities = new ArrayList<>();
            for (SearchControlOptions.Amenity amenity : availableAmenities) {
                // Amenities with no label, no icon resource and no icon URL are dropped; the rest
                // keep their original order.
                boolean hasValue = !Utilities.isEmpty(amenity.getLabel()) || amenity.getIconResource() != 0 || !Utilities.isEmpty(amenity.getIconUrl());
                if (hasValue) {
                    filteredAmenities.add(amenity);
                }
            }
            v.setAmenities(filteredAmenities);
        }

        // featured deal feedback options
        v.showFeaturedDealRating(hasRatingOptions);
        // The rating state is set on every bind, even when the rating row is hidden.
        v.setFeaturedDealRatingState(room, selectedRating);

    }

    /**
     * Display contract the binder drives; implementations decide how each element looks, the
     * binder only decides which calls to make.
     */
    public interface HotelView {
        void setHotelName(String hotelName);

        void setCategoryBadge(int starBadge);

        void showRating(int rating);

        void hideRating();

        void showPrice(double price, String symbol);

        void hidePrice();

        void showFullPrice(double fullPrice, String symbol);

        void hideFullPrice();

        void showAsPricePerNight();

        void showPercentDiscount(long percentDiscount);

        void hidePriceMetaData();

        void showSoldOut();

        void hideSoldOut();

        void showStatusNoRooms(boolean changeMessageForCMA);

        void showStatusRoomsLeft(int quantity, boolean changeMessageForCMA);

        void showUnavailableFor(Date checkinDate, int chosenNumberOfNights, Date serverTime, String timezoneString);

        void hideUnavailableFor();

        void hideStatus();

        void showAsFavorite();

        void clearFavorite();

        void setLocationFromPointOfInterest(String location, Location pointOfInterest, double latitude, double longitude);

        void setLocationFromCurrentLocation(String location, double latitude, double longitude);

        void setThumbnail(String imagePath);

        /**
         * Receives milliseconds until the deal expires from the binder.
         */
        void setCountdownExpiration(long timeMinutesRemaining, Room room);

        /**
         * The icon arrives as a not-yet-subscribed Single; color holds either gradient stops or
         * one background color.
         */
        void showPromoBadgeWithIcon(@ColorInt int textColor, final String promoBadgeText, final @ColorInt int priceTintColor,
                                    final SingleCreate<Bitmap> promoBadgeIcon, double priceFull, double priceSale, String saleTimeCurrency,
                                    boolean shouldAnimate, @ColorInt int... color);

        void showPromoBadge(@ColorInt int textColor, final String promoBadgeText, final @ColorInt int priceTintColor,
                            double priceFull, double priceSale, String saleTimeCurrency, boolean shouldAnimatePromoBadge, @ColorInt int... color);

        void hidePromoBadge();

        void showCancellationBadge(Badge cancellationBadge);

        void hideCancellationBadge();

        void showCouponPromotion(@DrawableRes int iconId);

        void hideCouponPromotion();

        void showSocialProofStat(@DrawableRes int iconId, String message);

        void showSocialProofLastBookedAt(DateTime date);

        void showSocialProofLastBooked1MinuteAgo();

        void hideSocialProof();

        void showUpgradeMessage();

        void hideUpgradeMessage();

        void shouldShowFooterDivider(boolean shouldShowIt);

        void showAmenities(boolean shouldDisplay);

        void setAmenities(ArrayList<SearchControlOptions.Amenity> availableAmenities);

        void showFeaturedDealRating(boolean shouldDisplay);

        void setFeaturedDealRatingState(Room room, String selectedRating);
    }

}
