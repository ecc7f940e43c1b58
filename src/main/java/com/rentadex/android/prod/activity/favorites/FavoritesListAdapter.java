/*
 * Feeds a RecyclerView of favorites: an optional header row, one card per room in the given list,
 * and rows that each hold a horizontal list of suggested rooms. The outer adapter keeps a flat
 * item list and picks a view type from the class of each item. Room cards are filled by the shared
 * HotelViewBinder, and each suggestion row is given the SuggestionRowAdapter and title that sit at
 * the same index in mSuggestionsAdapters and mSuggestionTitles. While attached, suggestion rows
 * follow a replayed stream of favorite-hotel sets and repaint their heart badge on each emission.
 * Every click handler casts the listener to FavoritesListPresenter, which handles favorite
 * toggles, analytics and navigation.
 */
package com.rentadex.android.prod.activity.favorites;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.ExtensionsKt;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.hotels.RoomsListAdapter;
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelViewBinder;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.presenters.FavoritesListPresenter;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.StringUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.lib_floodgate.util.DynamicBoolean;
import com.rentadex.lib_floodgate.util.FloodgateUtil;
import com.segment.analytics.Properties;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observables.ConnectableObservable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoritesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The rooms as passed in, without the header. Suggestion binding subtracts this list's size
     * from the adapter position, so it must stay in step with the room entries in mItems.
     */
    public final List<Room> mRooms;
    /**
     * Flat list that drives getItemCount and getItemViewType. It holds rooms, the header object
     * and any other entries; any item that is neither a Room nor a HeaderItem is shown as a
     * suggestion row.
     */
    public final List<Object> mItems;
    public HeaderItem mHeader;
    public List<String> mSuggestionLists;
    public List<SuggestionViewHolder.SuggestionRowAdapter> mSuggestionsAdapters;
    public List<Pair<String, String>> mSuggestionTitles;
    public final FavoritesListListener mListener;
    /**
     * Favorite snapshot used to decide each card's heart state at bind time and again at click
     * time.
     */
    public Favorites mFavorites;
    /**
     * Replayed view of the update stream. It does not subscribe upstream until the first connect,
     * which happens when a suggestion row attaches, and every later subscriber receives all
     * earlier emissions.
     */
    public final ConnectableObservable<FavoriteHotels> mFavoriteHotelsUpdates;
    public final HotelViewBinder mHotelViewBinder;
    public final LayoutInflater mInflater;
    public final int mFavoriteLayout;
    public final Drawable mPlaceHolder;
    public final boolean mShowTranslatedBadges;
    /**
     * Rooms already bound once. The first bind of a room passes false for the promo-badge flag and
     * every later bind passes true, with matching done by Room's equals and hashCode.
     */
    public final Set<Room> mSeenPromoBadges;
    public int mHotelCardWidthRatio;
    public int mHotelCardHeightRatio;
    public String mCurrencyIsoCode;
    public String countryPolicy;

    /**
     * Marker object for the header row. Its available text is shown beside the section title, so
     * changes to it appear on the next rebind.
     */
    public static class HeaderItem {
        public String available = "";
    }

    public FavoritesListAdapter(HomeActivity homeActivity, int favoriteLayout,
                                HotelViewBinder hotelViewBinder, int suggestionSize,
                                FavoritesListListener listener, List<Room> rooms,
                                FavoriteHotels favorites, Observable<FavoriteHotels> updates,
                                int hotelCardWidthRatio, int hotelCardHeightRatio,
                                String currencyIsoCode, String countryPolicy) {
        // Construction wires the inputs to the adapter's fields and adds no suggestion rows. The
        // three suggestion lists start empty, with suggestionSize used only as their initial
        // capacity.
        mFavoriteLayout = favoriteLayout;
        mInflater = LayoutInflater.from(homeActivity);
        mRooms = rooms;
        mHeader = new HeaderItem();
        // Copies the rooms so that adding the header does not change the caller's list. The header
        // is inserted only when there is at least one room, which means an empty list shows no
        // header row.
        mItems = new ArrayList<Object>(rooms);
        if (!Utilities.isEmpty(rooms)) {
            mItems.add(0, mHeader);
        }
        mHotelViewBinder = hotelViewBinder;
        mSuggestionsAdapters = new ArrayList<SuggestionViewHolder.SuggestionRowAdapter>(suggestionSize);
        mSuggestionTitles = new ArrayList<Pair<String, String>>(suggestionSize);
        mSuggestionLists = new ArrayList<String>(suggestionSize);
        mListener = listener;
        // With null favorites the adapter falls back to an empty set, so every card starts with an
        // unfilled heart.
        mFavorites = (favorites != null) ?  new Favorites(favorites) : FavoritesKt.emptyFavorites();
        // replay() alone starts nothing, and updates are pulled only after connect() is called.
        mFavoriteHotelsUpdates = updates.replay();
        mHotelCardWidthRatio = hotelCardWidthRatio;
        mHotelCardHeightRatio = hotelCardHeightRatio;
        mCurrencyIsoCode = currencyIsoCode;
        mSeenPromoBadges = new HashSet<Room>(15);
        mPlaceHolder = ImageUtils.getPlaceHolder(homeActivity);
        mShowTranslatedBadges =
                FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES);
        this.countryPolicy = countryPolicy;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 0 is a room card, 2 is the header and 1 is everything else.
        // onCreateViewHolder must use the same codes.
        Object item = mItems.get(position);
        if (item instanceof Room) {
            return 0;
        } else if (item instanceof HeaderItem) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
            // Any unknown type also gets a room card, so a holder is never left unset.
            default:
                View itemView = mInflater.inflate(mFavoriteLayout, parent, false);
                holder = new FavoritesViewHolder(itemView, mPlaceHolder,
                        mShowTranslatedBadges, mHotelCardWidthRatio, mHotelCardHeightRatio);
                break;
            case 1:
                holder = new SuggestionViewHolder(mInflater.inflate(
                        R.layout.favorite_suggestion_row, parent, false));
                break;
            case 2:
                holder = new FavoritesHeaderViewHolder(parent.getContext());
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Branching follows the holder class rather than the item class. If a card holder is
        // handed a non-Room item, the code logs an error instead of binding it.
        if (viewholder instanceof FavoritesViewHolder) {
            FavoritesViewHolder holder = (FavoritesViewHolder) viewholder;
            Object row = mItems.get(position);
            if (row instanceof Room) {
                Room room = (Room)row;
                boolean isFavorite = mFavorites.isAFavorite(room);
                boolean seenPromoBadge = mSeenPromoBadges.contains(row);
                // The rating, full price and price metadata are hidden before binding. The binder
                // is then called with empty strings, a zero and "none" for its other inputs.
                holder.hideRating();
                holder.hideFullPrice();
                holder.hidePriceMetaData();
                mHotelViewBinder.bind(room, isFavorite,
                        "", "", countryPolicy, holder, seenPromoBadge , mCurrencyIsoCode, 0, "none");
                holder.mFavoritesBadge.setOnClickListener(
                        view -> ((FavoritesListPresenter) mListener).onFavoriteBadgeClicked(room, ""));
                holder.itemView.setOnClickListener(view -> ((FavoritesListPresenter) mListener).getView()
                        .goToHotelDetails(mFavorites.isAFavorite(room), room));
                // Recorded after binding, so only the first bind of this room sees false.
                mSeenPromoBadges.add(room);
            } else {
                LogUtils.error("Room is null");
            }
        } else if (viewholder instanceof FavoritesHeaderViewHolder) {
            FavoritesHeaderViewHolder holder = (FavoritesHeaderViewHolder)viewholder;
            Context context = holder.itemView.getContext();
            // The title combines the fixed my_favorites string with the header's available text.
            CharSequence title = StringUtils.createSectionStyle(context,
                                                    context.getString(R.string.my_favorites),
                                                    mHeader.available);
            holder.title.setText(title);
        } else {
            SuggestionViewHolder holder = (SuggestionViewHolder)viewholder;
            // A suggestion's index is its adapter position minus the room count and the header, if
            // present. For example, with 3 rooms and the header, position 5 maps to suggestion 1.
            // Out-of-range results bind nothing.
            int adapterPosition = position - mRooms.size() - (mItems.contains(mHeader) ? 1 : 0);
            if ((adapterPosition >= 0) && (adapterPosition < mSuggestionsAdapters.size())) {
                Pair<String, String> category = mSuggestionTitles.get(adapterPosition);
                String title = category.first;
                String cta = category.second;
                holder.mTitle.setText(StringUtils.createSectionStyle(holder.mTitle.getContext(), title, cta));
                SuggestionViewHolder.SuggestionRowAdapter adapter = mSuggestionsAdapters.get(adapterPosition);
                holder.mRecyclerView.setAdapter(adapter);
            } // else something went very wrong here, how did the adapter try to display items
            // that did not exist?
        }
    }

    public static class FavoritesHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public FavoritesHeaderViewHolder(Context context) {
            // The row view is a plain TextView built in code rather than inflated, and title
            // refers to that same view.
            super(new TextView(context));
            title = (TextView)itemView;

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);

            Resources resources = context.getResources();
            // The left and right margins both take the keyline1 dimension, so the header lines up
            // with content that uses the same keyline.
            layoutParams.leftMargin = layoutParams.rightMargin =
                    resources.getDimensionPixelOffset(R.dimen.keyline1);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // 16dp converts to pixels by screen density, for example 32px at density 2.0.
            layoutParams.bottomMargin = (int)TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
            title.setLayoutParams(layoutParams);

            // Adds 4dp of extra spacing between lines while keeping the multiplier at 1.
            title.setLineSpacing(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics), 1f);
        }
    }

    public static class FavoritesViewHolder
            extends com.rentadex.android.prod.activity.hotels.hotel_list.RoomViewHolder {
        public final ImageView mFavoritesBadge;
        public FavoritesViewHolder(View itemView, Drawable placeHolder, boolean showTranslatedBadges,
                            int hotelCardWidthRatio, int hotelCardHeightRatio) {
            // The inflated layout's root must be a CardView, and the shared placeholder must be a
            // TiledDrawable. Otherwise these casts throw.
            super((androidx.cardview.widget.CardView) itemView, (ImageUtils.TiledDrawable) placeHolder, showTranslatedBadges, hotelCardWidthRatio, hotelCardHeightRatio);
            mFavoritesBadge = itemView.findViewById(R.id.favorite_badge);

            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
            // Sets an 8dp left margin, replacing whatever the layout had there.
            layoutParams.leftMargin = (int)TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getContext()
                                                             .getResources()
                                                             .getDisplayMetrics());
            itemView.setLayoutParams(layoutParams);
        }
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitle;
        public final RecyclerView mRecyclerView;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(android.R.id.title);
            mRecyclerView = itemView.findViewById(R.id.recyclerView);
            // Each suggestion row scrolls its rooms horizontally, left to right.
            mRecyclerView.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }

        /**
         * Adapts a list-style RoomsListAdapter to a RecyclerView. It takes count, items and view
         * filling from that adapter and adds heart badges that follow the favorites stream.
         */
        public static class SuggestionRowAdapter extends RecyclerView.Adapter {
            public final RoomsListAdapter mRoomAdapter;
            public final FavoritesListListener mListener;
            public final String mPlaceType;
            public final ConnectableObservable<FavoriteHotels> mFavoriteHotelsUpdates;
            public int mAdjustedWidth;

            public SuggestionRowAdapter(String placeType, RoomsListAdapter adapter,
                                 FavoritesListListener listener,
                                 ConnectableObservable<FavoriteHotels> updates) {
                mRoomAdapter = adapter;
                mListener = listener;
                mPlaceType = placeType;
                // -1 marks that no row width has been measured yet.
                mAdjustedWidth = -1;
                mFavoriteHotelsUpdates = updates;
            }

            @Override
            public int getItemCount() {
                return mRoomAdapter.getCount();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final View bookRow = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_favorites_suggestion, parent, false);

                // Until the first measurement completes, each new row registers its own one-shot
                // listener. Once it is set, later rows take the stored width straight away.
                if (mAdjustedWidth == -1) {
                    bookRow.getViewTreeObserver()
                            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removed on the first call so that the width is applied only
                                    // once per row.
                                    bookRow.getViewTreeObserver().removeOnPreDrawListener(this);
                                    ViewGroup.LayoutParams params = bookRow.getLayoutParams();
                                    // Each row takes 80% of its measured width, so a 1000px row
                                    // becomes 800px. This probably leaves part of the next card
                                    // visible.
                                    mAdjustedWidth = (int) (bookRow.getMeasuredWidth() * 0.8f);
                                    params.width = mAdjustedWidth;
                                    bookRow.setLayoutParams(params);
                                    return true;
                                }
                            });
                } else {
                    ViewGroup.LayoutParams params = bookRow.getLayoutParams();
                    params.width = mAdjustedWidth;
                    bookRow.setLayoutParams(params);
                }
                RoomViewHolder holder = new RoomViewHolder(bookRow, mListener, mPlaceType);
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                RoomViewHolder holder = (RoomViewHolder)viewHolder;
                com.rentadex.android.prod.activity.hotels.RoomsListAdapter.ViewHolder
                        subViewHolder = mRoomAdapter.createViewHolder(holder.itemView);

                Room room = mRoomAdapter.getItem(position);
                if (room != null) {
                    subViewHolder.mRoom = room;
                    subViewHolder.convertView = holder.itemView;
                    // The tag is set before getView, so the holder is attached to the view that
                    // getView receives as its convert view.
                    holder.itemView.setTag(subViewHolder);

                    // The list adapter fills the row in place. Its return value is ignored because
                    // it is passed the existing item view.
                    mRoomAdapter.getView(position, holder.itemView, (ViewGroup)holder.itemView.getParent());

                    // The heart is forced visible and the holder handles both the row click and
                    // the heart click. onClick tells them apart by view id.
                    holder.mFavoritesBadge.setVisibility(View.VISIBLE);
                    holder.mRoom = room;
                    holder.itemView.setOnClickListener(holder);
                    holder.mFavoritesBadge.setOnClickListener(holder);
                } else {
                    LogUtils.error("Room is null");
                }
            }

            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
                // The holder itself is the Observer. Because the stream replays, a newly attached
                // row receives every past favorite set and ends on the newest.
                RoomViewHolder holder = (RoomViewHolder)viewHolder;
                // Start pulling favorite updates; connect reuses an existing connection.
                mFavoriteHotelsUpdates.connect();
                mFavoriteHotelsUpdates.subscribe(holder);
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
                // Pause favorite updates.
                RoomViewHolder holder = (RoomViewHolder)viewHolder;
                // The check avoids disposing this row's subscription twice.
                if (!holder.mFavoriteHotelsSubscription.isDisposed()) {
                    holder.mFavoriteHotelsSubscription.dispose();
                    // Swapping in a fresh empty disposable keeps the field non-null until the next
                    // onSubscribe stores a real one.
                    holder.mFavoriteHotelsSubscription = Disposables.empty();
                }
            }

            /**
             * A suggestion row that reacts to favorite-set emissions and to clicks. mRoom stays
             * null until its first bind.
             */
            public static class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Observer<FavoriteHotels> {
                public final ImageView mFavoritesBadge;
                public final String mPlaceType;
                public Room mRoom;
                public final FavoritesListListener mListener;
                public Disposable mFavoriteHotelsSubscription;


                public RoomViewHolder(View itemView, FavoritesListListener listener, String placeType) {
                    super(itemView);
                    mFavoritesBadge = itemView.findViewById(R.id.favorite_badge);
                    mListener = listener;
                    mPlaceType = placeType;
                    // Starts with an empty disposable so that a detach before any subscription has
                    // something to check.
                    mFavoriteHotelsSubscription = Disposables.empty();
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged. By the Rx contract this observer receives no more
                    // items after onError.
                    LogUtils.error(new Exception(e));
                }

                @Override
                public void onNext(FavoriteHotels favoriteHotels) {
                    // Emissions that arrive before the first bind are ignored, because there is no
                    // room yet to check.
                    if (mRoom != null) {
                        // The heart is filled when the set contains this room's hotel id and
                        // outlined when it does not.
                        int resID = favoriteHotels.contains(mRoom.getHotelId())
                                         ? R.drawable.ic_heart_filled
                                         : R.drawable.ic_heart_outline;
                        mFavoritesBadge.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), resID));
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so that detaching the row can end this subscription.
                    mFavoriteHotelsSubscription = d;
                }

                @Override
                public void onComplete() {
                    // nothing to do here
                }

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Clicks on the heart toggle the favorite, and this row's place type is passed
                    // along. Any other view id is treated as a tap on the row.
                    if (id == R.id.favorite_badge) {
                        if (v instanceof ImageView) {
                            ((FavoritesListPresenter) mListener).onFavoriteBadgeClicked(mRoom, mPlaceType);
                        }
                    } else {
                        // The position inside the suggestion row is what gets reported. It can be
                        // RecyclerView.NO_POSITION, which is -1, if the holder is being removed.
                        int adapterPosition = getAdapterPosition();
                        FavoritesListPresenter presenter = (FavoritesListPresenter) mListener;
                        FavoritesListPresenter.AnalyticsModel track = presenter.mTrack;
                        // Analytics failures are caught and logged, so the hotel-clicked event and
                        // navigation below still run.
                        try {
                            RentaDexApplication analyticsOwner = Analytics.getAnalyticsOwner(track.mView);
                            Properties properties = Analytics.getGeneralMetricsData(analyticsOwner);
                            properties.put("hotel_tapped", Integer.valueOf(adapterPosition));
                            Analytics.trackEvent("favorites.recommended_list.tapped", properties);
                        } catch (Exception e) {
                            ErrorLogger.analyticsError("trackFavoriteSuggestionClick", e);
                        }
                        Analytics.trackHotelClickedEvent(track.mView, mRoom);
                        presenter.getView()
                                .goToHotelDetails(presenter.mFavoriteHotels.contains(mRoom.getHotelId()), mRoom);
                    }
                }
            }
        }
    }

    /**
     * Interfaces that should be implemented by classes that are listening for
     * user events in favorites.
     */
    public interface FavoritesListListener {
    }
}
