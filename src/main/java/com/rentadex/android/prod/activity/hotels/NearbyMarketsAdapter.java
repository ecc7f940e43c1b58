/*
 * Shows a horizontally sized list of nearby market suggestions, each card carrying the market's
 * name, a background image with a colour overlay, and a distance with a car or airplane icon. The
 * adapter fixes every card to the width and height given at construction and hands each suggestion
 * to its view holder, which formats the distance and loads the image. The holder is itself the
 * image library's load target, so it swaps the placeholder, gradients and title opacity as the
 * load progresses. A tap wraps the suggestion's id, name and timezone in a FakeMarket and passes
 * it to the listener.
 */
package com.rentadex.android.prod.activity.hotels;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.escape.FakeMarket;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.EscapeItemLayout;
import com.rentadex.android.prod.controls.RentaDexPicassoDrawable;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.MapUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

class NearbyMarketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final List<RoomResponse.NearbyMarketSuggestion> mNearbyMarkets;
	private final NearbyMarketSelectedListener mListener;
	private final int mWidth;
	private final int mHeight;

	private double mMarketLat;
	private double mMarketLong;

	NearbyMarketsAdapter(List<RoomResponse.NearbyMarketSuggestion> nearbyMarkets, int width, int height,
						 NearbyMarketSelectedListener listener)
	{
		mNearbyMarkets = nearbyMarkets;
		mWidth = width;
		mHeight = height;
		mListener = listener;
	}

	/**
	 * Every card gets the fixed mWidth by mHeight size, and the overlay colour is read here so the
	 * holder can build image URLs without a context lookup.
	 */
	@Override @SuppressLint("ViewHolder") public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_nearby_market, parent, false);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = mWidth;
		params.height = mHeight;
		int backgroundOverlay = ContextCompat.getColor(parent.getContext(), R.color.escape_item_overlay);
		return new NearbyMarketViewHolder(v, mWidth, mHeight, backgroundOverlay);
	}

	@Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
	{
		// The click listener captures this suggestion, so a tap reports the market that was bound
		// at that moment.
		final RoomResponse.NearbyMarketSuggestion market = mNearbyMarkets.get(position);
		((NearbyMarketViewHolder) holder).setMarket(market);
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				marketTapped(market, holder.getAdapterPosition());
			}
		});

	}

	@Override public int getItemCount()
	{
		return mNearbyMarkets.size();
	}

	public void setMarket(@NonNull Market market)
	{
		mMarketLat = market.getLatitude();
		mMarketLong = market.getLongitude();
	}

	/**
	 * Compared after any mile conversion, so below 50 of the shown unit one decimal is kept: in a
	 * non-US locale 30.46 km shows as 30.5, while 120.4 km shows as 120.
	 */
	static final int DISTANCE_TO_SHOW_DECIMAL = 50;
	/**
	 * Compared in kilometres, before any mile conversion; a suggestion at 600 km gets the airplane
	 * icon, one at 500 km the car.
	 */
	static final double MAXIMUM_DRIVING_DISTANCE = 563.2704; //KM

	/**
	 * Because the holder is the load target, the callbacks below always act on the card this
	 * holder currently shows.
	 */
	private static class NearbyMarketViewHolder extends RecyclerView.ViewHolder implements Target
	{
		private final int mWidth;
		private final int mHeight;
		private final int mBackgroundOverlay;
		public final TextView mName;
		final TextView mTravelDistance;
		final ImageView mTravelMethod;

		NearbyMarketViewHolder(View itemView, int width, int height, int backgroundOverlay)
		{
			super(itemView);
			mName = itemView.findViewById(R.id.title);
			mTravelDistance = itemView.findViewById(R.id.travel_time);
			mTravelMethod = itemView.findViewById(R.id.travel_method);
			itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			mWidth = width;
			mHeight = height;
			mBackgroundOverlay = backgroundOverlay;
		}

		void setMarket(RoomResponse.NearbyMarketSuggestion market)
		{
			mName.setText(market.getDisplayName());

			// The image URL asks for an image at the card's exact size with the overlay colour
			// applied.
			String url = ImageUtils.formatImageryColorOverlayUrl(market.getImage(), mWidth, mHeight,
					mBackgroundOverlay);
			RequestCreator requestor;
			// Low-RAM devices go through ImageUtils.downloadEfficientBitmap; other devices use the
			// application's shared Picasso instance.
			if (!Utilities.isLowRamDevice(itemView.getContext()))
			{
				requestor = ((RentaDexApplication)itemView.getContext()
						.getApplicationContext()).getPicasso().load(url);
			}
			else
			{
				requestor = ImageUtils.downloadEfficientBitmap(itemView.getContext(), url);
			}
			requestor.placeholder(ContextCompat.getDrawable(itemView.getContext(),
					R.drawable.city_search_placeholder_wide)).into(this);

			double distance = market.getDistance();
			// A distance of zero or less hides both the distance text and the travel icon.
			if (distance > 0)
			{
				//car icon within driving distance (in km), airplane beyond it
				int drivingMethod = R.drawable.ic_car;
				if (distance > MAXIMUM_DRIVING_DISTANCE)
				{
					drivingMethod = R.drawable.ic_airplane;
				}

				String distanceMetric;
				// Only a default locale exactly equal to Locale.US switches to miles; for example,
				// en_GB or es_US keep kilometres.
				if (Locale.getDefault().equals(Locale.US))
				{
					distance = MapUtils.convertKilometersToMiles(distance);
					distanceMetric = itemView.getContext().getString(R.string.miles);
				}
				else
				{
					//International
					distanceMetric = itemView.getContext().getString(R.string.kilometers);
				}
				// Grouping and decimal separators follow the default locale.
				NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
				numberFormat.setMaximumFractionDigits(distance < DISTANCE_TO_SHOW_DECIMAL ? 1 : 0);
				String distanceText = numberFormat.format(distance);

				mTravelDistance.setText(itemView.getContext()
						.getString(R.string.distance_format, distanceText, distanceMetric));
				mTravelMethod.setImageResource(drivingMethod);
				mTravelDistance.setVisibility(View.VISIBLE);
				mTravelMethod.setVisibility(View.VISIBLE);
			}
			else
			{
				mTravelDistance.setVisibility(View.GONE);
				mTravelMethod.setVisibility(View.GONE);
			}

		}

		@Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
		{
			// The loaded bitmap is layered with the card's current background, which is the
			// placeholder set in onPrepareLoad.
			RentaDexPicassoDrawable drawable =
					new RentaDexPicassoDrawable(itemView.getContext(), bitmap, itemView.getBackground());
			Utilities.setBackgroundCompat(itemView, drawable);
			((EscapeItemLayout)itemView).enableGradients();
			mName.animate().alpha(1f);
		}

		@Override public void onBitmapFailed(Drawable errorDrawable)
		{
			// On failure the placeholder stays as background and the title, hidden during loading,
			// is shown at once without fading.
			mName.setAlpha(1f);
		}

		@Override public void onPrepareLoad(Drawable placeHolderDrawable)
		{
			Utilities.setBackgroundCompat(itemView, placeHolderDrawable);
			((EscapeItemLayout) itemView).disableGradients();
			// The title stays transparent until the image arrives, then onBitmapLoaded fades it
			// in.
			mName.setAlpha(0f);
		}
	}

	void marketTapped(RoomResponse.NearbyMarketSuggestion tappedMarket, int position)
	{
		mListener.onNearbyMarketSelected(
				new FakeMarket(tappedMarket.getId(), tappedMarket.getDisplayName(), tappedMarket.getTimezone()));
	}
}
