/*
 * Builds the scrollable hotel details screen as a list adapter whose rows are self-contained
 * section views, one per layout. The constructor adds the sections it can show from the selected
 * room and device, then asks the presenter for the hotel profile. When the profile arrives through
 * the view callback, the remaining sections are added or removed and the list is refreshed. Rows
 * always appear in the fixed order of the layout table, whatever order sections are added in.
 * getView inflates or reuses each section view and fills it from the room, hotel and profile held
 * in fields.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.BookerPhotos;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.presenters.HotelDetailsPresenter;
import com.rentadex.android.prod.presenters.IHotelDetailsPresenter;
import com.rentadex.android.prod.presenters.IPhotosUploadPresenter;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IHotelDetailsView;

import java.lang.ref.WeakReference;
import java.util.Date;

public class HotelDetailListAdapter extends BaseAdapter implements IHotelDetailsView {
	/**
	 * Fixed display order of every possible section; a section's index here is its view type and
	 * stable id.
	 */
	private static final int[] LAYOUTS = new int[] {
		R.layout.hotel_detail_header, 
		R.layout.hotel_detail_hotel_name, 
		R.layout.hotel_detail_map, 
		R.layout.hotel_detail_weather_forecast, 
		R.layout.hotel_detail_value_adds, 
		R.layout.hotel_detail_aces_module, 
		R.layout.hotel_detail_loyalty_module, 
		R.layout.hotel_detail_georate_module, 
		R.layout.hotel_detail_location_rating, 
		R.layout.hotel_detail_why_we_like_it, 
		R.layout.hotel_detail_banner,  
		R.layout.hotel_details_amenities, 
		R.layout.hotel_detail_aces_module_below_amenities,		
		R.layout.hotel_detail_booker_reviews,	
		R.layout.hotel_detail_booker_photos,
		R.layout.hotel_details_fine_print
	};

	/**
	 * Reverse lookup from layout resource id to its index in LAYOUTS, filled once by the static
	 * block below.
	 */
	private static final SparseIntArray LAYOUT_MAP = new SparseIntArray(LAYOUTS.length);
	
	static {
		for (int i=0; i<LAYOUTS.length; i++) {
			LAYOUT_MAP.put(LAYOUTS[i], i);
		}
	}

	private final IPhotosUploadPresenter mPhotosUploadPresenter;
	private final HotelStats mHotelStats;
	private boolean mIsFavorite;
	private boolean mFromNearbyMarket;
	private final Hotel mHotel;
	private final LayoutInflater mInflater;
	private final IHotelDetailsPresenter mPresenter;
	final Room mRoom;
	/**
	 * Set only in onHotelProfileReceived; until then it stays false, and the ACES, loyalty and
	 * GeoRate modules receive it in prepare.
	 */
	private boolean mIsShowingWeather;
	private HotelProfile mHotelProfile;
	/**
	 * Screen width in pixels, taken as the first element of the size array; used for banner
	 * fetching and drawing.
	 */
	private int mWidth;
	private final int mHeaderHeight;
	/**
	 * Weak reference so the adapter does not hold the gallery view; the header touch listener
	 * dereferences it on every event.
	 */
	final WeakReference<HotelDetailsGallery> mGallery;
	BookerPhotos mBookerPhotos;
	/**
	 * The three tracked flags make each module's analytics event fire at most once per adapter,
	 * however often the row is rebound.
	 */
	private boolean mLoyaltyModuleTracked;
	private boolean mGeoRateModuleTracked;
	private boolean mAcesModuleTracked;
	/**
	 * Currently shown sections, keyed by LAYOUTS index and holding the layout id; SparseIntArray
	 * keeps keys sorted, so position n is the nth shown section in table order.
	 */
	private SparseIntArray mLayouts;
	final Context mContext;

	public HotelDetailListAdapter(Context context, int headerHeight, HotelDetailsGallery gallery, HotelStats hotelStats,
			boolean isFavorite, boolean fromNearbyMarket, IPhotosUploadPresenter photosUploadPresenter) {
		mInflater = LayoutInflater.from(context);
		mPresenter = new HotelDetailsPresenter(this);
		mContext = context;
		// Requires the session to already hold a selected room; the hotel and value adds all come
		// from it.
		mRoom = getSession().getSelectedRoom();
		mHotel = mRoom.getHotel();
		// Casts the context to Activity, so the adapter must be built with an Activity context.
		mWidth = Utilities.getScreenSize((Activity) mContext)[0];
		mHotelStats = hotelStats;
		mIsFavorite = isFavorite;
		mFromNearbyMarket = fromNearbyMarket;
		mPhotosUploadPresenter = photosUploadPresenter;

		// Retrieve the runtime info from the app.
		RentaDexApplication app = (RentaDexApplication) mContext.getApplicationContext();
		if (app == null) throw new AssertionError("Expected app to exist.");
		final boolean supportsGoogleMaps = app.getRuntimeInformation().hasGoogleMapsSupport();
		
	    // Gold pass means the room has at least one value add and the first one is tier 1; an
	    // empty or null list skips the check without indexing.
	    boolean hasGoldPass = !Utilities.isEmpty(mRoom.getValueAdds()) && mRoom.getValueAdds().get(0).getTier() == 1;
		
		// Initial capacity only; the array grows as sections are added.
		mLayouts = new SparseIntArray(LAYOUTS.length/4);
		// Header
		addSection(R.layout.hotel_detail_header);
		
		// Hotel Name
        addSection(R.layout.hotel_detail_hotel_name);

		// Discount Module (ACES)
		if (mRoom.isAcesEnabled() && !ApptimizeUtil.dynamicString("acesModuleDesign").equals("none")) {
			// Only prefetches the ACES icon here; the ACES row itself is added later, once the
			// profile has arrived.
			HotelDetailsAcesModule.acesIconRequestor(getContext(), mRoom).fetch();
		}
		
		// Gold Pass
		if (hasGoldPass) {
			addSection(R.layout.hotel_detail_value_adds);
		}

		// Map
		if (supportsGoogleMaps) {
			addSection(R.layout.hotel_detail_map);
			// Starts loading map data early so the map row can draw sooner when it scrolls into
			// view.
			HotelDetailsMap.prefetchMap((Activity) mContext, mHotel);
		}

		// Location Rating
		addSection(R.layout.hotel_detail_location_rating);

		// Presenter Call
		mPresenter.onHotelDetailsPresented(mHotel, getSession().getCheckInDate(), getSession().getSelectedNumberOfNights());
		
		// Banner
		if (!TextUtils.isEmpty(mHotel.getDescription())) {
			// The banner row appears only for hotels with a non-empty description, and its image
			// request is tagged with the activity class.
			addSection(R.layout.hotel_detail_banner);

			int purple = mContext.getResources().getColor(R.color.hotel_detail_purple_colorize);
			HotelDetailsBanner.bannerRequestor(mContext, mHotel.getPhotos().getBanner(context), mWidth, purple)
					.tag(mContext.getClass()).fetch();
		}
        // These final fields are assigned last, after the presenter call above.
        mHeaderHeight = headerHeight;
        mGallery = new WeakReference<>(gallery);
	}

	@Override
	public int getCount() {
		return mLayouts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The LAYOUTS index is unique per shown section, which is why hasStableIds can return
		// true.
		return layoutIndexForPosition(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// View type equals the LAYOUTS index, so a recycled convertView always has the layout this
		// position needs.
		return layoutIndexForPosition(position);
	}
	
    @Override
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header, map, discount modules, location rating and banner rows are not clickable; every
		// other section is.
		int layoutID = LAYOUTS[layoutIndexForPosition(position)];
		switch (layoutID) {
			case R.layout.hotel_detail_header:
			case R.layout.hotel_detail_map:
			case R.layout.hotel_detail_loyalty_module:
			case R.layout.hotel_detail_georate_module:
            case R.layout.hotel_detail_aces_module:
            case R.layout.hotel_detail_aces_module_below_amenities:
            case R.layout.hotel_detail_location_rating:
            case R.layout.hotel_detail_banner:
				return false;

			default:
				return true;
		}
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutID = LAYOUTS[layoutIndexForPosition(position)];
		if (null == convertView) {
			// Reuse is safe without type checks because the list only hands back views of the same
			// view type.
			convertView = mInflater.inflate(layoutID, parent, false);
		}
		
		switch (layoutID) {
			case R.layout.hotel_detail_hotel_name:
				((HotelDetailsHotelName) convertView).prepare(mRoom);				
				break;
			case R.layout.hotel_detail_header:
				// Forces the header row to the height the caller passed in.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
				final GestureDetector gestureDetector = new GestureDetector(getContext(), 
						new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						// Reports a scroll only when horizontal movement dominates, e.g. distanceX
						// 30 against distanceY 10 returns true, 10 against 30 returns false.
						return Math.abs(distanceX) > Math.abs(distanceY);
					}
					
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							float velocityY) {
						return Math.abs(velocityX) > Math.abs(velocityY);
					}
				});
				convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getActionMasked()) {
							case MotionEvent.ACTION_DOWN:
								// DOWN is fed to the detector so it has a starting point for later
								// MOVE events.
								gestureDetector.onTouchEvent(event);
								break;
							case MotionEvent.ACTION_MOVE:
								// On a mostly horizontal move the parent list is told not to
								// intercept, so the swipe reaches the gallery instead of scrolling
								// the list.
								if (gestureDetector.onTouchEvent(event))
									v.getParent().requestDisallowInterceptTouchEvent(true);
								break;
							default:
								break;
						}
						// Every touch on the header is forwarded to the gallery, and its result
						// decides whether the event is consumed.
						return mGallery.get().onTouchEvent(event);
					}
				});
				break;
			case R.layout.hotel_detail_loyalty_module:
				((HotelDetailsLoyaltyModule) convertView).prepare(getSession().getProfile().getLoyalty(), mIsShowingWeather);
				if (!mLoyaltyModuleTracked) {
					mLoyaltyModuleTracked = true;
					Analytics.trackHotelDetailsDiscountModuleViewed("app.booking.hotel_details.discount_module.viewed",
							mContext.getApplicationContext(), mRoom);
				}
				break;
			case R.layout.hotel_detail_georate_module:
				((HotelDetailsGeoRateModule) convertView).prepare(mIsShowingWeather);
				if (!mGeoRateModuleTracked) {
					mGeoRateModuleTracked = true;
					Analytics.trackHotelDetailsDiscountModuleViewed("app.booking.hotel_details.discount_module.viewed",
							mContext.getApplicationContext(), mRoom);
				}
				break;				
			case R.layout.hotel_detail_aces_module:
			case R.layout.hotel_detail_aces_module_below_amenities:
				((HotelDetailsAcesModule) convertView).prepare(mRoom, mIsShowingWeather);
				if (!mAcesModuleTracked) {
					mAcesModuleTracked = true;
					Analytics.track("app.booking.hotel_details.aces.viewed",mContext.getApplicationContext());
				}
				break;
			case R.layout.hotel_details_amenities:
				((HotelDetailsAmenities) convertView).prepare(mHotelProfile, mHotel);
				break;
			case R.layout.hotel_details_fine_print:
				((HotelDetailsFinePrint) convertView).prepare(mHotelProfile, mRoom);
				break;
			case R.layout.hotel_detail_value_adds:
				((HotelDetailsValueAdds) convertView).prepare(mRoom.getValueAdds());
				break;
			case R.layout.hotel_detail_weather_forecast:
				WeatherForecastView wfv = (WeatherForecastView) convertView;
				// mHotelProfile is set before this row can exist, since the weather section is
				// only added in onHotelProfileReceived.
				if (mHotelProfile.hasWeatherDescription())
					wfv.prepare(mHotelProfile.getWeatherForecast(), mHotelProfile.getWeatherDescription());
				else
					wfv.prepare(mHotelProfile.getWeatherForecast());
				break;
			case R.layout.hotel_detail_map:
				HotelDetailsMap hdm = (HotelDetailsMap) convertView;
				hdm.prepare(mRoom.getHotel());
				break;
			case R.layout.hotel_detail_banner:
				HotelDetailsBanner heb = (HotelDetailsBanner) convertView;
				heb.prepare(mHotel, mWidth);
				break;
			case R.layout.hotel_detail_why_we_like_it:
				((HotelDetailsWhyWeLikeIt) convertView).prepare(mRoom.getValueAdds(), mHotelProfile);
				break;
            case R.layout.hotel_detail_location_rating:
                ((HotelDetailsLocationRating) convertView).prepare((mHotel));
                break;
            case R.layout.hotel_detail_booker_reviews:
                ((HotelDetailsBookerReviews) convertView).prepare(mHotelProfile);
                break;
            case R.layout.hotel_detail_booker_photos:
                HotelDetailsBookerPhotos photos = (HotelDetailsBookerPhotos) convertView;
                // Passes the booker photo count, or 0 when the list is empty, so the row can size
                // its view-all entry.
                photos.prepare(mHotelProfile, mPhotosUploadPresenter, new HotelDetailsBookerPhotos.PhotoSelectedObserver() {
                    @Override
                    public void onViewAll() {
                        openBookerGallery();
                        Analytics.track("booker_photos.all_photos.tapped", mContext.getApplicationContext(), mRoom);
                    }

                    @Override
                    public void onPhotoSelected(int index, View v) {
                        // A tap on a single photo opens the full-screen viewer at that index with
                        // a scale-up animation from the tapped view, and only when photos exist.
                        if (!Utilities.isEmpty(mBookerPhotos.getPhotos())) {
                            Bundle options = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
                            mContext.startActivity(FullScreenBookerPhotoActivity.launchIntent(mContext, mBookerPhotos, index, true, "hotel_details"), options);
                        }
                    }
                }, !Utilities.isEmpty(mBookerPhotos.getPhotos()) ? mBookerPhotos.getPhotos().size() : 0);
                break;
		}
		
		return convertView;
	}
	
	@Override
	public void onHotelProfileReceived(HotelProfile hotelProfile) {
		// Callback from the presenter; stores the profile and booker photos that later getView
		// calls read.
		mHotelProfile = hotelProfile;
		mBookerPhotos = hotelProfile.getBookerPhotos();
		Session session = getSession();
		final RentaDexApplication app = (RentaDexApplication) getContext().getApplicationContext();
		// The details view analytics event is sent only while the session still has a selected
		// room.
		if (session.hasSelectedRoom()) {
			Analytics.trackHotelDetailsViewed("app.booking.hotel_details", app, mRoom.isAcesEnabled(), mHotel,
					session.getSelectedNumberOfNights(), session.getSelectedRoom(), hotelProfile.getWeatherForecast(),
					mHotelStats, mIsFavorite, mFromNearbyMarket);
		}
		addSection(R.layout.hotel_details_amenities);
		addSection(R.layout.hotel_details_fine_print);
        // Each conditional section is either added or removed, so a later call with a different
        // profile leaves the list consistent.
        if(hotelProfile.getWhyWeLikeIt().getLineItems().size() > 0) {
            addSection(R.layout.hotel_detail_why_we_like_it);
        } else {
            removeSection(R.layout.hotel_detail_why_we_like_it);
        }

        addSection(R.layout.hotel_detail_booker_photos);

        HotelProfile.ReviewDetails reviewDetails = hotelProfile.getReviewDetails();
        if (reviewDetails == null || reviewDetails.getCustomerReviews() == null || reviewDetails.getCustomerReviews().size() <= 0) {
            removeSection(R.layout.hotel_detail_booker_reviews);
        } else {
            addSection(R.layout.hotel_detail_booker_reviews);
        }
        
		Date checkInDate = getSession().getCheckInDate();
		// Weather counts as not current unless the current market equals the user's location
		// market, check-in is today in that market's time zone, and the stay is one night.
		// Example: a local one-night stay from today gives false and hides the forecast; a stay in
		// another market gives true.
		boolean isNotCurrentWeather = session.hasCurrentMarket()
				&& !(session.getCurrentMarket().equals(session.getCurrentLocationMarket())
					&& DateUtils.isToday(checkInDate, session.getCurrentMarket().getTimeZone(),
							session.getServerTime(true))
					&& session.getSelectedNumberOfNights() == 1);
		
		// Without a current market in the session, isNotCurrentWeather is false and the forecast
		// is never shown.
		mIsShowingWeather = hotelProfile.hasWeatherForecast() && isNotCurrentWeather;
		if (mIsShowingWeather) {
			addSection(R.layout.hotel_detail_weather_forecast);
		} else {
			removeSection(R.layout.hotel_detail_weather_forecast);	
		}

		if (mRoom.isAcesEnabled() && !ApptimizeUtil.dynamicString("acesModuleDesign").equals("none")) {
			// A dynamic flag picks whether the ACES module sits above or below the amenities; both
			// layouts bind the same way in getView.
			int acesLayout = ApptimizeUtil.dynamicBool("showAcesModuleBeneathAmenities") ?
					R.layout.hotel_detail_aces_module_below_amenities : R.layout.hotel_detail_aces_module;
			addSection(acesLayout);
		}
		
		if (mRoom.isLoyaltyEnabled()) {
			addSection(R.layout.hotel_detail_loyalty_module);
		} else {
			removeSection(R.layout.hotel_detail_loyalty_module);
		}
		
		if (mRoom.isGeoRateDeal()) {
		    addSection(R.layout.hotel_detail_georate_module);
		} else {
		    removeSection(R.layout.hotel_detail_georate_module);
		}

		// Refreshes the list once after all section changes so the new rows appear together.
		notifyDataSetChanged();
	}
	
	@Override
	public Context getContext() {
		return mContext;
	}
	
	@Override
	public void onError(RentaDexException e) {
		LogUtils.error(e);
		// A dialog is shown only while the activity is still alive; the message travels in the
		// args bundle for dialog id 2.
		if (!((Activity) mContext).isFinishing()) {
			Bundle args = new Bundle();
			args.putString("DIALOG_HOTEL_PROFILE_FETCH_FAILED_MESSAGE_KEY", e.getMessage());
			((Activity) mContext).showDialog(2, args);
		}
	}
	
	@Override
	public Session getSession() {
		RentaDexApplication app = (RentaDexApplication) mContext.getApplicationContext();
		return app.getSession();
	}

	private void addSection(int layoutId) {
		// Keyed by table index, so adding an existing section overwrites its entry instead of
		// making a duplicate row.
		mLayouts.append(LAYOUT_MAP.get(layoutId), layoutId);
	}
	
	private void removeSection(int layoutId) {
		int layoutIdx = LAYOUT_MAP.get(layoutId);
		// A missing section reads as -1, so removing a section that is not shown does nothing.
		if (mLayouts.get(layoutIdx, -1) != -1)
			mLayouts.delete(layoutIdx);
	}
	
	private int layoutIndexForPosition(int position) {
		// Turns a list position into a LAYOUTS index through the sorted keys of mLayouts.
		return mLayouts.keyAt(position);
	}

    void openBookerGallery() {
        // Opens the booker photo grid only when there are photos, passing the photo set, title and
        // source screen as extras.
        if (!Utilities.isEmpty(mBookerPhotos.getPhotos())) {
            Intent intent = new Intent(mContext, HotelBookerPhotoActivity.class);
            intent.putExtra("EXTRA_PHOTOS", mBookerPhotos);
            intent.putExtra("EXTRA_TITLE", getContext().getString(R.string.booker_photos_grid_title));
            intent.putExtra("EXTRA_SOURCE", "hotel_details");
            mContext.startActivity(intent);
        }
    }
}
