/*
 * Binds hotel Room items into list rows and keeps session metrics on how far the main list has
 * been scrolled. getView reuses a ViewHolder stored in each row's tag and fills in the hotel name,
 * category badge, rating, prices, sold-out status, location, thumbnail, social proof, favorite
 * badge, promo badge and coupon icon. Each ViewHolder is also an RxJava Subscriber on the
 * hotel-stats stream, so later stats updates rewrite its social-proof line for whichever room it
 * currently shows. When a promo badge has an icon, the icon is loaded through Picasso first, and
 * only then does triggerPromoBadgeAnimation run. That method waits for the badge to be laid out,
 * then plays a chained reveal that ends by switching the price to the discounted nightly amount.
 */
package com.rentadex.android.prod.activity.hotels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.rentadex.android.prod.ExtensionsKt;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.SupportListAdapter;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.controls.HotelThumbnailImageView;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LocationUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.lib_floodgate.util.DynamicBoolean;
import com.rentadex.lib_floodgate.util.DynamicInteger;
import com.rentadex.lib_floodgate.util.FloodgateUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Minutes;
import org.joda.time.base.AbstractInstant;

import rx.Observable;
import rx.Subscriber;

public class RoomsListAdapter extends SupportListAdapter<Room> implements ListAdapter {
    /**
     * Number of view types reported to the list for its recycling pools.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    public Session mSession = null;

    /**
     * Shared by every adapter instance. getView ORs it into each holder's isFirstVisitGeoRate, so
     * a reload makes recycled rows replay the promo animation. It is cleared as soon as any such
     * animation starts.
     */
    public static boolean mIsInventoryReloaded = false;

    /**
     * Highest position that has already been given the reveal animation, or -1 when none has.
     * clear and notifyDataSetChanged reset it on the main list.
     */
    public int mMaxScrollIndex = -1;
    /**
     * Wall-clock time in milliseconds before which newly reached rows get no reveal animation.
     * Binding position 0 sets it to one second ahead.
     */
    public long mAnimationStartTime;
    public final boolean mMinimalMode;
    public final boolean mIsFavoritesList;

    /**
     * Maps each Room to a sequential id in the order getItemId first sees it. The mapping relies
     * on Room equality and hashing, and clear does not empty it.
     */
    public final Map<Room, Integer> mRoomStableIds;
    /**
     * Taken from the session here and refreshed in notifyDataSetChanged before rows are rebound.
     */
    public String mCurrencyIsoCode;

    /**
     * Smallest rounded discount percentage that gets a label on single-night stays; a value of 0
     * or less turns the label off.
     */
    public int mMinPercentDiscount;

    /**
     * When this equals "cma", the low-availability and no-rooms texts use their alternate string
     * resources.
     */
    public String countryPolicy;
    /**
     * Pixel size used both for the requested promo badge icon and for its scale transform.
     */
    public int mBadgeIconSize;
    public Map<String, HotelStats> mHotelStats;
    public FavoriteHotels mFavoriteHotels;
    /**
     * Stream each ViewHolder subscribes to at most once, the first time it is bound to an
     * available room.
     */
    public final Observable<Map<String, HotelStats>> mHotelStatsUpdates;
    private static final String DEFAULT_IMAGE_SIZE = "crop";
    /**
     * Thumbnail request size in pixels. The width is the screen width divided by the grid column
     * count.
     */
    public int mHeight;
    public int mWidth;
    /**
     * When true, newly inflated rows get their height forced to mLargerHotelCardHeight.
     */
    public final boolean mUseExperimentalHeight;
    private final Context context;
    public final int mLargerHotelCardHeight;

    /**
     * The session must be non-null, because its currency code is read at once. All flag values are
     * read once here and stay fixed for the adapter's lifetime.
     */
    public RoomsListAdapter(Context context, int resourceId, List<Room> results, Session session, Observable<Map<String, HotelStats>> hotelStatsUpdates,
                            String countryPolicy, boolean minimalMode, boolean isFavoritesList) {
        super(context, resourceId, results);
        this.context = context;

        mSession = session;
        mCurrencyIsoCode = session.getCurrencyIsoCode();
        this.countryPolicy = countryPolicy;

        Resources res = context.getResources();
        mHeight = res.getDimensionPixelSize(R.dimen.hotel_list_item_height);
        mWidth = Utilities.getScreenSize(context)[0];
        int mGridCols = context.getResources().getInteger(R.integer.hotel_grid_columns);
        // A single-column layout keeps the full screen width. For example, a 1080 px screen with 2
        // columns requests 540 px wide images.
        if (mGridCols > 1) {
            mWidth = mWidth / mGridCols;
        }
        // Initial capacity follows the starting result count; ids for rooms added later are still
        // assigned on demand.
        mRoomStableIds = new HashMap<Room, Integer>(results.size());

        // Minimal-mode adapters leave the session's scroll statistics alone. Otherwise the deepest
        // scroll becomes -1 + 1 = 0, and the slot count is the initial result size.
        if (!minimalMode) {
            mSession.mDeepestHotelListScroll = mMaxScrollIndex + 1;
            mSession.mHotelListEndViewed = false;
            mSession.mInventorySlotsReturned = results.size();
        }

        int mGridColumnCount = getContext().getResources().getInteger(R.integer.hotel_grid_columns);

        mMinimalMode = minimalMode;
        mIsFavoritesList = isFavoritesList;

        // Badge icon size of 14dp, converted to pixels
        mBadgeIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, context.getResources().getDisplayMetrics());

        // Starts empty, so every lookup in getView returns null and no social proof shows until
        // stats arrive.
        mHotelStats = Collections.emptyMap();
        mHotelStatsUpdates = hotelStatsUpdates;
        mFavoriteHotels = new FavoriteHotels();
        // A value of 0 or less disables the percent-discount label in getView.
        mMinPercentDiscount = FloodgateUtil.getValue(DynamicInteger.MIN_PERCENT_DISCOUNT);
        mUseExperimentalHeight = FloodgateUtil.getValue(DynamicBoolean.USE_TALLER_HOTEL_CARD_HEIGHT);
        mLargerHotelCardHeight = getContext().getResources().getDimensionPixelSize(R.dimen.larger_hotel_card_height);
    }

    /**
     * Empties the items. On the main list it also cancels Picasso requests tagged with this
     * adapter and zeroes the session's scroll, slot and end-viewed metrics. Stable ids in
     * mRoomStableIds are kept.
     */
    @Override
    public void clear() {
        super.clear();

        if (!mMinimalMode && !mIsFavoritesList) {
            ((RentaDexApplication) context.getApplicationContext()).mPicasso.cancelTag(this);

            mMaxScrollIndex = -1;
            mSession.mDeepestHotelListScroll = 0;
            mSession.mInventorySlotsReturned = 0;
            mSession.mHotelListEndViewed = false;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Backfill rows stay clickable even when sold out; any other sold-out row is disabled. Because
     * rows differ in this way, areAllItemsEnabled returns false.
     */
    @Override
    public boolean isEnabled(int position) {
        Room room = getItem(position);
        return (room.isBackfill() || !room.isSoldOut());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The first request for a room stores the current map size as its id. For example, three
     * distinct rooms queried in turn get 0, 1 and 2. A room seen again keeps its id even if its
     * position has changed, which is what hasStableIds promises.
     */
    @Override
    public long getItemId(int i) {
        Room room = getItem(i);
        if (!mRoomStableIds.containsKey(room)) {
            mRoomStableIds.put(room, mRoomStableIds.size());
        }
        return mRoomStableIds.get(room);
    }

    /**
     * Looks up every child view once per inflated row. Ids missing from the layout leave that
     * field null; getView null-checks only location and favorite_badge. isFirstVisitGeoRate starts
     * true, so the first promo badge bound to a new row can animate.
     */
    public ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.hotel_thumbnail = convertView.findViewById(R.id.hotel_thumbnail);
        holder.hotel_status = convertView.findViewById(R.id.hotel_status);
        holder.hotel_name = convertView.findViewById(R.id.hotel_name);
        holder.price = convertView.findViewById(R.id.price);
        holder.regular_price = convertView.findViewById(R.id.regular_price);
        holder.price_freshness = convertView.findViewById(R.id.price_freshness);

        holder.badge = convertView.findViewById(R.id.badge);
        holder.hotel_rating = convertView.findViewById(R.id.hotel_rating);
        holder.location = convertView.findViewById(R.id.location);
        holder.experimental_social_proof = convertView.findViewById(R.id.experimental_social_proof);

        holder.sold_out = convertView.findViewById(R.id.sold_out);
        holder.sold_out_layout = convertView.findViewById(R.id.sold_out_layout);

        holder.promo_badge_text = convertView.findViewById(R.id.promo_badge_text);
        holder.favorite_badge = convertView.findViewById(R.id.favorite_badge);

        holder.promotion = convertView.findViewById(R.id.promotion);

        holder.isFirstVisitGeoRate = true;

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view whose tag is not a ViewHolder is treated like a missing view and
        // inflated again.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = layoutInflater.inflate(resourceId, parent, false);
            // The height override is applied only at inflation; recycled rows already carry it.
            if (mUseExperimentalHeight) {
                convertView.getLayoutParams().height = mLargerHotelCardHeight;
            }

            holder = createViewHolder(convertView);
            // The holder keeps its row view so the animation code can mark it as having transient
            // state.
            holder.convertView = convertView;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The OR only turns the flag on, so a pending first-visit animation is not lost when the
        // row is rebound.
        holder.isFirstVisitGeoRate |= mIsInventoryReloaded;
        Animation anim = null;

        // Only a main-list row reached for the first time (beyond mMaxScrollIndex) can reveal and
        // animate its promo badge. Revisited rows, and all rows in minimal or favorites mode, drop
        // the first-visit flag.
        if (position > mMaxScrollIndex && (!mMinimalMode && !mIsFavoritesList)) {
            // Position 0 never advances mMaxScrollIndex, so every bind of it pushes
            // mAnimationStartTime forward again. If it is bound at time t, rows first reached
            // before t + 1000 ms appear without the reveal animation.
            if (position == 0) {
                // Delay the start of fade-in animations if we're at the top of the list
                mAnimationStartTime = System.currentTimeMillis() + 1000;

            } else {
                // The session stores a 1-based depth: reaching position 5 records 6.
                mMaxScrollIndex = position;
                mSession.mDeepestHotelListScroll = mMaxScrollIndex + 1;
                if (System.currentTimeMillis() > mAnimationStartTime) {
                    anim = AnimationUtils.loadAnimation(context, R.anim.hotel_list_item_reveal);
                }
            }
        } else {
            holder.isFirstVisitGeoRate = false;
        }

        // Binding the last row marks the end of the list as seen; only clear and
        // notifyDataSetChanged reset this.
        if (position == getCount() - 1) {
            mSession.mHotelListEndViewed = true;
        }

        Room room = getItem(position);
        // Recorded so the async icon callbacks and the stats subscription can tell which room the
        // row shows now.
        holder.mRoom = room;
        // The subscription is made once per holder and is never undone here. onNext reads mRoom,
        // so it follows the holder through every room it is later bound to.
        if (room.isAvailable() && !holder.mIsSubscribed) {
            holder.mIsSubscribed = true;
            mHotelStatsUpdates.subscribe(holder);
        }
        Hotel hotel = room.getHotel();

        double full_price = room.getPrice();
        double price_per_room = room.getPricePerNight();
        // For example, a full price of 120 with 90 per night is discounted; an unavailable room
        // never counts as discounted.
        boolean is_discounted = (price_per_room < full_price && room.isAvailable());

        //
        // Hotel name
        //

        holder.hotel_name.setText(hotel.name);
        // The name is anchored to the left of the regular price, the promo badge or the price,
        // depending on which sits beside it. addRule on the reused params replaces the anchor a
        // recycled row set before.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.hotel_name.getLayoutParams();
        if (is_discounted || !room.isAvailable()) {
            params.addRule(RelativeLayout.LEFT_OF, R.id.regular_price);
            params.addRule(RelativeLayout.START_OF, R.id.regular_price);
        } else {
            if (room.getPromoBadge() != null) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.promo_badge_text);
                params.addRule(RelativeLayout.START_OF, R.id.promo_badge_text);
            } else {
                params.addRule(RelativeLayout.LEFT_OF, R.id.price);
                params.addRule(RelativeLayout.START_OF, R.id.price);
            }
        }
        holder.hotel_name.setLayoutParams(params);

        //
        // Category badge
        //

        final boolean showTranslatedBadges = FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES);

        holder.badge.setBackground(hotel.getCategoryBadgeDrawable(context, showTranslatedBadges));

        // The positive-review percentage shows only with at least 3 reviews; for example, 87 is
        // shown as "87%".
        if (hotel.reviewCount >= 3) {
            holder.hotel_rating.setText(String.format("%d%%", hotel.percentPositiveReviews));
            holder.hotel_rating.setVisibility(View.VISIBLE);
        } else {
            holder.hotel_rating.setVisibility(View.GONE);
        }

        //
        // Price
        //

        holder.price_freshness.setVisibility(View.INVISIBLE);

        if (room.isAvailable()) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(StringFormatUtils.formatPrice(price_per_room, getContext(),
                mCurrencyIsoCode));
            holder.price.setTextColor(Color.WHITE);

            if (is_discounted) {
                holder.regular_price.setVisibility(View.VISIBLE);
                String formattedPrice = StringFormatUtils.formatPrice(full_price, getContext(), mCurrencyIsoCode);
                String strikePrice = context.getString(R.string.hotel_list_item_strikethrough, formattedPrice);
                // The formatted amount is located inside the localized template so that only the
                // amount is struck through. For example, if the result were "Was $120", the span
                // would cover indexes 4 to 8.
                int startPosition = strikePrice.indexOf(formattedPrice);

                StrikethroughSpan span = new StrikethroughSpan();
                SpannableString spanStringPrice = SpannableString.valueOf(strikePrice);
                spanStringPrice.setSpan(span, startPosition, startPosition + formattedPrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.regular_price.setText(spanStringPrice);
            } else {
                holder.regular_price.setVisibility(View.GONE);
                // Hidden here, but it still gets text in the same template with the current price.
                holder.regular_price.setText(context.getString(R.string.hotel_list_item_strikethrough,
                    holder.price.getText()));
            }
        } else {
            holder.price.setVisibility(View.GONE);
            holder.regular_price.setVisibility(View.GONE);
            // Unavailable rooms show an unavailable message in place of any price.
            holder.price_freshness.setVisibility(View.VISIBLE);
            holder.price_freshness.setAllCaps(false);

            if (mSession.hasCurrentMarket()) {
                mSession.getCurrentMarket().getTimeZone();
            }
            holder.price_freshness.setText(R.string.favorite_unavailable);
        }

        // Both price texts are shrunk to 14 and 16 sp for this currency; other currencies keep the
        // layout sizes.
        if (mCurrencyIsoCode.equals("MXN")) {
            holder.regular_price.setTextSize(14.0f);
            holder.price.setTextSize(16.0f);
        }

        //
        // Thumbnail
        //

        hotel.photos.getCover(getContext());

        //
        // Sold-out indicators
        //

        holder.sold_out_layout.setVisibility(View.GONE);
        holder.sold_out.setVisibility(View.GONE);

        int remaining = room.getNumberRemaining();

        if (room.isAvailable()) {
            int mSelectedNights = mSession.getSelectedNumberOfNights();
            // Stays longer than one night show the uppercase "average" label, and the discount
            // label is then skipped. A single night shows the percentage only when a minimum is
            // configured.
            if (mSelectedNights > 1) {
                holder.price_freshness.setVisibility(View.VISIBLE);
                holder.price_freshness.setAllCaps(true);
                holder.price_freshness.setText(Html.fromHtml(context.getString(R.string.hotel_list_item_average)));
            } else if (mMinPercentDiscount > 0) {
                // The discount is rounded to whole percent. For example, a full price of 200 and
                // 150 per night give 25, which is shown when the minimum is 20 or less; otherwise
                // the label stays invisible.
                long percentDiff = Math.round(((full_price - price_per_room) / full_price) * 100);
                if (percentDiff >= mMinPercentDiscount) {
                    final String percentText = context.getString(R.string.percentage_discount, percentDiff);
                    holder.price_freshness.setText(percentText);
                    holder.price_freshness.setVisibility(View.VISIBLE);
                    holder.price_freshness.setAllCaps(true);
                }
            }
        }

        holder.hotel_status.setVisibility(View.GONE);
        holder.experimental_social_proof.setVisibility(View.GONE);

        boolean mSellThroughIsEnabled = countryPolicy != null && countryPolicy.equals("cma");

        // The first matching case wins: sold out, then a backfill room with none left, then 3 or
        // fewer remaining. A non-backfill, non-sold-out room with 0 remaining reaches the last
        // case with a quantity of 0.
        if (room.isSoldOut()) {
            holder.sold_out.setTypeface(FontManager.getRobotoRegular());
            holder.sold_out.setText(R.string.hotel_list_item_sold_out);
            holder.sold_out_layout.setVisibility(View.VISIBLE);
            holder.sold_out.setVisibility(View.VISIBLE);

            final AbstractInstant soldOutTonight = room.getSoldOutAt();
            if (soldOutTonight != null) {
                // Both instants are truncated to whole seconds in the sold-out time's zone, so the
                // minute count below ignores sub-second differences.
                AbstractInstant now = DateTime.now(soldOutTonight.getZone()).withMillisOfSecond(0);
                AbstractInstant soldOutAt = new DateTime(soldOutTonight).withMillisOfSecond(0);

                Interval interval;
                // A Joda Interval needs its start no later than its end. Ordering the two instants
                // gives the absolute gap whether the sold-out time is past or future.
                if (now.isBefore(soldOutAt)) {
                    interval = new Interval(now, soldOutAt);
                } else {
                    interval = new Interval(soldOutAt, now);
                }

                Minutes minutesInInterval = Minutes.minutesIn(interval);
                // A gap under one minute always reads as one minute. For example, 40 seconds uses
                // the quantity string for 1 instead of a relative span.
                if (minutesInInterval.isLessThan(Minutes.ONE)) {
                    Resources res = context.getResources();
                    String plural = res.getQuantityString(
                        R.plurals.joda_time_android_abbrev_num_minutes_ago, 1, 1);
                    holder.experimental_social_proof.setText(context.getString(R.string.last_booked_x_ago, plural));
                } else {
                    CharSequence agoSpan = DateUtils.getRelativeTimeSpanString(context, soldOutTonight);
                    holder.experimental_social_proof.setText(context.getString(R.string.last_booked_x_ago, agoSpan));
                }
                holder.experimental_social_proof.setVisibility(View.VISIBLE);
            }
        } else if (remaining == 0 && room.isBackfill()) {
            holder.hotel_status.setText(context.getString(mSellThroughIsEnabled ? R.string.hotel_list_item_no_rooms_tonight_on_ht : R.string.hotel_list_item_no_rooms_tonight));
            holder.hotel_status.setVisibility(View.VISIBLE);
        } else if (remaining <= 3) {
            int hotelListItemTextId = mSellThroughIsEnabled ? R.plurals.hotel_list_item_rooms_on_ht : R.plurals.hotel_list_item_rooms;
            final String hotelListItemRoomsText = context.getResources().getQuantityString(hotelListItemTextId, remaining, remaining);
            holder.hotel_status.setText(Html.fromHtml(hotelListItemRoomsText));
            holder.hotel_status.setVisibility(View.VISIBLE);
        }

        // Hotel neighborhood and location
        if (holder.location != null) {
            // The neighborhood is the default text; the distance branches below may replace it.
            holder.location.setText(hotel.neighborhood);
        }

        // With a point of interest, the distance is measured from it with no radius limit. The
        // text gets the distance prefix only when that string is non-empty; otherwise the plain
        // neighborhood stays.
        if (mSession.mPointOfInterest != null) {
            final Location pointOfInterest = mSession.mPointOfInterest;
            final String distanceString = LocationUtils.getHotelDistanceString(context, pointOfInterest,
                room.getHotel().latitude, room.getHotel().longitude, Double.MAX_VALUE);
            final String line = hotel.neighborhood;
            if ((holder.location != null) && (distanceString.length() > 0)) {
                holder.location.setText(distanceString + " - " + line);
            }
        } else {
            final Hotel hotelDistance = room.getHotel();
            // Without a point of interest, the distance is limited to the configured mile radius.
            // An empty result leaves only the neighborhood in the line.
            final int distanceLimitMiles = context.getResources().getInteger(R.integer.hotel_miles_radius);
            final String distanceText = LocationUtils.getHotelDistanceString(context, hotelDistance.latitude, hotelDistance.longitude, distanceLimitMiles);

            // Set text for address line 3
            final StringBuilder line3 = new StringBuilder(hotel.neighborhood.length());

            if (distanceText.length() > 0) {
                line3.append(distanceText).append(" - ");
            }
            line3.append(hotel.neighborhood);

            if (holder.location != null) {
                holder.location.setText(line3);
            }
        }

        String imageUrl;
        // Unavailable rooms request the darkened variant of the cover image at the same size.
        if (room.isAvailable()) {
            imageUrl = ImageUtils.formatImageryUrl(hotel.photos.getCover(context), mWidth, mHeight,
                DEFAULT_IMAGE_SIZE);
        } else {
            imageUrl = ImageUtils.formatImageryDarkenedUrl(mWidth, mHeight,
                hotel.photos.getCover(context));
        }
        holder.hotel_thumbnail.setVisibility(View.VISIBLE);

        final Drawable placeHolder = ImageUtils.getPlaceHolder(context);
        RequestCreator requestCreator = ImageUtils.downloadEfficientBitmap(context, imageUrl);

        requestCreator.placeholder(placeHolder);
        // Gradients are enabled only after a successful load; on failure the placeholder stays as
        // it is.
        requestCreator.into(holder.hotel_thumbnail, new Callback() {
            @Override
            public void onSuccess() {
                holder.hotel_thumbnail.enableGradients();
            }

            @Override
            public void onError() {
                //Do nothing here
            }
        });

        FontManager.setAppFont(null, FontManager.getRobotoMedium());

        holder.price.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        holder.hotel_name.setTypeface(FontManager.getRobotoRegular());

        //
        // Social proof
        //

        if (remaining > 0 && room.isAvailable()) {
            // Uses the last stats map held by the adapter; the holder's onNext applies later
            // updates. This only ever makes the line visible; otherwise it keeps the state set
            // earlier in this bind.
            HotelStats hotelStats = mHotelStats.get(hotel.id);

            if (hotelStats != null) {
                boolean hasHotelListStat = hotelStats.hotel_list != null && !Utilities.isEmpty(hotelStats.hotel_list.display);
                if (hasHotelListStat) {
                    holder.experimental_social_proof.setVisibility(View.VISIBLE);
                    holder.experimental_social_proof.setText(hotelStats.hotelListStat());
                }
            }
        }

        //
        // Favorite badge.
        //

        if (holder.favorite_badge != null) {
            // Favorite status is looked up by hotel id on every bind, so a recycled row never
            // keeps an old badge.
            boolean isFavorite = mFavoriteHotels.getFavoriteHotelIds().contains(hotel.id);
            holder.favorite_badge.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        }

        // Promo badge, with its icon loaded before the badge animation starts
        if (room.getPromoBadge() != null) {
            // These values are copied for the target callbacks, which pass them on to the
            // animation once the icon settles.
            final double geoRateFullPrice = full_price;
            final double geoRatePricePerNight = price_per_room;
            final int geoRateBadgeColor = room.getPromoBadgeBackgroundColor();
            final int geoRateBadgePriceTintColor = room.getPromoBadgePriceTintColor();

            holder.promo_badge_text.setVisibility(View.VISIBLE);

            holder.promo_badge_text.setTypeface(FontManager.getRobotoMedium());
            holder.promo_badge_text.setBackgroundColor(geoRateBadgeColor);
            holder.promo_badge_text.setTextColor(room.getPromoBadgeTextColor());
            holder.promo_badge_text.setText(room.getPromoBadgeText());

            if (room.getPromoBadgeIconUrl() != null) {
                // The icon is requested at the square badge size and scaled again to that size by
                // the transform.
                final String geoRateBadgeIconUrl = ImageUtils.formatImageryUrl(room.getPromoBadgeIconUrl(), mBadgeIconSize, mBadgeIconSize, DEFAULT_IMAGE_SIZE);

                final ViewHolder finalHolder = holder;
                // Picasso holds targets weakly, so the target is kept alive by storing it in the
                // badge's tag until a callback clears it.
                final Target geoRateTextBadgeTarget = new Target() {
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // The holder may have been rebound to another room before the load
                        // finished; a stale result is ignored.
                        if (finalHolder.mRoom != room) {
                            return;
                        }
                        // On failure don't break the animation sequence
                        finalHolder.promo_badge_text.setTag(null);
                        finalHolder.promo_badge_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        triggerPromoBadgeAnimation(finalHolder, room, geoRateFullPrice,
                            geoRatePricePerNight, geoRateBadgeColor, geoRateBadgePriceTintColor);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadFrom) {
                        if (finalHolder.mRoom != room) {
                            return;
                        }
                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        finalHolder.promo_badge_text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        finalHolder.promo_badge_text.setTag(null);

                        triggerPromoBadgeAnimation(finalHolder, room, geoRateFullPrice,
                            geoRatePricePerNight, geoRateBadgeColor, geoRateBadgePriceTintColor);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };

                holder.promo_badge_text.setTag(geoRateTextBadgeTarget);

                RequestCreator geoRateBadgeIconRequestCreator = ImageUtils.downloadEfficientBitmap(context, geoRateBadgeIconUrl);
                geoRateBadgeIconRequestCreator.transform(new ImageUtils.ScaleTransformation(mBadgeIconSize, mBadgeIconSize));
                geoRateBadgeIconRequestCreator.into(geoRateTextBadgeTarget);

            } else {
                // Without an icon, any icon left by a recycled row is removed and the animation
                // step runs at once.
                holder.promo_badge_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                triggerPromoBadgeAnimation(holder, room, full_price,
                    price_per_room, geoRateBadgeColor, geoRateBadgePriceTintColor);
            }
        } else {
            // With no promo badge, the price keeps the plain nightly amount formatted above.
            holder.promo_badge_text.setVisibility(View.GONE);
        }

        // A coupon icon shows only while the price is visible. Only "VENTURE" maps to an icon; any
        // other value hides the promotion view.
        if ((room.getPromotionalCouponBadge() != null) && (holder.price.getVisibility() == View.VISIBLE)) {
            final int promotionIcon;
            switch (room.getPromotionalCouponBadge()) {
                case "VENTURE":
                    promotionIcon = R.drawable.adventure;
                    break;

                default:
                    promotionIcon = -1;
            }

            // -1 marks an unknown badge value.
            if (promotionIcon > -1) {
                holder.promotion.setVisibility(View.VISIBLE);
                holder.promotion.setImageDrawable(ContextCompat.getDrawable(getContext(), promotionIcon));
            } else {
                holder.promotion.setVisibility(View.GONE);
            }

        } else {
            holder.promotion.setVisibility(View.GONE);
        }

        // The reveal animation starts only after every child has been bound.
        if (anim != null) {
            convertView.startAnimation(anim);
        }

        return convertView;
    }

    /**
     * On the main list this resets the scroll tracking, so rebound rows count as first visits and
     * can animate again. The currency is refreshed before super triggers rebinding, so new rows
     * format with the current session currency.
     */
    @Override
    public void notifyDataSetChanged() {
        if (!mMinimalMode && !mIsFavoritesList) {
            mMaxScrollIndex = -1;
            mSession.mDeepestHotelListScroll = mMaxScrollIndex + 1;
            mSession.mHotelListEndViewed = false;

            int mGridColumnCount = getContext().getResources().getInteger(R.integer.hotel_grid_columns);
        }

        mCurrencyIsoCode = mSession.getCurrencyIsoCode();
        super.notifyDataSetChanged();
    }

    /**
     * Holds one row's child views and its promo animation state. As a stats Subscriber it updates
     * the social-proof line for whichever room it is currently bound to.
     */
    public static class ViewHolder extends Subscriber<Map<String, HotelStats>> {
        /**
         * Static interpolators shared by all holders' promo animations.
         */
        public static DecelerateInterpolator mPromoDecelerateInterpolator = new DecelerateInterpolator();
        public static LinearInterpolator mPromoLinearInterpolator = new LinearInterpolator();

        public View convertView;
        public HotelThumbnailImageView hotel_thumbnail;
        public TextView hotel_status, hotel_name, price, price_freshness, hotel_rating,
            location, sold_out, experimental_social_proof;
        public TextView regular_price;
        public View sold_out_layout;
        public TextView promo_badge_text;
        public ImageView badge;
        public ImageView favorite_badge;
        public ImageView promotion;
        /**
         * While true, the next promo badge bound to this row plays the full animation. It is
         * cleared when that animation starts.
         */
        public boolean isFirstVisitGeoRate;
        public Room mRoom;
        public boolean mIsSubscribed;

        /**
         * The current promo sequence. It is kept so a later bind can cancel it before building a
         * new one.
         */
        public AnimatorSet mAnimSet;
        public AnimatorSet mZoomIn, mFadeIn, mBounceTogether, mBounceBack;
        public ObjectAnimator mMoveDown, mMoveUp;
        /**
         * The badge text's original alpha, captured before it is zeroed, so the fade-in and its
         * cancel can restore it.
         */
        public int mBadgeTextAlpha;

        /**
         * Lets ObjectAnimator animate only the alpha of the current text color; get returns that
         * color's alpha channel.
         */
        public static final Property<TextView, Integer> GEO_RATE_BADGE_TEXT_ALPHA_PROPERTY =
            new Property<TextView, Integer>(int.class, "textAlpha") {
                @Override
                public Integer get(TextView textView) {
                    return Color.alpha(textView.getCurrentTextColor());
                }

                @Override
                public void set(TextView textView, Integer alpha) {
                    setGeoRateBadgeTextAlpha(textView, alpha);
                }
            };

        /**
         * Animates the alpha of the left compound drawable. get returns 0 when there is no icon,
         * and set then does nothing.
         */
        public static final Property<TextView, Integer> GEO_RATE_BADGE_ICON_ALPHA_PROPERTY =
            new Property<TextView, Integer>(int.class, "iconAlpha") {
                @Override
                public Integer get(TextView textView) {
                    final BitmapDrawable drawable = (BitmapDrawable) textView.getCompoundDrawables()[0];
                    if (drawable != null) {
                        return drawable.getAlpha();
                    }
                    return 0;
                }

                @Override
                public void set(TextView textView, Integer alpha) {
                    final Drawable drawable = textView.getCompoundDrawables()[0];
                    if (drawable != null) {
                        drawable.setAlpha(alpha);
                    }
                }
            };

        /**
         * Keeps the RGB channels and replaces the alpha; for example, 0xFFFFFFFF with alpha 128
         * becomes 0x80FFFFFF.
         */
        public static void setGeoRateBadgeTextAlpha(TextView textView, int alpha) {
            int currentTextColor = textView.getCurrentTextColor();
            textView.setTextColor(Color.argb(alpha, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor)));
        }

        /**
         * Has no effect when the badge has no left icon.
         */
        public static void setGeoRateBadgeIconAlpha(TextView textView, int alpha) {
            final Drawable drawable = textView.getCompoundDrawables()[0];
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        /**
         * Applies only while the bound room is available and has rooms remaining; other rows are
         * left untouched. Unlike getView, this hides the line when the hotel has no displayable
         * stat.
         */
        @Override
        public void onNext(Map<String, HotelStats> hotelStatsMap) {
            if (mRoom != null && mRoom.isAvailable()) {
                HotelStats hotelStats = hotelStatsMap.get(mRoom.getHotel().id);
                if (mRoom.getNumberRemaining() > 0) {
                    if (hotelStats == null) {
                        experimental_social_proof.setVisibility(View.GONE);
                    } else {
                        boolean hasHotelListStat = hotelStats.hotel_list != null && !Utilities.isEmpty(hotelStats.hotel_list.display);
                        if (hasHotelListStat) {
                            experimental_social_proof.setVisibility(View.VISIBLE);
                            experimental_social_proof.setText(hotelStats.hotelListStat());
                        } else {
                            experimental_social_proof.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        /**
         * Used at the start of the bounce-back step to swap in the discounted price and its tint.
         */
        public void setPriceTextAndTextColor(String text, int textColor) {
            price.setText(text);
            price.setTextColor(textColor);
        }
    }

    /**
     * When the room asks for animation, the full price is shown first. A first visit on the main
     * list then plays the badge sequence, which swaps in the discounted nightly price in the tint
     * color. Every other case shows the discounted price and tint at once.
     */
    public void triggerPromoBadgeAnimation(final ViewHolder holder, Room room, final double geoRateFullPrice, final double geoRatePricePerNight,
                                           final int geoRateBadgeColor, final int geoRateBadgePriceTintColor) {
        final String formattedGeoRatePrice = StringFormatUtils.formatPrice(geoRatePricePerNight, getContext(), mCurrencyIsoCode);

        if (room.getShouldAnimatePromoBadge()) {
            // The full price stays visible until the bounce-back step replaces it.
            holder.price.setText(StringFormatUtils.formatPrice(geoRateFullPrice, getContext(), mCurrencyIsoCode));

            if (holder.isFirstVisitGeoRate && !mMinimalMode && !mIsFavoritesList) {
                // The badge size is needed for pivots and offsets, so setup waits until the next
                // pre-draw, when layout is known.
                holder.promo_badge_text.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the sequence is built only once per
                        // trigger.
                        holder.promo_badge_text.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Pivoting at the bottom-right corner makes the zoom grow out from that
                        // corner.
                        float pivotX = holder.promo_badge_text.getWidth();
                        float pivotY = holder.promo_badge_text.getHeight();

                        holder.promo_badge_text.setPivotX(pivotX);
                        holder.promo_badge_text.setPivotY(pivotY);

                        // A recycled holder's previous sequence is cancelled. Its cancel listeners
                        // restore full alpha and clear transient state.
                        if (holder.mAnimSet != null) {
                            holder.mAnimSet.cancel();
                        }

                        holder.mAnimSet = new AnimatorSet();

                        // Moves the badge up by its own height, to make room for the effects.
                        holder.mMoveUp = (ObjectAnimator) ObjectAnimator.ofFloat(holder.promo_badge_text,
                            View.TRANSLATION_Y, 0f, -pivotY).setDuration(0);

                        // Quickly scales the background colored rectangle in from the badge text's bottom-right corner.
                        holder.mZoomIn = new AnimatorSet();
                        // Played in order, the steps take about 0 + 243 + 113 + 200 + 162 + 108 +
                        // 133 = 959 ms, counting the 200 ms delay before moving down.
                        Animator scaleX = ObjectAnimator.ofFloat(holder.promo_badge_text,
                            View.SCALE_X, 0f, 1f).setDuration(243);

                        Animator scaleY = ObjectAnimator.ofFloat(holder.promo_badge_text,
                            View.SCALE_Y, 0f, 1f).setDuration(243);

                        scaleX.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);
                        scaleY.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);

                        holder.mZoomIn.playTogether(scaleX, scaleY);

                        // Fade in the badge text and its icon.
                        holder.mBadgeTextAlpha = Color.alpha(holder.promo_badge_text.getCurrentTextColor());
                        holder.mFadeIn = new AnimatorSet();
                        Animator iconAlpha = ObjectAnimator.ofInt(holder.promo_badge_text, ViewHolder.GEO_RATE_BADGE_ICON_ALPHA_PROPERTY, 0, 255)
                            .setDuration(113);
                        Animator textAlpha = ObjectAnimator.ofInt(holder.promo_badge_text, ViewHolder.GEO_RATE_BADGE_TEXT_ALPHA_PROPERTY, 0, holder.mBadgeTextAlpha)
                            .setDuration(113);

                        holder.mFadeIn.playTogether(iconAlpha, textAlpha);

                        // Moves the badge back into place
                        holder.mMoveDown = (ObjectAnimator) ObjectAnimator.ofFloat(holder.promo_badge_text,
                                View.TRANSLATION_Y, -pivotY, 0f)
                            .setDuration(162);

                        // The 200 ms delay holds the faded-in badge in its raised position before
                        // it drops.
                        holder.mMoveDown.setStartDelay(200);
                        holder.mMoveDown.setInterpolator(ViewHolder.mPromoLinearInterpolator);

                        // Shoves the badge and the prices down briefly
                        holder.mBounceTogether = new AnimatorSet();
                        // The shove is a third of the badge height; for example, a 36 px badge
                        // pushes the views 12 px down.
                        Animator promoTextMoveDownAnimator = ObjectAnimator.ofFloat(holder.promo_badge_text,
                            View.TRANSLATION_Y, 0f, pivotY / 3f).setDuration(108);

                        ObjectAnimator priceMoveDownAnimator = ObjectAnimator.ofFloat(holder.price, View.TRANSLATION_Y, 0f, pivotY / 3f)
                            .setDuration(108);

                        ObjectAnimator priceFreshnessMoveDownAnimator = ObjectAnimator.ofFloat(holder.price_freshness, View.TRANSLATION_Y, 0f, pivotY / 3f)
                            .setDuration(108);

                        promoTextMoveDownAnimator.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);
                        priceMoveDownAnimator.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);
                        priceFreshnessMoveDownAnimator.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);

                        holder.mBounceTogether.playTogether(promoTextMoveDownAnimator, priceMoveDownAnimator, priceFreshnessMoveDownAnimator);

                        // Snaps the badge and the prices back
                        holder.mBounceBack = new AnimatorSet();
                        Animator promoTextMoveUpAnimator = ObjectAnimator.ofFloat(holder.promo_badge_text, View.TRANSLATION_Y, pivotY / 3f, 0f)
                            .setDuration(133);
                        ObjectAnimator priceMoveUpAnimator = ObjectAnimator.ofFloat(holder.price, View.TRANSLATION_Y, pivotY / 3f, 0f)
                            .setDuration(133);
                        ObjectAnimator priceFreshnessMoveUpAnimator = ObjectAnimator.ofFloat(holder.price_freshness, View.TRANSLATION_Y, pivotY / 3f, 0f)
                            .setDuration(133);

                        promoTextMoveUpAnimator.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);
                        priceMoveUpAnimator.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);
                        priceFreshnessMoveUpAnimator.setInterpolator(ViewHolder.mPromoDecelerateInterpolator);

                        holder.mBounceBack.playTogether(promoTextMoveUpAnimator, priceMoveUpAnimator, priceFreshnessMoveUpAnimator);

                        // Background, text and icon are hidden before the sequence so the zoom and
                        // fade can reveal them. The zoom's start listener restores the background
                        // color.
                        holder.promo_badge_text.setBackgroundColor(Color.TRANSPARENT);
                        ViewHolder.setGeoRateBadgeTextAlpha(holder.promo_badge_text, 0);
                        ViewHolder.setGeoRateBadgeIconAlpha(holder.promo_badge_text, 0);

                        holder.mZoomIn.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                holder.promo_badge_text.setBackgroundColor(geoRateBadgeColor);
                            }
                        });

                        // Full alpha is restored whether the fade ends or is cancelled, so an
                        // interrupted sequence never leaves invisible badge text.
                        holder.mFadeIn.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                ViewHolder.setGeoRateBadgeTextAlpha(holder.promo_badge_text, holder.mBadgeTextAlpha);
                                ViewHolder.setGeoRateBadgeIconAlpha(holder.promo_badge_text, 255);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ViewHolder.setGeoRateBadgeTextAlpha(holder.promo_badge_text, holder.mBadgeTextAlpha);
                                ViewHolder.setGeoRateBadgeIconAlpha(holder.promo_badge_text, 255);
                            }
                        });

                        holder.mBounceBack.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The price switches to the discounted amount and tint just as the
                                // views snap back.
                                holder.setPriceTextAndTextColor(formattedGeoRatePrice, geoRateBadgePriceTintColor);
                            }
                        });

                        // Transient state is cleared on both end and cancel. It is set just before
                        // start so the list does not recycle the row mid-animation.
                        holder.mAnimSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                ViewCompat.setHasTransientState(holder.convertView, false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ViewCompat.setHasTransientState(holder.convertView, false);
                            }
                        });
                        holder.mAnimSet.playSequentially(holder.mMoveUp, holder.mZoomIn, holder.mFadeIn,
                            holder.mMoveDown, holder.mBounceTogether, holder.mBounceBack);

                        // Only a freshly built, not yet started set is started.
                        if (holder.mAnimSet != null && !holder.mAnimSet.isStarted()
                            && !holder.mAnimSet.isRunning()) {

                            ViewCompat.setHasTransientState(holder.convertView, true);
                            holder.isFirstVisitGeoRate = false;
                            // Clears the shared reload flag, so later binds of other rows are no
                            // longer forced into a replay by it.
                            mIsInventoryReloaded = false;
                            holder.mAnimSet.start();
                        }

                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
            } else {
                // Without a first visit, the final price state is shown immediately.
                holder.price.setText(formattedGeoRatePrice);
                holder.price.setTextColor(geoRateBadgePriceTintColor);
            }
        } else {
            // Rooms that do not request animation get the discounted price and tint directly.
            holder.price.setText(formattedGeoRatePrice);
            holder.price.setTextColor(geoRateBadgePriceTintColor);
        }
    }

}
