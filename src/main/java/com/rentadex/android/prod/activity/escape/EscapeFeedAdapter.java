/*
 * Binds a list of escape feed items into RecyclerView cards and supplies sticky section headers
 * for them. Each bind first resets the recycled holder. It then fills title, description and
 * prices, and for market cities only also weather forecasts and distance from the last known
 * location. It loads a background image straight into the holder and records the data its click
 * handler needs. A tap stores the chosen market or collection and dates in the session, then
 * switches the home tab on phones or opens the hotel list on tablets; header ids are assigned
 * lazily per distinct section title, and an entrance animation plays once per newly reached
 * position unless snoozed.
 */
package com.rentadex.android.prod.activity.escape;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.HomeTabs;
import com.rentadex.android.prod.activity.hotels.HotelListActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.controls.EscapeItemLayout;
import com.rentadex.android.prod.controls.RentaDexPicassoDrawable;
import com.rentadex.android.prod.controls.stickyheader.StickyHeaderAdapter;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.WeatherForecast;
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.MapUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Item views come from the layout passed in; header views are separate plain holders whose root is
 * a TextView holding the section title.
 */
public class EscapeFeedAdapter extends RecyclerView.Adapter<EscapeFeedAdapter.FeedItemHolder>
        implements StickyHeaderAdapter</* Header view holder */ RecyclerView.ViewHolder> {

    /**
     * The maximum driving distance that we'll show the car icon for
     * 350 miles
     */
    private static final double MAXIMUM_DRIVING_DISTANCE = 563.2704d; // 350 miles converted to KMs;

    /**
     * Compared with the distance in the unit shown, miles or kilometres, not always kilometres:
     * below it one decimal is shown, so 12.34 reads "12.3" while 73.6 reads "74".
     */
    static final int DISTANCE_TO_SHOW_DECIMAL = 50;

    /**
     * Inflated for every item; it must contain the ids looked up in FeedItemHolder, and its root
     * must be an EscapeItemLayout because the holder casts it to one.
     */
    @LayoutRes
    private final int mItemLayout;

    /**
     * Held by reference, not copied, so clear() empties the caller's list too.
     */
    private final List<EscapeFeed.FeedItem> mFeed;

    /**
     * Requested width of each background image, taken from the first element of the screen size
     * array.
     */
    private final int mWidth;

    /**
     * Requested background image height, the fixed card height from resources.
     */
    private final int mHeight;

    private final Context mContext;

    /**
     * Margin used around weather views created at bind time.
     */
    private final int mWeatherMargin;

    /**
     * Square size in pixels requested for each forecast icon.
     */
    private final int mWeatherIconSize;

    /**
     * Passed to the image URL builder as the overlay colour for each background image.
     */
    private final int mBackgroundOverlay;

    private final LayoutInflater mInflater;

    /**
     * Highest position already considered for the entrance animation; -1 means none yet, so each
     * position other than 0 animates at most once until clear() resets it.
     */
    private int mMaxScrollIndex;

    /**
     * Wall-clock time in milliseconds before which entrance animations are skipped; zero until
     * snoozeAnimation is first called, so animations are allowed from the start.
     */
    private long mAnimationStartTime;

    /**
     * Header id to section title; keys run 0, 1, 2 in the order titles are first requested, not
     * the order they appear in the feed.
     */
    private SparseArray<String> mHeaders;

    /**
     * Takes a HomeActivity because item views are inflated from it and the click handler casts
     * their context back to HomeActivity.
     */
    public EscapeFeedAdapter(@NonNull HomeActivity context,
                             @LayoutRes int layout,
                             @NonNull List<EscapeFeed.FeedItem> items) {

        mItemLayout = layout;
        mFeed = items;
        mWidth = Utilities.getScreenSize(context)[0];
        Resources resources = context.getResources();
        mHeight = resources.getDimensionPixelSize(R.dimen.escape_item_height);
        mBackgroundOverlay = resources.getColor(R.color.escape_item_overlay);
        mContext = context;
        mWeatherMargin = resources.getDimensionPixelSize(R.dimen.escape_weather_margin);
        mWeatherIconSize = resources.getDimensionPixelSize(R.dimen.escape_weather_icon);
        mInflater = LayoutInflater.from(context);
        mHeaders = new SparseArray<>();
        // No position bound yet, so the first bind of any position passes the check in
        // onBindViewHolder.
        mMaxScrollIndex = -1;
    }

    @Override
    public void onBindViewHolder(FeedItemHolder holder, int position) {

        EscapeFeed.FeedItem item = mFeed.get(position);

        // Holders are recycled, so views shown or added for a previous item are hidden and removed
        // first; each bind step below only turns on what its own item has.
        holder.clearState();

        // Only market cities get weather and distance; collections and favorites show title,
        // description and prices only, and unlisted types fall through with nothing extra.
        switch (item.getItemType()) {
            case "market_city":

                bindExtraInformation(item,
                                     holder,
                                     holder.weather,
                                     holder.weatherIcon,
                                     holder.travelTime,
                                     holder.travelMethod);

                break;

            case "collection":
            case "favorites":
                // TODO add more information specific to this type
                break;
        }

        holder.title.setText(item.getDisplayName());

        bindDescription(item, holder.description);

        bindPrices(item,
                   holder.categoryPriceGroup,
                   holder.categoryBadge0,
                   holder.categoryFrom0,
                   holder.categoryPrice0,
                   holder.categoryBadge1,
                   holder.categoryFrom1,
                   holder.categoryPrice1);

        final String imageUrl
                = ImageUtils.formatImageryColorOverlayUrl(item.getImage(),
                                                          mWidth,
                                                          mHeight,
                                                          mBackgroundOverlay);

        final RequestCreator load;

        // The normal path uses the application's shared Picasso instance.
        if (!Utilities.isLowRamDevice(holder.itemView.getContext())) {
            load = ((RentaDexApplication) mContext.getApplicationContext())
                    .getPicasso()
                    .load(imageUrl);
        } else {
            // Low RAM devices get a memory-efficient download
            load = ImageUtils.downloadEfficientBitmap(mContext, imageUrl);
        }

        // The holder itself is the Picasso target, so the image becomes the card background
        // through onPrepareLoad and onBitmapLoaded rather than going into an ImageView.
        load.placeholder(ImageUtils.getPlaceHolder(mContext))
            .into(holder);

        // Stored on every bind so a recycled holder's click acts on the current item, not the one
        // it showed before.
        holder.setupClickBehavior(item.getItemType(),
                                  item.getRequestId(),
                                  item.getDisplayName(),
                                  item.getStartDate(),
                                  item.getTimezone(),
                                  item.getNights(),
                                  item.getSectionType());

        // The entrance animation runs only the first time a position is reached. Example: with
        // mMaxScrollIndex at 4, binding 5 animates and raises it to 5, while scrolling back and
        // binding 3 does nothing.
        if (position > mMaxScrollIndex) {
            if (position == 0) { // Scheduled animation
                // Position 0 does not raise mMaxScrollIndex, so each of its binds while nothing
                // else has been bound pushes the start time another second ahead.
                snoozeAnimation();
            } else {
                // Raised even when the animation is skipped below, so an item first bound during
                // the snooze window never animates later.
                mMaxScrollIndex = position;
                if (System.currentTimeMillis() > mAnimationStartTime) {
                    // Starts three quarters of the card height lower and half transparent, e.g. a
                    // 400 px card starts 300 px down, then slides up and fades in over 300 ms.
                    holder.itemView.setTranslationY(holder.itemView.getHeight() * 0.75F);
                    holder.itemView.setAlpha(0.5F);
                    holder.itemView.animate()
                            .setDuration(300L)
                            .translationY(0F)
                            .alpha(1F);
                }
            }
        }
    }

    @Override
    public FeedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the view itself.
        return new FeedItemHolder(mInflater.inflate(mItemLayout, parent, /* attach */ false));
    }

    @Override
    public int getItemCount() {
        return mFeed.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The title may be null; null titles count as one shared section.
        String title = mFeed.get(position).getSectionTitle();
        int index = -1;
        // Linear, null-safe search by title over the titles seen so far.
        for (int i = 0; i < mHeaders.size(); i++) {
            String value = mHeaders.valueAt(i);
            if (title == null ? value == null : title.equals(value)) {
                index = i;
                break;
            }
        }

        long id;

        // Example: titles requested in the order "A", "B", "A" yield ids 0, 1, 0.
        if (index >= 0) {
            id = mHeaders.keyAt(index);
        } else {
            // The new key equals the current size, so keys stay contiguous from zero and the id
            // returned after put is that same key.
            mHeaders.put(mHeaders.size(), title);
            id = mHeaders.size() - 1;
        }

        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.escape_list_header,
                                 parent,
                                 /* attach to root */ false)) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Relies on the header layout's root being a TextView.
        TextView title = (TextView) viewHolder.itemView;
        // Uses the title of the item at this position, which shares its header id with the rest of
        // its section.
        title.setText(mFeed.get(position).getSectionTitle());
    }

    public void clear() {
        // Locks on the list while emptying it, matching callers that synchronise on the same list.
        synchronized (mFeed) {
            mFeed.clear();
        }

        // Resets the animation mark so items of the next feed animate again; header ids in
        // mHeaders are kept.
        mMaxScrollIndex = -1;
        notifyDataSetChanged();
    }

    public void snoozeAnimation() {
        // Defers entrance animations for one second from now; items first reached before then
        // appear without animation.
        mAnimationStartTime = System.currentTimeMillis() + 1000L;
    }

    public EscapeFeed.FeedItem getItem(int position) {
        // Returns null instead of throwing for positions outside the list, such as
        // RecyclerView.NO_POSITION (-1).
        return position > -1 && position < mFeed.size() ? mFeed.get(position) : null;
    }

    /**
     * Shows up to two lowest category prices; all these views start hidden from clearState, so
     * nothing shows when the item has no prices.
     */
    private void bindPrices(@NonNull EscapeFeed.FeedItem item,
                            @NonNull View priceGroup,
                            @NonNull ImageView category0,
                            @NonNull View categoryFrom0,
                            @NonNull TextView price0,
                            @NonNull ImageView category1,
                            @NonNull View categoryFrom1,
                            @NonNull TextView price1) {

        // Assumes at least one price whenever hasLowestPrices is true, since entry 0 is read
        // without a size check.
        if (item.hasLowestPrices()) {

            List<EscapeFeed.CategoryPrice> categoryPrices = item.getLowestPrices();

            // The second badge, "from" label and price show only with two or more entries; entries
            // beyond two are ignored.
            if (categoryPrices.size() > 1) {
                EscapeFeed.CategoryPrice categoryPrice = categoryPrices.get(1);
                category1.setImageResource(categoryPrice.getCategory());
                price1.setText(categoryPrice.getPrice(mContext));
                category1.setVisibility(View.VISIBLE);
                categoryFrom1.setVisibility(View.VISIBLE);
                price1.setVisibility(View.VISIBLE);
            }

            EscapeFeed.CategoryPrice categoryPrice = categoryPrices.get(0);
            category0.setImageResource(categoryPrice.getCategory());
            price0.setText(categoryPrice.getPrice(mContext));
            // The group is revealed only here, so the whole price area stays hidden for items
            // without prices.
            priceGroup.setVisibility(View.VISIBLE);
            category0.setVisibility(View.VISIBLE);
            categoryFrom0.setVisibility(View.VISIBLE);
            price0.setVisibility(View.VISIBLE);
        }
    }

    private void bindDescription(EscapeFeed.FeedItem item, TextView description) {
        // Shown even when the reason text is empty or null.
        description.setText(item.getReasonDisplayed());
        description.setVisibility(View.VISIBLE);
    }

    /**
     * Fills forecast and distance for a market city; the holder is passed in so extra forecast
     * views can be added to it, and every view starts hidden from clearState.
     */
    private void bindExtraInformation(EscapeFeed.FeedItem item,
                                      FeedItemHolder viewHolder,
                                      TextView weather,
                                      ImageView weatherIcon,
                                      TextView travelTime,
                                      ImageView travelMethod) {


        if (item.hasWeatherForecast()) {

            final List<WeatherForecast> weatherForecast = item.getWeatherForecast();

            if (weatherForecast.size() > 0) {

                // The layout's own weather pair takes the latest forecast; each extra pair is
                // built to the left of the previous text view, so reading left to right the dates
                // run earliest first.
                ImageView prevWeatherIcon = weatherIcon;
                TextView prevWeatherText = weather;

                // With three or more forecasts, index 2 goes to the layout's pair and a second
                // pair is added on its left; entries after index 2 are ignored.
                if (weatherForecast.size() > 2) {
                    WeatherForecast forecast = item.getWeatherForecast().get(2);
                    bindWeather(prevWeatherText, prevWeatherIcon, forecast, /* show weekday */ true);
                    prevWeatherIcon =
                            viewHolder.buildNewWeatherIcon(R.id.secondWeatherIcon,
                                                           prevWeatherText,
                                                           mWeatherMargin);
                    prevWeatherText =
                            viewHolder.buildNewWeatherText(R.id.secondWeatherText, prevWeatherIcon, mWeatherMargin);
                }

                // Trace for three forecasts: layout pair gets day 2, second pair day 1, first pair
                // day 0. For two, the layout pair gets day 1 and the first pair day 0.
                if (weatherForecast.size() > 1) {
                    WeatherForecast forecast = item.getWeatherForecast().get(1);
                    bindWeather(prevWeatherText, prevWeatherIcon, forecast, /* show weekday */ true);
                    prevWeatherIcon =
                            viewHolder.buildNewWeatherIcon(R.id.firstWeatherIcon, prevWeatherText, mWeatherMargin);
                    prevWeatherText =
                            viewHolder.buildNewWeatherText(R.id.firstWeatherText, prevWeatherIcon, mWeatherMargin);
                    bindWeather(prevWeatherText, prevWeatherIcon, item.getWeatherForecast().get(0), /* show weekday */ true);
                } else {
                    // A single forecast goes into the layout's pair without a weekday, since there
                    // is no other day to tell it apart from.
                    bindWeather(prevWeatherText, prevWeatherIcon, item.getWeatherForecast().get(0), /* show weekday */ false);
                }

            }

            // Only the layout's pair needs revealing, since clearState hid it; views created at
            // bind time are visible from creation.
            weather.setVisibility(View.VISIBLE);
            weatherIcon.setVisibility(View.VISIBLE);

        }

        // Last location held by the application; when it is null no distance is shown.
        Location location =
                ((RentaDexApplication) mContext.getApplicationContext()).getLastLocation();

        // -1 in either coordinate marks an item without a position.
        if (location != null
                && item.getLatitude() != -1d
                && item.getLongitude() != -1d) {

            double distanceInKms
                    = MapUtils.getDistanceInKilometers(location.getLatitude(),
                                                       location.getLongitude(),
                                                       item.getLatitude(),
                                                       item.getLongitude());

            // The icon is chosen on kilometres before any unit change: up to the driving limit
            // shows a car, beyond it an airplane.
            int resId = distanceInKms <= MAXIMUM_DRIVING_DISTANCE ? R.drawable.ic_car : R.drawable.ic_airplane;

            String unit;

            // Miles only for exactly the US locale, English with country US; every other locale,
            // including other English ones, sees kilometres.
            if (Locale.getDefault().equals(Locale.US)) {
                distanceInKms = MapUtils.convertKilometersToMiles(distanceInKms);
                unit = mContext.getString(R.string.miles);
            } else {
                unit = mContext.getString(R.string.kilometers);
            }

            // Locale-aware, so grouping and decimal separators follow the user's locale.
            NumberFormat distanceFormatter = NumberFormat.getNumberInstance(Locale.getDefault());
            // Applied after conversion, so the threshold is 50 miles in the US and 50 km
            // elsewhere.
            distanceFormatter.setMaximumFractionDigits(distanceInKms < DISTANCE_TO_SHOW_DECIMAL ? 1 : 0);

            String distance = distanceFormatter.format(distanceInKms);

            travelTime.setText(mContext.getString(R.string.distance_format,
                                                  distance,
                                                  unit));

            travelMethod.setImageResource(resId);

            travelTime.setVisibility(View.VISIBLE);
            travelMethod.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Loads the forecast icon and writes the high temperature, optionally followed by a space and
     * the weekday of the forecast date.
     */
    private void bindWeather(TextView weather,
                             ImageView weatherIcon,
                             WeatherForecast forecast,
                             boolean includeWeekday) {

        // Forecast icons always use the memory-efficient download, whatever the device RAM, at a
        // square size.
        ImageUtils.downloadEfficientBitmap(
                mContext,
                ImageUtils.formatImageryUrl(forecast.getIconUrl(),
                                            mWeatherIconSize,
                                            mWeatherIconSize))
                .into(weatherIcon);

        // Example: a high of 72 with the weekday gives "72 " followed by the weekday text from
        // DateUtils; without it, just "72".
        weather.setText(forecast.getHighTemperature() +
                                (includeWeekday ?
                                 " " + DateUtils.weekdayForDate(forecast.getDate()) : ""));
    }

    /**
     * Acts both as click listener and as Picasso Target, so the loaded image is drawn as the
     * item's background rather than into an ImageView.
     */
    static class FeedItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Target {

        public final TextView weather;

        public final ImageView weatherIcon;

        public final TextView travelTime;

        public final ImageView travelMethod;

        public final TextView title;

        public final TextView description;

        public final ImageView categoryBadge0;

        public final View categoryFrom0;

        public final TextView categoryPrice0;

        public final ImageView categoryBadge1;

        public final View categoryFrom1;

        public final TextView categoryPrice1;

        public final View categoryPriceGroup;

        /**
         * Views added at bind time for extra forecasts; tracked so clearState can remove them
         * before the holder is reused.
         */
        private final List<View> mDynamicViews;

        /**
         * Snapshot of the bound item written by setupClickBehavior and read by onClick.
         */
        private String mItemType;

        private String mRequestId;

        private String mTitle;

        private Date mStartDate;

        private String mTimezone;

        private int mNights;

        private String mSectionType;

        /**
         * Looks up every view once so binds avoid repeated searches; the layout must contain each
         * id, since clearState uses them all.
         */
        FeedItemHolder(View itemView) {

            super(itemView);

            weather = itemView.findViewById(R.id.weather);
            weatherIcon = itemView.findViewById(R.id.weather_icon);
            travelTime = itemView.findViewById(R.id.travel_time);
            travelMethod = itemView.findViewById(R.id.travel_method);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            categoryBadge0 = itemView.findViewById(R.id.category0);
            categoryFrom0 = itemView.findViewById(R.id.category0_from);
            categoryPrice0 = itemView.findViewById(R.id.category0_price);
            categoryBadge1 = itemView.findViewById(R.id.category1);
            categoryFrom1 = itemView.findViewById(R.id.category1_from);
            categoryPrice1 = itemView.findViewById(R.id.category1_price);
            // The price group container is found under the category0_group id.
            categoryPriceGroup = itemView.findViewById(R.id.category0_group);

            mDynamicViews = new ArrayList<>();
        }

        @Override
        public void onClick(View v) {
            // Works because the adapter inflates item views from the HomeActivity passed to it.
            HomeActivity activity = (HomeActivity) v.getContext();
            Session session = activity.getSession();

            // mItemType is set before the listener is attached, so it is not null here; unlisted
            // types change no selection but still apply dates and navigation.
            switch (mItemType) {
                case "market_city":
                    session.setSelectedMarket(new FakeMarket(mRequestId,
                                                             mTitle,
                                                             mTimezone)
                    );
                    break;

                case "collection":
                    session.setSelectedCollection(mRequestId,
                                                  "Collection",
                                                  mTitle);
                    break;

                case "favorites":
                    session.setSelectedCollection(mRequestId,
                                                  "Favorites",
                                                  mTitle);
                    break;
            }

            // Dates apply only when the item carries a start date, and nights go with it, so an
            // item without a date leaves the session's existing dates and night count.
            if (mStartDate != null) {
                session.setCheckInDate(mStartDate);

                session.setSelectedNumberOfNights(mNights);
            }

            // Phones stay in HomeActivity and switch to the main tab, recording favorites as the
            // tab to return to; tablets open the hotel list as a new screen.
            if (!session.runtimeInformation.isTablet) { // Phones

                activity.mReturnTab = HomeTabs.FAVORITES; /* escape */
                activity.mEnteredTab = HomeTabs.MAIN;
                activity.selectTab(HomeTabs.MAIN);

            } else { // Tablets
                activity.startActivity(new Intent(activity, HotelListActivity.class));
            }

            RentaDexApplication application =
                    (RentaDexApplication) itemView.getContext().getApplicationContext();

            // getAdapterPosition may be -1 if the item is being removed at the moment of the tap.
            Analytics.trackEscapeItemTap("escape.item_tapped",
                                         application,
                                         mItemType,
                                         mSectionType,
                                         mRequestId,
                                         getAdapterPosition());

            // Recorded on the session reached through the application rather than the activity.
            application.getSession().setEscapeSource(mItemType, mSectionType);

        }

        public void setupClickBehavior(@NonNull String itemType,
                                       String requestId,
                                       @NonNull String title,
                                       Date startDate,
                                       String timezone,
                                       int nights,
                                       @NonNull String sectionType) {

            mItemType = itemType;
            mRequestId = requestId;
            mTitle = title;
            mStartDate = startDate;
            mTimezone = timezone;
            mNights = nights;
            mSectionType = sectionType;

            // Set on the whole card so a tap anywhere on it opens the item.
            itemView.setOnClickListener(this);
        }

        /**
         * Creates an icon placed left of the given view, registers it for removal by clearState
         * and adds it to the card, which is cast to ViewGroup and given RelativeLayout rules.
         */
        public ImageView buildNewWeatherIcon(@IdRes int id, @NonNull View toTheRight, int weatherMargin) {
            final ImageView weatherIcon = new ImageView(itemView.getContext());
            final RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(weatherMargin, weatherMargin, weatherMargin, 0);
            weatherIcon.setId(id);
            // LEFT_OF refers to the anchor's id, so the anchor must have one; the layout's weather
            // view and the views made here all do.
            params.addRule(RelativeLayout.LEFT_OF, toTheRight.getId());
            weatherIcon.setLayoutParams(params);

            mDynamicViews.add(weatherIcon);
            ((ViewGroup) itemView).addView(weatherIcon);

            return weatherIcon;
        }

        /**
         * Like buildNewWeatherIcon but for the temperature text, with only a top margin and the
         * card's secondary text style.
         */
        public TextView buildNewWeatherText(@IdRes int id, @NonNull View toTheRight, int weatherMargin) {

            final TextView weather = new TextView(itemView.getContext());
            weather.setTextAppearance(itemView.getContext(), R.style.TextAppearance_EscapeSecondaryText);
            final RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, weatherMargin, 0, 0);
            weather.setId(id);
            params.addRule(RelativeLayout.LEFT_OF, toTheRight.getId());
            weather.setLayoutParams(params);

            mDynamicViews.add(weather);
            ((ViewGroup) itemView).addView(weather);

            return weather;
        }

        /**
         * Returns the card to its empty state: every optional view hidden, description and
         * background cleared, and extra forecast views removed.
         */
        public void clearState() {

            description.setVisibility(View.GONE);
            weather.setVisibility(View.GONE);
            weatherIcon.setVisibility(View.GONE);
            travelTime.setVisibility(View.GONE);
            travelMethod.setVisibility(View.GONE);
            categoryPriceGroup.setVisibility(View.GONE);
            categoryBadge0.setVisibility(View.GONE);
            categoryFrom0.setVisibility(View.GONE);
            categoryPrice0.setVisibility(View.GONE);
            categoryBadge1.setVisibility(View.GONE);
            categoryFrom1.setVisibility(View.GONE);
            categoryPrice1.setVisibility(View.GONE);

            description.setText(null);

            // Drops the previous item's image so it does not show while the new one loads.
            Utilities.setBackgroundCompat(itemView, null);

            ViewGroup container = (ViewGroup) itemView;

            for (View dynamicView : mDynamicViews) {
                container.removeView(dynamicView);
            }

            // Emptied after removal so the next bind starts with no extra views tracked.
            mDynamicViews.clear();
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Built from the bitmap plus the current background, which is the placeholder set in
            // onPrepareLoad.
            RentaDexPicassoDrawable drawable =
                    new RentaDexPicassoDrawable(itemView.getContext(), bitmap, itemView.getBackground());

            // Gradients are switched on only once a real image is the background.
            Utilities.setBackgroundCompat(itemView, drawable);

            ((EscapeItemLayout) itemView).enableGradients();
        }

        /**
         * On failure the placeholder background stays and gradients stay off.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Nothing
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // The placeholder is shown and gradients turned off until the bitmap arrives.
            Utilities.setBackgroundCompat(itemView, placeHolderDrawable);

            ((EscapeItemLayout) itemView).disableGradients();
        }
    }
}
