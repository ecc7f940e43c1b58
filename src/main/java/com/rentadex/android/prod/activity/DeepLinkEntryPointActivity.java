/*
 * Routes an incoming deep-link URI to the right screen. onCreate normalizes the URI and sends
 * invite links straight to the main activity; for other links it reads a market id and an optional
 * hotel id from the path segments. The market is resolved from the session's cached market
 * response or, when there is none, from MarketListPresenter, whose reply arrives in
 * onAllCitiesResponseReceived. With a hotel id, HotelListPresenter's reply arrives in
 * onRoomResponseReceived. Market, room, check-in date and night count go into the session, then
 * goToNextActivity starts mDestinationIntent and finishes. Any failed lookup sends the user home
 * and finishes early, which is why callers check isFinishing after each ensure step.
 */
package com.rentadex.android.prod.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity;
import com.rentadex.android.prod.activity.hotels.HotelListActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.MarketResponse;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.presenters.HotelListPresenter;
import com.rentadex.android.prod.presenters.MarketListPresenter;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IHotelListView;
import com.rentadex.android.prod.views.IMarketListView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeepLinkEntryPointActivity extends RentaDexActivity implements IHotelListView, IMarketListView {
	private static final int ACTION_BAR_DISPLAY_OPTIONS = 2;
	private static final String CHECK_IN_DATE = "checkInDate";
	private static final String CHECK_OUT_DATE = "checkOutDate";
	public static final String EXTRA_SHOULD_SKIP_ALL_INTERRUPTIONS = "SHOULD_SKIP_ALL_INTERRUPTIONS";
	private static final String HOTEL_TONIGHT = "rentadex";
	private static final String HOTEL = "hotel";
	private static final String NUM_NIGHTS = "numNights";
	private static final String MARKET = "market";
	private static final String MARKET_LINK = "android-app://com.rentadex.android.prod/https/rentadex.com/market/%s/fcf";
	private static final String INVITE = "invite";
	private static final String FIRST_CLICK_FREE = "fcf";

	private Date mCheckInDate;
	private int mNumNights;
	private String mMarketId;
	private String mHotelId;
	private View mProgressView;
	private TextView mErrorTextView;
	private Intent mDestinationIntent;
	private Uri mUri;

	/**
	 * Formats the market's id into MARKET_LINK, giving a link whose last path segment is
	 * FIRST_CLICK_FREE.
	 */
	public static Uri marketLink(Market market) {
	    return Uri.parse(String.format(MARKET_LINK, market.getId()));
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		if (hasSignedInAccount()) {
		    Analytics.identifyUser(this, getSession().getCustomer(), getSession().mPerksStatus);
		}

		// A null or empty referrer leaves the session's stored launch referrer unchanged.
		final String launchReferrer = getReferrer() != null ? getReferrer().toString() : null;
		if (!TextUtils.isEmpty(launchReferrer)) {
			getSession().setMLaunchReferrer(launchReferrer);
		}

		ensureUri();
		final List<String> pathSegments = mUri.getPathSegments();
		// Invite links skip market resolution entirely; the tab passed back depends on the
		// showInviteTab dynamic flag.
		if (pathSegments.size() >= 1 && pathSegments.get(0).equals(INVITE)) {
			final int returnTab = ApptimizeUtil.dynamicBool("showInviteTab") ?
				103 : 101;
			ActivityUtils.goBackToMainActivityAndSelectTab(this, returnTab);
		} else {
			// On a path without a market id, ensureMarketId has already finished the activity, so
			// nothing after it may run in that case.
			ensureMarketId();

			if (isFinishing()) {
				return;
			}

			ensureHotelId();

			// The layout must be set before initActionBarAndProgressView looks up its views, and
			// both must happen before any presenter call whose onError writes to mErrorTextView.
			setContentView(R.layout.deep_link_entry_point_activity);

			initActionBarAndProgressView();

			// With no cached market list, the flow continues in onAllCitiesResponseReceived once
			// the markets arrive.
			if (getSession().getLastMarketResponse() == null) {
			    new MarketListPresenter(this).getMarkets();
			} else {
			    ensureSelectedMarket(getSession().getLastMarketResponse());
			    if (isFinishing()) {
			        return;
			    }
			    if (mHotelId != null) {
			        // The room reply arrives in onRoomResponseReceived, which chooses the hotel
			        // details screen.
			        new HotelListPresenter(this).getRooms(null, getSession().selectedMarket,
			                    null, null, getSession().getCheckInDate(), false,
			                    1, getSession().mSelectedCollection, getSession().getMSelectedCollectionType());
			    } else {
			        // Without a hotel id the destination stays the one ensureMarketId chose; the
			        // check-in date and night count are stored in the session first.
			        ensureCheckInDate();
			        ensureNumNights();
			        goToNextActivity();
			    }
			}
		}
	}

	/**
	 * Parses the intent's data string into mUri once; with no data string mUri stays null.
	 */
	private void ensureUri() {
		if (mUri == null && getIntent().getDataString() != null) {
			mUri = Uri.parse(getIntent().getDataString());
			// Handle deep links of the form rentadex://market/:marketId
			// where ["host"], ["pathSegments"] would otherwise be ["market"], [":marketId"]
			if (mUri.getScheme().equals(HOTEL_TONIGHT) &&
					(mUri.getHost().equals(MARKET) || mUri.getHost().equals(INVITE))) {
				// With host market and path /42, the rebuilt path is market/42, so the segments
				// become market and 42, the same form the other ensure methods read.
				Uri.Builder uriBuilder = mUri.buildUpon();
				uriBuilder.path(mUri.getHost() + mUri.getPath());
				mUri = uriBuilder.build();
			}
		}
	}

	/**
	 * Reads checkInDate as an ISO 8601 date. When the parameter is absent, the session still
	 * receives a null date, and because mCheckInDate stays null a later call repeats the lookup.
	 */
	private void ensureCheckInDate() {
	    if (mCheckInDate == null) {
	        if (mUri.getQueryParameter(CHECK_IN_DATE) != null) {
	            String dateString = mUri.getQueryParameter(CHECK_IN_DATE);
	            mCheckInDate = DateUtils.parseIso8601Date(dateString, Locale.US);
	        }
	        getSession().setCheckInDate(mCheckInDate, false);
	    }
	}

	/**
	 * Takes the night count from the check-in and check-out dates when both are present, otherwise
	 * from numNights, and always stores at least 1 in the session.
	 */
	private void ensureNumNights() {
	    if (mNumNights <= 0) {
	        // The check-in date must be known first because the day count starts from it.
	        ensureCheckInDate();
	        if (mCheckInDate != null && mUri.getQueryParameter(CHECK_OUT_DATE) != null) {
	            Time checkInTime = new Time();
	            checkInTime.set(mCheckInDate.getTime());
	            // Both times are pinned to noon, so the time-of-day part of the parsed dates
	            // cannot change the count.
	            checkInTime.hour = 12;
	            checkInTime.minute = 0;
	            checkInTime.second = 0;

	            String dateString = mUri.getQueryParameter(CHECK_OUT_DATE);
	            Time checkOutTime = new Time();
	            checkOutTime.set(DateUtils.parseIso8601Date(dateString, Locale.US).getTime());
	            checkOutTime.hour = 12;
	            checkOutTime.minute = 0;
	            checkOutTime.second = 0;

	            // Counts whole days by stepping check-in forward one day at a time, so a check-out
	            // three days after check-in ends the loop after 3 steps. A check-out on or before
	            // check-in skips the loop and leaves the count at 0.
	            if (Time.compare(checkInTime, checkOutTime) < 0) {
	                mNumNights = 0;
	                while (checkOutTime.after(checkInTime)) {
	                    mNumNights++;
	                    checkInTime.monthDay++;
	                    // normalize carries an overflowing monthDay into the next month or year.
	                    checkInTime.normalize(true);
	                }
	            }
	        } else if (mUri.getQueryParameter(NUM_NIGHTS) != null) {
	            try {
	                mNumNights = Integer.parseInt(mUri.getQueryParameter(NUM_NIGHTS));
	            } catch (NumberFormatException e) {
	                LogUtils.error(e);
	            }
	        }
	        // A count that is zero, negative or missing falls back to one night.
	        if (mNumNights <= 0) {
	            mNumNights = 1;
	        }
	        getSession().setSelectedNumberOfNights(mNumNights);
	    }
	}

	private void initActionBarAndProgressView() {
		getSupportActionBar().setDisplayOptions(ACTION_BAR_DISPLAY_OPTIONS);
		mProgressView = findViewById(R.id.progressLayout);
		// The progress view stays visible until the flow leaves the screen or setErrorMessage
		// hides it.
		mProgressView.setVisibility(View.VISIBLE);
		mErrorTextView = findViewById(R.id.error_text);
	}

	private void ensureMarketId() {
		if (mMarketId == null) {
			ensureUri();
			List<String> pathSegments = mUri.getPathSegments();
			// Expects market, then the id, then optionally hotel with its id, or fcf as the third
			// segment.
			if (pathSegments.size() > 1 && pathSegments.get(0).equals(MARKET)) {
				mMarketId = pathSegments.get(1);
				// Tablets go to HotelListActivity and phones to HomeActivity; a matched hotel
				// later replaces this intent.
				if (getRuntimeInformation().isTablet) {
				    mDestinationIntent = new Intent(this, HotelListActivity.class);
				} else {
				    mDestinationIntent = new Intent(this, HomeActivity.class);
				}

				if (pathSegments.size() > 2 && pathSegments.get(2).equals(FIRST_CLICK_FREE)) {
					mDestinationIntent.putExtra(EXTRA_SHOULD_SKIP_ALL_INTERRUPTIONS, true);
				}
			} else {
			    // A path that does not start with market sends the user to the home screen showing
			    // all markets and finishes the activity.
			    Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_LONG).show();
			    trackBadUrl(mUri);
			    mDestinationIntent = ActivityUtils.homeActivityIntent(this);
			    mDestinationIntent.putExtra("show_all_markets", true);
			    goToNextActivity();
			}
		}
	}

	private void ensureHotelId() {
		if (mHotelId == null) {
			ensureUri();
			List<String> pathSegments = mUri.getPathSegments();
			// We're looking for /market/:marketId/hotel/:hotelId
			if (pathSegments.size() > 3 && pathSegments.get(2).equals(HOTEL)) {
				// Without a fourth segment mHotelId stays null, so the caller skips the room
				// lookup.
				mHotelId = pathSegments.get(3);
			}
		}
	}

	private void ensureSelectedMarket(MarketResponse response) {
	    ensureMarketId();
	    // The market found here becomes the session's selected market, which the room lookup later
	    // reads.
	    Market market = response.findMarketById(mMarketId);
	    if (market != null) {
	        getSession().setSelectedMarket(market);
	    } else {
	        // On a miss the user lands on the home screen showing all markets and the activity
	        // finishes; callers check isFinishing next.
	        Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_LONG).show();
	        trackBadUrl(mUri);

	        mDestinationIntent = ActivityUtils.homeActivityIntent(this);
	        mDestinationIntent.putExtra("show_all_markets", true);
	        goToNextActivity();
	    }
	}

	private void ensureSelectedRoom(RoomResponse response) {
        ensureHotelId();
        Room room = response.findRoomByHotelId(mHotelId);
        if (room != null) {
            getSession().setSelectedRoom(room);
            // Replaces the market-level destination chosen in ensureMarketId.
            mDestinationIntent = new Intent(this, HotelDetailsActivity.class);
        } else {
            Toast.makeText(this, R.string.hotel_not_found, Toast.LENGTH_LONG).show();
            trackBadUrl(mUri);
            // Send to the home page on hotel validation error.
            mDestinationIntent = new Intent(this, HomeActivity.class);
            goToNextActivity();
        }
	}

	private void goToNextActivity() {
		// The isFinishing guard makes repeat calls harmless: once a fallback has finished the
		// activity, a later call starts nothing. A null intent just finishes.
		if (!isFinishing()) {
			if (mDestinationIntent != null) {
				startActivity(mDestinationIntent);
			}
			finish();
		}
	}

	private void setErrorMessage(String msg) {
		// Valid only after initActionBarAndProgressView has set both views.
		mProgressView.setVisibility(View.GONE);
		mErrorTextView.setText(msg);
		mErrorTextView.setVisibility(View.VISIBLE);
	}

	private void trackBadUrl(Uri uri) {
	    if (uri != null) {
	        Analytics.track("app.deep_link.error", this, new kotlin.Pair<>("url", uri.toString()));
	    }
	}

	@Override
	public void onRoomResponseReceived(RoomResponse response) {
		ensureSelectedRoom(response);
		// When ensureSelectedRoom has already taken the home fallback, this call does nothing
		// because the activity is finishing.
		goToNextActivity();
	}

	@Override
	public void onMarketWatchCreated(MarketWatch response) {
		// No-op
	}

	@Override
	public void onCreateMarketWatchFailed(RentaDexException ex) {
		// No-op
	}

    @Override
    public void onMarketWatchDeleted(MarketWatch marketWatch) {
        // no-op
    }

	@Override
    public void onDeleteMarketWatchFailed(RentaDexException ex) {
        // no-op
    }

    @Override
    public void onAllCitiesResponseReceived(MarketResponse response) {
        // Repeats the cached-response branch of onCreate once the market list arrives.
        ensureSelectedMarket(response);
        ensureHotelId();
        if (isFinishing()) {
            return;
        }
        if (mHotelId != null) {
            new HotelListPresenter(this).getRooms(null, getSession().selectedMarket,
                        null, null, getSession().getCheckInDate(), false,
                        1, getSession().mSelectedCollection, getSession().getMSelectedCollectionType());
        } else {
            ensureCheckInDate();
            ensureNumNights();
            goToNextActivity();
        }
    }

    @Override
    public void onSuggestedCitiesResponseReceived(List<Market> response) {
        // no-op
    }

    @Override
    public void onNearbyMarketsReceived(Market primaryMarket, List<RoomResponse.NearbyMarketSuggestion> suggestions, String title, boolean hasAnyInventory) {
        // no-op
    }

    @Override
	public void onError(RentaDexException ex) {
		// Errors from either presenter leave the activity open, showing the message in place of
		// the progress view.
		setErrorMessage(ex.getMessage());
	}

}
