/*
 * Shows booker photos full screen in a swipeable pager, starting at the position passed through
 * launchIntent. initialize reads the photos and start position from the intent before any view
 * depends on them. Each page builds a caption and optional clickable initials, then loads its
 * image through Picasso with a tag tied to this activity class, which onPause and onResume pause
 * and resume. Swiping to a page other than the start one sets an OK result carrying that page's
 * position. Analytics events are sent on open, swipe, back press and profile taps.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.activity.account.UserProfileActivity;
import com.rentadex.android.prod.controls.GradientImageView;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.BookerPhotos;
import com.rentadex.android.prod.model.BookerPhotos.BookerPhoto;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class FullScreenBookerPhotoActivity extends RentaDexActivity {

	public static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";
	/**
	 * The position extra is used both for the starting page on launch and for the selected page in
	 * the result intent.
	 */
	public static final String EXTRA_POSITION = "EXTRA_POSITION";
	public static final String EXTRA_SHOW_USER_INFO = "EXTRA_SHOW_USER_INFO";
	public static final String EXTRA_SOURCE = "EXTRA_SOURCE";

	BookerPhotos mPhotos;
	int mStartPosition;
	String mSource;

	/**
	 * initialize reads the photos back with getSerializableExtra and falls back to position 0 when
	 * the position is absent; onCreate treats a missing show-user-info flag as true.
	 */
	public static Intent launchIntent(Context context, @NonNull BookerPhotos photos, int position, boolean showUserInfo, @Nullable String source) {
		final Intent intent = new Intent(context, FullScreenBookerPhotoActivity.class);
		intent.putExtra(EXTRA_PHOTOS, photos);
		intent.putExtra(EXTRA_POSITION, position);
		intent.putExtra(EXTRA_SHOW_USER_INFO, showUserInfo);
		intent.putExtra(EXTRA_SOURCE, source);
		return intent;
	}

	/**
	 * When isLast is true, the URL is built with a transparent overlay colour through
	 * formatImageryColorUrl; otherwise a plain sized URL is used. This activity always passes
	 * false.
	 */
	public static RequestCreator bookerPhotoRequestor(final Context context, String url, final int width, final int height, boolean isLast) {
		RequestCreator creator;
		if (isLast) {
			final int overlay = ContextCompat.getColor(context, android.R.color.transparent);
			creator = ImageUtils.downloadEfficientBitmap(context, ImageUtils.formatImageryColorUrl(url, width, height, overlay));
		} else {
			creator = ImageUtils.downloadEfficientBitmap(context, ImageUtils.formatImageryUrl(url, width, height));
		}
		return creator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSource = getIntent().getStringExtra(EXTRA_SOURCE);
		Analytics.trackBookerPhotoEvent(getContext(), "booker_photos.photo.tapped", mSource);

		// requestFeature must come before setContentView, or the window throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_booker_photo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_activity);
		// initialize must run before the page counter and adapter are set up, because both read
		// mPhotos and mStartPosition.
		initialize();
		final TextView pageCounter = (TextView) findViewById(R.id.page_counter);
		updatePageCounter(pageCounter, mStartPosition, mPhotos.getPhotos().size());

		final boolean showUserInfo = getIntent().getBooleanExtra(EXTRA_SHOW_USER_INFO, true);

		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		final LayoutInflater inflater = getLayoutInflater();
		// The screen width and height are the size requested for each full-screen image.
		final int[] screenDims = Utilities.getScreenSize(this);
		final int width = screenDims[0];
		final int height = screenDims[1];

		pager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final View layout = inflater.inflate(R.layout.fullscreen_booker_photo, container, false);
				final GradientImageView photo = (GradientImageView) layout.findViewById(R.id.image_view);
				final TextView initials = (TextView) layout.findViewById(R.id.customer_initials);
				final TextView caption = (TextView) layout.findViewById(R.id.caption);
				final BookerPhoto photoInfo = mPhotos.getPhotos().get(position);
				String title = getPhotoTitle(photoInfo, showUserInfo);
				CharSequence subTitle = DateUtils.getTimeAgo(FullScreenBookerPhotoActivity.this, photoInfo.getTakenAt().toString());
				// The caption puts the title on the first line and the relative time on the
				// second. With the title "Ann B" (length 5), the white span covers [0,5) and the
				// 0.9375 size span covers the newline and the subtitle.
				SpannableString captionText = new SpannableString(title + "\n" + subTitle);
				RelativeSizeSpan loxSizeSpan = new RelativeSizeSpan(0.9375f);
				ForegroundColorSpan loxColorSpan = new ForegroundColorSpan(Color.WHITE);
				captionText.setSpan(loxColorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				captionText.setSpan(loxSizeSpan, title.length(), captionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				caption.setText(captionText);

				// Initials are shown only when user info is on and both names are non-empty, which
				// also keeps substring(0, 1) from failing on an empty name.
				if (!showUserInfo || TextUtils.isEmpty(photoInfo.getCustomerFirstName()) || TextUtils.isEmpty(photoInfo.getCustomerLastName())) {
					initials.setVisibility(View.GONE);
				} else {
					initials.setText(getResources().getString(R.string.profile_header_initials, photoInfo.getCustomerFirstName().substring(0, 1), photoInfo.getCustomerLastName().substring(0, 1)));
					View.OnClickListener profileListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent intent = UserProfileActivity.createIntent(FullScreenBookerPhotoActivity.this, photoInfo.getCustomerId());
							startActivity(intent);
							Analytics.trackBookerPhotoEvent(getContext(), "user_profile.viewed", "user_photo");
						}
					};
					initials.setOnClickListener(profileListener);
					// The caption opens the same profile as the initials, so tapping either one
					// leads to the user profile.
					caption.setOnClickListener(profileListener);
				}

				// The request is tagged with this activity's class so that onPause and onResume
				// can pause and resume it. Gradients are enabled only after the image loads
				// successfully.
				bookerPhotoRequestor(FullScreenBookerPhotoActivity.this, mPhotos.getPhotoUrl(position), width, height, false)
						.placeholder(ImageUtils.getPlaceHolder(FullScreenBookerPhotoActivity.this))
						.tag(FullScreenBookerPhotoActivity.this.getClass())
						.into(photo, new Callback() {

							@Override
							public void onSuccess() {
								photo.enableGradients();
							}

							@Override
							public void onError() {
								// do nothing
							}
						});
				// The inflated layout is both added to the container and returned as the page key,
				// which isViewFromObject matches by identity and destroyItem removes.
				container.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object view) {
				container.removeView((View) view);
			}

			@Override
			public int getCount() {
				return mPhotos.getPhotos().size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		});

		// The start page is set before the listener is attached, so this first jump is not treated
		// as a user selection.
		pager.setCurrentItem(mStartPosition, false);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			// One result intent is reused, and each selection overwrites its position extra.
			private final Intent resultData = new Intent();

			@Override
			public void onPageSelected(int position) {
				// Landing back on the starting page reports RESULT_CANCELED, so the caller only
				// gets a position when the visible photo actually changed.
				if (position == mStartPosition) {
					setResult(Activity.RESULT_CANCELED);
				} else {
					resultData.putExtra(EXTRA_POSITION, position);
					setResult(Activity.RESULT_OK, resultData);
				}
				updatePageCounter(pageCounter, position, mPhotos.getPhotos().size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A swipe event is logged each time scrolling settles, including settles that
				// return to the same page.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					Analytics.trackBookerPhotoEvent(FullScreenBookerPhotoActivity.this, "booker_photos.photo.swipe", mSource);
				}
			}
		});
	}

	/**
	 * Clamps the shown page into [1, size]. For example, with size 5, position -1 shows 1,
	 * position 7 shows 5, and position 2 shows 3.
	 */
	void updatePageCounter(final TextView pageCounter, final int position, final int size) {
		int counter;
		if (position < 0) {
			counter = 1;
		} else if (position >= size) {
			counter = size;
		} else {
			counter = position + 1;
		}
		pageCounter.setText(getString(R.string.page_counter, counter, size));
	}

	String getPhotoTitle(BookerPhoto photoInfo, boolean showUserInfo) {
		// With user info on, the title is the customer's profile display name; otherwise it is the
		// photo's hotel name.
		return showUserInfo ? Utilities.getProfileDisplayName(getContext(), photoInfo.getCustomerFirstName(), photoInfo.getCustomerLastName()) : photoInfo.getHotelName();
	}

	@Override
	public void onResume() {
		super.onResume();
		getRentaDexApplication().getPicasso().resumeTag(getClass());
	}

	@Override
	public void onPause() {
		super.onPause();
		getRentaDexApplication().getPicasso().pauseTag(getClass());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The close event is logged after super.onBackPressed has already started finishing the
		// activity.
		Analytics.trackBookerPhotoEvent(FullScreenBookerPhotoActivity.this, "booker_photos.photo.closed", mSource);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with a scale-into-centre animation each time the
		// activity finishes.
		overridePendingTransition(0, R.anim.scale_into_center);
	}

	private void initialize() {
		final Intent intent = getIntent();
		mPhotos = (BookerPhotos) intent.getSerializableExtra(EXTRA_PHOTOS);
		mStartPosition = intent.getIntExtra(EXTRA_POSITION, 0);
		// An empty photo list closes the activity straight away.
		if (Utilities.isEmpty(mPhotos.getPhotos())) {
			finish();
		}
	}

}
