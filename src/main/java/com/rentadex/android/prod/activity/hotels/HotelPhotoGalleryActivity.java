/*
 * Shows a full-screen, swipeable gallery of photos passed in the launching intent, together with
 * the room, place and start index, and records the last page shown in the activity result.
 * onCreate builds the presenter, then a ViewPager whose adapter creates one GalleryImageFragment
 * per photo; page selections go to the presenter, which updates the view through setCurrentPage
 * and onPageDisplayed. Single taps toggle the system bars through SystemUiHelper, whose visibility
 * callback slides the toolbar in or out. Every image request is tagged with the activity class, so
 * onResume, onPause and onDestroy can resume, pause and cancel all gallery downloads together. Bus
 * events are received only between onResume and onPause.
 */
package com.rentadex.android.prod.activity.hotels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.activity.account.UserProfileActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.GradientImageView;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.RefreshRoomsEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.BookerPhoto;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.model.Photos.GalleryPhoto;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.presenters.HotelListPresenter;
import com.rentadex.android.prod.presenters.HotelPhotoGalleryPresenter;
import com.rentadex.android.prod.presenters.IHotelPhotoGalleryPresenter;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.OptionsMenuManager;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.util.systemui.SystemUiHelper;
import com.rentadex.android.prod.views.IHotelPhotoGalleryView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.LinkedList;
import java.util.List;

public class HotelPhotoGalleryActivity extends RentaDexFragmentActivity implements SystemUiHelper.OnVisibilityChangeListener, IHotelPhotoGalleryView {

	/**
	 * onDown returns true so the detector keeps receiving the rest of the gesture and can confirm
	 * a single tap; a confirmed tap flips the bars and re-arms the 2000 ms auto-hide, so bars
	 * shown by a tap hide again on their own.
	 */
	class TapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			mSystemUi.toggle();
			mSystemUi.delayHide(SYSTEM_UI_HIDE_DELAY);
			return true;
		}
	}

	/**
	 * Copies the given list into its own LinkedList, so later changes to the caller's list do not
	 * change the page count. The screen size is read once and used as the target size of every
	 * page's image URL.
	 */
	public static class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		private final int mHeight;
		private final Picasso mPicasso;
		private LinkedList<GalleryPhoto> photos;
		private final int mWidth;


		public PhotoPagerAdapter(HotelPhotoGalleryActivity activity, final List<GalleryPhoto> photos) {
			super(activity.getSupportFragmentManager());
			this.photos = new LinkedList<>(photos);
			// Index 0 of the returned array is taken as the width and index 1 as the height.
			int[] screenSize = Utilities.getScreenSize(activity);
			mWidth = screenSize[0];
			mHeight = screenSize[1];
			mPicasso = ((RentaDexApplication) activity.getApplicationContext()).getPicasso();
		}


		@Override
		public Fragment getItem(int position) {
			// The pager calls this only when a page has no fragment yet, so each call builds a
			// fresh fragment from the photo at that position.
			GalleryPhoto photo = photos.get(position);
			return GalleryImageFragment.newInstance(photo, mWidth, mHeight);
		}


		@Override
		public int getCount() {
			return photos.size();
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object fragment) {
			// The cast holds because getItem only ever creates GalleryImageFragment instances.
			super.destroyItem(container, position, fragment);

			// Cancel the bitmap downloader if it is still running.
			((GalleryImageFragment) fragment).cancelRequest(mPicasso);
		}

		/**
		 * Builds the Screen that will hold each Room Photo
		 */
		public static class GalleryImageFragment extends Fragment {

			/**
			 * These keys must match between newInstance, which writes the arguments, and onCreate,
			 * which reads them back.
			 */
			private static final String EXTRA_PHOTO = "photo";
			private static final String EXTRA_WIDTH = "width";
			private static final String EXTRA_HEIGHT = "height";

			GradientImageView mGalleryImage;
			Photos.GalleryPhoto mPhoto;
			private String mUrl;
			private TextView mInitials;
			private TextView mCaption;

			/**
			 * Values go into the arguments bundle rather than fields, so they are still there when
			 * the fragment manager recreates the fragment from saved state.
			 */
			static GalleryImageFragment newInstance(GalleryPhoto photo, int width, int height) {
				GalleryImageFragment fragment = new GalleryImageFragment();
				Bundle arguments = new Bundle(3);
				arguments.putParcelable(EXTRA_PHOTO, photo);
				arguments.putInt(EXTRA_WIDTH, width);
				arguments.putInt(EXTRA_HEIGHT, height);
				fragment.setArguments(arguments);

				return fragment;
			}


			@Override
			public void onCreate(Bundle icicle) {
				super.onCreate(icicle);
				Bundle arguments = getArguments();
				mPhoto = arguments.getParcelable(EXTRA_PHOTO);
				int width = arguments.getInt(EXTRA_WIDTH);
				int height = arguments.getInt(EXTRA_HEIGHT);
				// The URL is built once per fragment from the photo URL and the screen dimensions
				// handed over by the adapter.
				mUrl = ImageUtils.formatImageryUrl(mPhoto.url, width, height);
			}

			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
				return inflater.inflate(R.layout.fullscreen_booker_photo, container, false);
			}


			/* (non-Javadoc)
			 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
			 */
			@Override
			public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
				super.onViewCreated(view, savedInstanceState);
				mGalleryImage = view.findViewById(R.id.image_view);
				mInitials = view.findViewById(R.id.customer_initials);
				// Initials start hidden and are shown only by bindFeaturedBookerPhoto when both
				// names are present; photos without metadata keep an empty caption and no click
				// handling.
				mInitials.setVisibility(View.GONE);
				mCaption = view.findViewById(R.id.caption); 
				if( mPhoto.hasMetaData()) {
					bindFeaturedBookerPhoto(mPhoto.metaData);
				}
			} 

			/**
			 * Builds a two-line caption: the display name in white, then the time-ago text at
			 * 0.9375 of normal size. The colour span covers 0 to title.length() and the size span
			 * runs from there to the end, so it includes the newline; a 6-character title and a
			 * 10-character subtitle give a 17-character text, white over 0 to 6 and scaled over 6
			 * to 17.
			 */
			public void bindFeaturedBookerPhoto(final BookerPhoto photoInfo) {
				String firstName = photoInfo.getCustomerFirstName();
				String lastName = photoInfo.getCustomerLastName();

				CharSequence title = Utilities.getProfileDisplayName(getContext(), firstName, lastName);
				CharSequence subTitle = DateUtils.getTimeAgo(getActivity(), photoInfo.getTakenAt().toString());
				SpannableString text = new SpannableString(title + "\n" + subTitle);
				RelativeSizeSpan locationSpan = new RelativeSizeSpan(0.9375f);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
				text.setSpan(colorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(locationSpan, title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mCaption.setText(text);

				// Both names are non-empty here, so substring(0,1) takes the first character of
				// each. Tapping the initials or the caption opens the customer's public profile
				// and logs an analytics event; when a name is missing, neither view gets a
				// listener.
				if ( !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
					mInitials.setVisibility(View.VISIBLE);
					String firstInitial = firstName.substring(0,1);
					String lastInitial = lastName.substring(0,1);
					mInitials.setText(getResources().getString(R.string.profile_header_initials, firstInitial, lastInitial));
					View.OnClickListener  profileListener = new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent intent = UserProfileActivity.createIntent(getActivity(), photoInfo.getCustomerPublicProfile(), "user_photo");
							startActivity(intent);
							Analytics.trackBookerPhotoEvent("user_profile.viewed", "user_photo", getContext());
						}
					};

					mInitials.setOnClickListener(profileListener);		
					mCaption.setOnClickListener(profileListener);
				}
				else {
					mInitials.setVisibility(View.GONE);
				}
			}

			@Override
			public void onActivityCreated(Bundle icicle) {
				// Loading starts here, after onViewCreated has set mGalleryImage. The
				// activity-class tag ties this request to the activity's pauseTag, resumeTag and
				// cancelTag calls.
				super.onActivityCreated(icicle);

				RequestCreator downloadBitmap = ImageUtils.downloadEfficientBitmap(getActivity(), mUrl);

				Callback imageLoadCallback = new Callback() {
					@Override
					public void onSuccess() {
						// The gradient is turned on only after a successful load, and only for
						// photos with booker metadata, matching the caption bound in
						// onViewCreated; load errors are ignored.
						if( mPhoto.hasMetaData()) {
							mGalleryImage.enableGradients();
						}
					}
					@Override
					public void onError() {
					}
				};

				downloadBitmap.placeholder(ImageUtils.getPlaceHolder(getActivity())).
				tag(getActivity().getClass()).
				into(mGalleryImage,imageLoadCallback);
			}


			void cancelRequest(Picasso picasso) {

				// Cancels by target view, which stops whatever request is still loading into this
				// fragment's image.
				picasso.cancelRequest(mGalleryImage);
			}

		}

	}

	/**
	 * Intent extra keys; PHOTO_GALLERY_CURRENT_ITEM_EXTRA is read as the starting page and also
	 * written to the result as the last page displayed.
	 */
	public static final String EXTRA_ROOM = "EXTRA_ROOM";

	public static final String PHOTO_GALLERY_EXTRA = "EXTRA_PHOTOS";
	public static final String PHOTO_GALLERY_CURRENT_ITEM_EXTRA = "PHOTO_GALLERY_CURRENT_ITEM_EXTRA";
	public static final String STATUS_BAR_COLOR_EXTRA = "STATUS_BAR_COLOR";

	/**
	 * Milliseconds the system bars stay visible before SystemUiHelper hides them again.
	 */
	static final long SYSTEM_UI_HIDE_DELAY = 2000L;

	private TextView mPageCounter;
	GestureDetectorCompat mGestureDetector;

	IHotelPhotoGalleryPresenter mPresenter;	
	/**
	 * Passed to setResult once in onCreate and then changed on every page display, so the caller
	 * gets whichever page was last displayed.
	 */
	private Intent mResultData;

	SystemUiHelper mSystemUi;
	private Toolbar mToolbar;
	private ViewPager mViewPager;

	private HotelPhotoGalleryPresenter.HotelListListener mHotelListListener;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status bar colour is applied only on Lollipop and later and only when the caller
		// supplied one; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to
		// have an effect.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getIntent().hasExtra(STATUS_BAR_COLOR_EXTRA)) {
			int statusBarColor = getIntent().getIntExtra(STATUS_BAR_COLOR_EXTRA, Color.WHITE);
			Window window = getWindow(); 

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
			window.setStatusBarColor(statusBarColor); 
		}

		this.setContentView(R.layout.hotel_photo_gallery_activity);
		Room room = getIntent().getParcelableExtra(EXTRA_ROOM);
		List<GalleryPhoto> photos = getIntent().getParcelableArrayListExtra(PHOTO_GALLERY_EXTRA);
		Place place = getIntent().getParcelableExtra("PLACE_ARG");
		int initialPhoto = getIntent().getIntExtra(PHOTO_GALLERY_CURRENT_ITEM_EXTRA, 0);
		HotelPhotoGalleryPresenter.AnalyticsModel track = new HotelPhotoGalleryPresenter.AnalyticsModel(this);
		mHotelListListener = new HotelPhotoGalleryPresenter.HotelListListener(this, room);
		HotelListPresenter hotelListPresenter = new HotelListPresenter(mHotelListListener);
		// The presenter receives the same photo list as the adapter, so a presenter page index and
		// a pager position refer to the same photo.
		mPresenter = new HotelPhotoGalleryPresenter(this, place, room, photos, initialPhoto, track, hotelListPresenter);
		mPageCounter = findViewById(R.id.page_counter);

		mViewPager = findViewById(R.id.view_pager);

		// keep one page on either side
		mViewPager.setOffscreenPageLimit(1);
		// and divide them with a gap of 8 dip
		mViewPager.setPageMargin(valueInDipToPixels(8));

		PhotoPagerAdapter photoPageAdapter = new PhotoPagerAdapter(this, photos);
		mViewPager.setAdapter(photoPageAdapter);
		mResultData = new Intent();
		// The result is set before any page is shown, so the activity reports RESULT_OK however it
		// is closed.
		this.setResult(Activity.RESULT_OK, mResultData);

		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			public void onPageSelected(int position) {
				mPresenter.onPageSelected(position);
			}

		});

		mGestureDetector = new GestureDetectorCompat(this, new TapListener());

		// The detector only watches touches; returning false leaves swipes to the ViewPager.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});

		// This activity is passed as the listener, so hide and show changes arrive in
		// onVisibilityChange.
		mSystemUi = new SystemUiHelper(this, 0, 0, this);

		mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		ActionBar actionBar = getSupportActionBar();

		// Up navigation is shown without a title; the position is shown by the page counter view
		// instead.
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		// Called last, after the pager, page counter and toolbar are in place.
		mPresenter.onViewWillShow();
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Schedule a runnable to remove the status and navigation bar after a delay
		mSystemUi.delayHide(SYSTEM_UI_HIDE_DELAY);
		// Registration pairs with the unregister in onPause, so onRefreshRoomsUpdate receives
		// events only while the activity is resumed.
		BusDriver.register(this);
		((RentaDexApplication) getApplication()).getPicasso().resumeTag(this.getClass());
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pausing the tag holds back gallery image loads while the activity is in the background,
		// until onResume resumes them.
		BusDriver.unregister(this);
		((RentaDexApplication) getApplication()).getPicasso().pauseTag(this.getClass());
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Drops every outstanding gallery image request for this activity once it is destroyed.
		super.onDestroy();
		((RentaDexApplication) getApplication()).getPicasso().cancelTag(this.getClass());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared default menu with the customer support item turned on.
		OptionsMenuManager menuManager = new OptionsMenuManager(menu, getMenuInflater());
		menuManager.inflateDefaultMenu();
		menuManager.enable(R.id.menu_customer_support);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return buildCustomerSupportAndOptionsMenu(item);
	}


	/**
	 * Otto subscriber, reachable only between BusDriver.register and unregister; each refresh
	 * event asks the presenter for fresh inventory.
	 */
	@Subscribe
	public void onRefreshRoomsUpdate(RefreshRoomsEvent event) {

		mPresenter.requestInventory();

	}


	/**
	 * Destroy the gesture detector listener while we are backing out.
	 */
	@Override
	public void onBackPressed() {
		// The null check means that on repeated back presses only the first one clears the touch
		// listener, detector and pager references.
		if (mViewPager != null) {
			mViewPager.setOnTouchListener(null);
			mGestureDetector = null;
			mViewPager = null;
		}
		super.onBackPressed();
	}

	/* (non-Javadoc)
	 * @see com.rentadex.android.prod.views.IHotelPhotoGalleryView#setCurrentPage(int)
	 */
	@Override
	public void setCurrentPage(int page) {
		mViewPager.setCurrentItem(page);
	}

	/* (non-Javadoc)
	 * @see com.rentadex.android.prod.views.IHotelPhotoGalleryView#onPageDisplayed(int, int)
	 */
	@Override
	public void onPageDisplayed(int page, int total) {
		mResultData.putExtra(PHOTO_GALLERY_CURRENT_ITEM_EXTRA, page);
		// page is zero-based and the counter one-based: page 0 of 12 is passed to
		// R.string.page_counter as 1 and 12.
		mPageCounter.setText(getString(R.string.page_counter, page + 1, total));

	}

	@Override
	public void goToRoomNotAvailable() {
		goToMainActivityAndShowRoomNotAvailableDialog();
	}

	@Override
	public void onError(RentaDexException ex) {	
	}

	@Override
	public Context getContext() {
		// Gives the presenter the activity itself as its Context.
		return this;
	}

	/**
	 * applyDimension scales by the display density and the cast truncates: 8 dip at density 1.5
	 * gives 12 px, and 8 dip at density 2.0 gives 16 px.
	 */
	private int valueInDipToPixels(int value) {
		// Convert the dps to pixels
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}


	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front and clears the
	 * activities above it, including this gallery; the extra is what asks the home screen for the
	 * room-not-available dialog.
	 */
	private void goToMainActivityAndShowRoomNotAvailableDialog() {
		Intent intent = ActivityUtils.homeActivityIntent(this);
		intent.putExtra("INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG", "INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}


	@Override
	public void onVisibilityChange(boolean isVisible) {
		// Visible slides the toolbar back to its resting position with deceleration. Hidden moves
		// it up by its own height with acceleration, so a 56 px toolbar ends at -56 and sits fully
		// above the top edge.
		if ( isVisible) { 
			ViewPropertyAnimator anim = mToolbar.animate().translationY(0);
			anim.setInterpolator(new DecelerateInterpolator(2));
		} else { 
			ViewPropertyAnimator anim = mToolbar.animate().translationY(-mToolbar.getHeight());
			anim.setInterpolator(new AccelerateInterpolator(2)); 
		}			
	}
}
